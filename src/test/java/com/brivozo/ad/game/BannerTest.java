/*
 * Checks the banner path from the game's side. After the start, a Banner request puts an
 * MAdContainer into the activity's first content child. The ad replaces the layout's click view
 * only once fifteen seconds have passed on the main looper. Calls to changeSiteVisibility then
 * hide and show the container.
 */
package com.brivozo.ad.game;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerLoadsIntoTheContainerAndShowsFifteenSecondsLater() throws Exception {
        HostSupport.Printed printed = new HostSupport.Printed();
        try (StandInServer server = HostSupport.server("[]")) {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            ViewGroup container = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            GGame.getInstance().adAvailable("Banner", 31);
            // The test waits until Unity has been told three times that Banner is available.
            await(() -> printed.unity("onAdAvailable", "Banner") == 3);

            MAdContainer layout = (MAdContainer) container.getChildAt(0);
            View adClick = layout.getAdClickView();
            // idleFor moves the looper clock on. At 14 s the click view is still the layout's
            // child. At 15 s the layout holds one child that is not the click view, so the swap
            // falls in that last second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
            assertTrue(adClick.getParent() == layout);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, layout.getChildCount());
            assertTrue(layout.getChildAt(0) != adClick);

            // The game's INVISIBLE ends as GONE on the container, and 0, which equals
            // View.VISIBLE, shows it again.
            GGame.getInstance().changeSiteVisibility("Banner", View.INVISIBLE);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, container.getVisibility());
            GGame.getInstance().changeSiteVisibility("Banner", 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, container.getVisibility());
        } finally {
            // Runs in finally so System.out is given back even when an assertion fails.
            printed.restore();
        }
    }
}
