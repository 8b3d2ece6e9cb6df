/*
 * Checks the start-up. An adAvailable call made before GameActivity exists returns false. That
 * request is replayed once the start finishes, giving three onAdAvailable lines that carry request
 * time 7. The test also checks that each config was fetched once and that MobileAds logged the app
 * id.
 */
package com.brivozo.ad.game;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startInitializesTheChannelsAndReplaysEarlierRequests() throws Exception {
        HostSupport.Printed printed = new HostSupport.Printed();
        try (StandInServer server = HostSupport.server("[]")) {
            // Called before the activity is built, so nothing is ready yet.
            assertFalse(GGame.getInstance().adAvailable("Launch", 7));
            Robolectric.buildActivity(GameActivity.class).setup();

            // The expected line includes adReqTime 7, which shows the early call's own request
            // time is the one replayed.
            await(() -> printed.count("onAdAvailable, {\"adSite\":\"Launch\",\"adReqTime\":7}") == 3);

            // One request each shows the start fetched the placement config and the app config a
            // single time.
            assertEquals(1, server.requestCount("/ad_config"));
            assertEquals(1, server.requestCount("/config/v1/app"));
            assertTrue(ShadowLog.getLogsForTag("MobileAds").get(0).msg.contains("YOUR_ADMOB_APP_ID"));
            // After the replay the same call finds a ready ad.
            assertTrue(GGame.getInstance().adAvailable("Launch", 7));
        } finally {
            printed.restore();
        }
    }
}
