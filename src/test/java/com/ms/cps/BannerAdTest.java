/*
 * Tests BannerAd against one local server shared by the whole class, offering b1, b2 and b3.
 * Before each test it starts AdSdk and points ContextManager at this test's Application. It then
 * waits for StartupController's callback and puts an empty FrameLayout in a new activity as the
 * slot. offer sets the next offer answer. banner adds a BannerAd to the slot, loads it and waits
 * for showed or an error. title reads the title text out of the banner's layout.
 */
package com.ms.cps;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.standin.StandInServer;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.internal.startup.StartupController;
import com.ms.cps.core.util.CacheUtil;
import com.ms.cps.sdk.AdRequest;
import com.ms.cps.sdk.AdSdk;
import com.ms.cps.sdk.BannerAd;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private static final String OFFER = "/offer/v1/get_offer";
    // The SDK reads its offer URL once per JVM, so all tests of the class share one server.
    private static StandInServer server;

    private FrameLayout slot;

    @Before
    public void startSdk() throws Exception {
        // The server is made once, on the first test, and closed in stopServer.
        if (server == null) {
            server = HostSupport.server("[]", "b1", "b2", "b3");
        }
        AdSdk.start(RuntimeEnvironment.getApplication(), "app-key");
        // Each test has a new Application, while the SDK keeps the one of its first start.
        ContextManager.init(RuntimeEnvironment.getApplication());
        boolean[] started = {false};
        // The callback fires when start-up ends; the error message is ignored and only the end
        // matters.
        StartupController.register(errorMsg -> started[0] = true);
        await(() -> started[0]);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new FrameLayout(host);
        host.setContentView(slot);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    private static void offer(String... adIds) {
        StringBuilder ads = new StringBuilder();
        for (String id : adIds) {
            // The ad JSON is joined with commas, with no comma before the first, into an ads
            // array.
            ads.append(ads.length() == 0 ? "" : ",").append(HostSupport.offer(server, id));
        }
        server.answer(OFFER, "{\"ads\":[" + ads + "]}");
    }

    private BannerAd banner(Recorder recorder, String pid) {
        BannerAd banner = new BannerAd(slot.getContext());
        slot.addView(banner);
        banner.setAdListener(recorder);
        banner.loadAd(AdRequest.newBuilder().pub(pid).build());
        // Waits for either a showed event or any event text that contains "error".
        await(() -> recorder.has("showed") || recorder.events.toString().contains("error"));
        return banner;
    }

    private static String title(BannerAd banner) {
        // image | (title over rating, content and logo)
        ViewGroup middle = (ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(1);
        return ((TextView) middle.getChildAt(0)).getText().toString();
    }

    @Test
    public void bannerShowsFirstAdClicksThroughClosesAndKeepsTheRestForNextLoad() {
        offer("b1", "b2", "b3");
        // The count before this test lets the test measure only the requests it makes itself.
        int offers = server.requestCount(OFFER);
        Recorder recorder = new Recorder();
        BannerAd banner = banner(recorder, "main");
        assertEquals(List.of("loaded", "showed"), recorder.events);
        assertEquals("Title b1", title(banner));
        // After the show, both the ad image and the logo are in the cache.
        assertNotNull(CacheUtil.getCacheFilePath(CacheUtil.key(server.url("/img/b1.png"))));
        assertNotNull(CacheUtil.getCacheFilePath(CacheUtil.key(server.url("/img/logo.png"))));

        // A click opens an ACTION_VIEW intent for b1's target.
        banner.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/b1", view.getDataString());
        await(() -> recorder.has("clicked"));
        // Removing the banner from the slot reports closed.
        slot.removeView(banner);
        await(() -> recorder.has("closed"));
        assertEquals(List.of("loaded", "showed", "clicked", "closed"), recorder.events);

        Recorder next = new Recorder();
        // The second load shows b2 from the kept ads; the whole test makes only one offer request.
        assertEquals("Title b2", title(banner(next, "main")));
        assertEquals(1, server.requestCount(OFFER) - offers);
    }

    @Test
    public void oneKeptAdIsServedWhileANewOfferIsFetched() {
        offer("b1", "b2");
        int offers = server.requestCount(OFFER);
        banner(new Recorder(), "pair");
        Recorder next = new Recorder();
        // With only b2 left, the kept ad is shown at once while a second offer request is made;
        // the new listener still sees only loaded and showed.
        assertEquals("Title b2", title(banner(next, "pair")));
        await(() -> server.requestCount(OFFER) - offers == 2);
        assertEquals(List.of("loaded", "showed"), next.events);
    }
}
