/*
 * Tests AdHandlerFactory in the ms SDK. It checks that only interstitial-type config entries get a
 * handler. It also checks that an interstitial entry, started through AdSdk.start with a config
 * from the local server, shows another ad each time one closes, up to its max_count. Shown
 * interstitials are seen as started InterstitialActivity intents.
 */
package com.ms.cps;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.standin.StandInServer;
import com.ms.cps.core.net.GsonProvider;
import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.sdk.AdSdk;
import com.ms.cps.sdk.InterstitialActivity;
import com.ms.cps.sdk.mediation.AdHandlerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerFactoryTest {

    private static Intent nextStarted(Application app) {
        // Polls until Robolectric records a started activity and returns its intent; the array
        // carries the value out of the lambda.
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void interstitialEntryShowsAnotherAdOnEachCloseUpToItsMaxCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StandInServer server = HostSupport.server("[]", "h1")) {
            // The config holds an interstitial entry with max_count 2 and a banner entry.
            server.answer("/config/v1/app", "{\"ad_config\":[{\"ad_type\":\"interstitial\",\"pid\":\"auto\",\"max_count\":2},"
                    + "{\"ad_type\":\"banner\",\"pid\":\"strip\"}],\"expire_interval_time\":3600000}");
            AdSdk.start(app, "app-key");
            // The start-up stages run; the entry's first load comes with the config answer, and a
            // collection runs while it waits for start-up.
            shadowOf(Looper.getMainLooper()).idle();
            HostSupport.collectGarbageBeforeNextPost();

            // Each round takes the next launch and runs the activity through destroy, which counts
            // as a close and brings the next ad; two rounds use up max_count 2.
            for (int shown = 0; shown < 2; shown++) {
                Intent intent = nextStarted(app);
                assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
                Robolectric.buildActivity(InterstitialActivity.class, intent).setup().pause().stop().destroy();
            }
            // give a third ad, which must not come, time to be fetched and shown
            long end = System.currentTimeMillis() + 1500;
            await(() -> System.currentTimeMillis() > end);
            // After the wait no third activity has started, and the offer path was asked exactly
            // twice.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(2, server.requestCount("/offer/v1/get_offer"));
        }
    }

    @Test
    public void onlyInterstitialEntriesGetAHandler() {
        AdHandlerFactory factory = new AdHandlerFactory();
        // Both interstitial types get a handler, and a banner gets null.
        for (String type : new String[]{"interstitial", "outer_interstitial"}) {
            assertNotNull(type, factory.createHandler(config(type)));
        }
        assertNull(factory.createHandler(config("banner")));
    }

    private static AdConfig config(String adType) {
        // Builds the config with the SDK's own Gson, so the JSON field names are parsed just as
        // the SDK parses them.
        return GsonProvider.getGson().fromJson("{\"ad_type\":\"" + adType + "\",\"pid\":\"p\",\"max_count\":1}", AdConfig.class);
    }
}
