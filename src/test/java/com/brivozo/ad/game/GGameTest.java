package com.brivozo.ad.game;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's calls after the start; each test uses its own sites, as the manager keeps entries.
 */
@RunWith(RobolectricTestRunner.class)
public class GGameTest {
    private HostSupport.Printed printed;
    private StandInServer server;

    @Before
    public void startGame() throws Exception {
        printed = new HostSupport.Printed();
        // Playing's isActived of "0" is why adAvailable never reports it to Unity.
        server = HostSupport.server("[{\"placeId\":\"Playing\",\"isActived\":\"0\"}]");
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void stop() throws Exception {
        server.close();
        printed.restore();
    }

    /**
     * A match needs both the item_id and the content_type in the same log line.
     */
    private static boolean firebaseGot(String site, String type) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("item_id=" + site) && log.msg.contains("content_type=" + type));
    }

    @Test
    public void adAvailableLoadsEachSlotOfAKnownActiveSite() {
        GGame gGame = GGame.getInstance();
        // adAvailable answers false for an unknown site, an inactive site, and a known site whose
        // ads have not loaded yet; the call for UnlockCar still starts its loads.
        assertFalse(gGame.adAvailable("Nowhere", 5));
        assertFalse(gGame.adAvailable("Playing", 5));
        assertFalse(gGame.adAvailable("UnlockCar", 5));
        // unlockskin_admob and unlockskin_fb load; unlockskin_fyber has no loader.
        await(() -> printed.count("onAdAvailable, {\"adSite\":\"UnlockCar\",\"adReqTime\":5}") == 2);
        // Runs what the loads posted, so the ready state is in place before the second question.
        shadowOf(Looper.getMainLooper()).idle();

        // The same call now returns true because a loaded ad is waiting.
        assertTrue(gGame.adAvailable("UnlockCar", 5));
        assertEquals(0, printed.unity("onAdAvailable", "Playing"));
        assertEquals(0, printed.unity("onAdAvailable", "Nowhere"));
    }

    @Test
    public void displayAdShowsTheReadyAdAndLogsImpressions() {
        GGame gGame = GGame.getInstance();
        gGame.adAvailable("Revive", 21);
        // Two channels report Revive as available before it is shown.
        await(() -> printed.unity("onAdAvailable", "Revive") == 2);

        // Showing plays the ad through: one close, one completed play, at least one impression,
        // and both Firebase impression events.
        gGame.displayAd("Revive", 21);
        await(() -> printed.unity("onAdClosed", "Revive") == 1);
        assertTrue(printed.unity("onAdImpressed", "Revive") > 0);
        assertEquals(1, printed.unity("onAdPlayCompleted", "Revive"));
        assertTrue(firebaseGot("Revive", "reqImpression"));
        assertTrue(firebaseGot("Revive", "adImpression"));

        // DoubleCoin was never asked for with adAvailable, so displaying it only logs skipReqImp,
        // and Unity gets no impression.
        gGame.displayAd("DoubleCoin", 22);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(firebaseGot("DoubleCoin", "skipReqImp"));
        assertEquals(0, printed.unity("onAdImpressed", "DoubleCoin"));
    }
}
