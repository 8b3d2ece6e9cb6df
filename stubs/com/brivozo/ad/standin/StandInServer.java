// Stand-in for the two servers the plug-in talks to, on okhttp's MockWebServer: the ms ad server
// (POST config/v1/app, POST offer/v1/get_offer, the ad images, POST of gzipped statistics to its
// base URL) and the placement config server (GET ad_config?appId=). It answers only from the data
// that the run gives it.
package com.brivozo.ad.standin;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public final class StandInServer extends Dispatcher implements Closeable {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Supplier<MockResponse>> replies = new ConcurrentHashMap<>();
    private final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();
    private final List<String> statistics = new CopyOnWriteArrayList<>();

    public StandInServer() throws IOException {
        server.setDispatcher(this);
        server.start();
    }

    /**
     * The URL of a path on this server, such as url("/") for both base URL settings.
     */
    public String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Answers an ms API path with the data in the SDK's envelope: {"code":0,"data":...,"msg":"ok"}.
     */
    public void answer(String path, String dataJson) {
        answerRaw(path, "{\"code\":0,\"data\":" + dataJson + ",\"msg\":\"ok\"}");
    }

    /**
     * Answers a path with the JSON as it is, as the placement config server does.
     */
    public void answerRaw(String path, String json) {
        replies.put(path, () -> new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    public void file(String path, byte[] bytes) {
        replies.put(path, () -> new MockResponse().setBody(new Buffer().write(bytes)));
    }

    public void fail(String path, int httpStatus) {
        replies.put(path, () -> new MockResponse().setResponseCode(httpStatus));
    }

    public int requestCount(String path) {
        Integer count = requestCounts.get(path);
        return count == null ? 0 : count;
    }

    /**
     * The event lines of the statistics uploads received so far.
     */
    public List<String> statistics() {
        return statistics;
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        requestCounts.merge(path, 1, Integer::sum);
        if ("/".equals(path) && "POST".equals(request.getMethod())) {
            try (BufferedSource lines = Okio.buffer(new GzipSource(request.getBody()))) {
                for (String line; (line = lines.readUtf8Line()) != null; ) {
                    statistics.add(line);
                }
            } catch (IOException e) {
                return new MockResponse().setResponseCode(400);
            }
            return new MockResponse();
        }
        Supplier<MockResponse> reply = replies.get(path);
        return reply == null ? new MockResponse().setResponseCode(404) : reply.get();
    }
}
