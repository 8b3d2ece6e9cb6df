/*
 * Checks that a tap on a shown banner reaches both listeners. Unity gets onAdClicked once for
 * Banner, and a FirebaseAnalytics log line carries the site as item_id and adClick as
 * content_type.
 */
package com.brivozo.ad.game;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickTest {

    @Test
    public void aClickOnAShownAdReachesUnityAndFirebase() throws Exception {
        HostSupport.Printed printed = new HostSupport.Printed();
        try (StandInServer server = HostSupport.server("[]")) {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            ViewGroup container = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            GGame.getInstance().adAvailable("Banner", 41);
            await(() -> printed.unity("onAdAvailable", "Banner") == 3);
            // After fifteen seconds the ad has replaced the click view, so the first child of the
            // MAdContainer is the ad when it is clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

            ((MAdContainer) container.getChildAt(0)).getChildAt(0).performClick();
            // Runs the work the click posted before the checks read the output and the log.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, printed.unity("onAdClicked", "Banner"));
            // The Firebase event is only seen as a Robolectric log line tagged FirebaseAnalytics,
            // found by matching both fields.
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(log -> log.msg.contains("item_id=Banner") && log.msg.contains("content_type=adClick")));
        } finally {
            printed.restore();
        }
    }
}
