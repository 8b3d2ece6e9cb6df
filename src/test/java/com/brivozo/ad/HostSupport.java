package com.brivozo.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivozo.ad.standin.StandInServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * What the tests and the example share: waiting while the main looper runs, the stand-in server
 * with its usual data, and the lines printed for Unity.
 */
public final class HostSupport {

    private HostSupport() {
    }

    /**
     * Runs the main looper until the condition holds; background HTTP goes on meanwhile.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until something is posted to the main looper, such as a load's start-up
     * registration, then collects garbage until a throwaway object is gone, before it runs.
     */
    public static void collectGarbageBeforeNextPost() {
        long end = System.currentTimeMillis() + 30_000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing was posted");
            }
            Thread.yield();
        }
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) {
            System.gc();
        }
    }

    public static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * An ad of the offer reply, with its image and logo on the server.
     */
    public static String offer(StandInServer server, String id) {
        return "{\"asset_id\":\"" + id + "\",\"title\":\"Title " + id + "\",\"content\":\"Content " + id + "\","
                + "\"click_url\":\"https://shop.example/" + id + "\","
                + "\"images\":[{\"url\":\"" + server.url("/img/" + id + ".png") + "\"}],"
                + "\"provider_logo\":{\"url\":\"" + server.url("/img/logo.png") + "\"}}";
    }

    /**
     * A server with an empty ms ad config, the given ads with their images, and the placement
     * config; both base URL settings point at it.
     */
    public static StandInServer server(String placementConfig, String... adIds) throws IOException {
        StandInServer server = new StandInServer();
        server.answer("/config/v1/app", "{\"ad_config\":[],\"expire_interval_time\":0}");
        StringBuilder ads = new StringBuilder();
        for (String id : adIds) {
            ads.append(ads.length() == 0 ? "" : ",").append(offer(server, id));
            server.file("/img/" + id + ".png", png());
        }
        server.file("/img/logo.png", png());
        server.answer("/offer/v1/get_offer", "{\"ads\":[" + ads + "]}");
        server.answerRaw("/ad_config", "{\"code\":0,\"message\":\"ok\",\"data\":" + placementConfig + "}");
        System.setProperty("ms.cps.baseUrl", server.url("/"));
        System.setProperty("brivozo.ad.configUrl", server.url("/"));
        return server;
    }

    /**
     * Records what is printed, such as the stand-in UnitySendMessage lines, and still prints it.
     */
    public static final class Printed extends OutputStream {
        private final PrintStream original = System.out;
        private final StringBuffer text = new StringBuffer();

        public Printed() {
            System.setOut(new PrintStream(this, true));
        }

        @Override
        public void write(int b) {
            original.write(b);
            text.append((char) b);
        }

        public int count(String part) {
            int count = 0;
            for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
                count++;
            }
            return count;
        }

        /**
         * How often Unity got the method for the site, as in
         * UnitySendMessage(GSdk, onAdClosed, {"adSite":"Launch"}).
         */
        public int unity(String method, String site) {
            return count("GSdk, " + method + ", {\"adSite\":\"" + site + "\"");
        }

        public void restore() {
            System.setOut(original);
        }
    }
}
