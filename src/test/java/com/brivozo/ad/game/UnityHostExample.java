/*
 * Walks one session the way the game would. It asks for four sites at once, shows an interstitial
 * and a rewarded video, and lets the banner appear, then hides and shows it. It shows OutApp
 * twice, the second time through the ms SDK's InterstitialActivity. Each step is announced by a
 * printed line starting with "--".
 */
package com.brivozo.ad.game;

import static com.brivozo.ad.HostSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.standin.StandInServer;
import com.ms.cps.sdk.InterstitialActivity;
import com.ms.cps.view.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's part, as the Unity game plays it: starts GameActivity against the stand-in servers,
 * then asks for, shows and hides ads. The README's example command runs it; it prints each
 * UnitySendMessage call.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playAsTheGame() throws Exception {
        HostSupport.Printed printed = new HostSupport.Printed();
        // The placement config makes Banner active, cacheable and loadable at once. The server
        // offers two ads, a1 and a2, with their images.
        try (StandInServer server = HostSupport.server(
                "[{\"placeId\":\"Banner\",\"isActived\":\"1\",\"allowCache\":\"1\",\"loadAfter\":0}]", "a1", "a2")) {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            GGame gGame = GGame.getInstance();

            say("the game asks for ads at once; GGame replays the calls when the SDK is up");
            String[] sites = {"Launch", "EarnCoin", "OutApp", "Banner"};
            for (int i = 0; i < sites.length; i++) {
                // Request times are 1000 plus the index: Launch 1000, EarnCoin 1001, OutApp 1002,
                // Banner 1003. The displayAd calls below pass the same numbers.
                gGame.adAvailable(sites[i], 1000 + i);
            }
            // OutApp's second ad comes from the ms SDK through the stand-in ad server.
            await(() -> printed.unity("onAdAvailable", "Launch") > 0 && printed.unity("onAdAvailable", "EarnCoin") > 0
                    && printed.unity("onAdAvailable", "OutApp") == 2 && printed.unity("onAdAvailable", "Banner") > 0);

            say("Launch: an interstitial");
            gGame.displayAd("Launch", 1000);
            await(() -> printed.unity("onAdClosed", "Launch") == 1);

            say("EarnCoin: a rewarded video");
            gGame.displayAd("EarnCoin", 1001);
            await(() -> printed.unity("onAdClosed", "EarnCoin") == 1);

            say("Banner: shown 15 s after it loaded, then hidden and shown again");
            // Fifteen seconds on the looper clock let the banner replace its click view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            ViewGroup banner = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            // Prints the class of the view the banner layout now shows.
            say("the banner layout shows " + ((ViewGroup) banner.getChildAt(0)).getChildAt(0).getClass().getName());
            gGame.changeSiteVisibility("Banner", View.GONE);
            shadowOf(Looper.getMainLooper()).idle();
            say("banner visible: " + (banner.getVisibility() == View.VISIBLE));
            // 0 is View.VISIBLE, so the banner comes back.
            gGame.changeSiteVisibility("Banner", 0);
            shadowOf(Looper.getMainLooper()).idle();
            say("banner visible: " + (banner.getVisibility() == View.VISIBLE));

            say("OutApp: the first ready ad (MoPub's), then the ms SDK's interstitial");
            gGame.displayAd("OutApp", 1002);
            await(() -> printed.unity("onAdClosed", "OutApp") == 1);
            // The second show for OutApp goes to the ms SDK, which starts InterstitialActivity.
            // Robolectric only records that start, so the test builds the activity from the
            // recorded intent.
            gGame.displayAd("OutApp", 1002);
            shadowOf(Looper.getMainLooper()).idle();
            ActivityController<InterstitialActivity> interstitial = Robolectric.buildActivity(InterstitialActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            // Two impressions for OutApp: one from the first show and one from this interstitial.
            await(() -> printed.unity("onAdImpressed", "OutApp") == 2);
            say("the user closes it once its countdown has run");
            // Five seconds let the countdown run before the close is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ViewGroup page = (ViewGroup) ((ViewGroup) interstitial.get().findViewById(android.R.id.content)).getChildAt(0);
            // Clicks every CountdownView among the page's children; the test does not rely on its
            // position.
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof CountdownView) {
                    page.getChildAt(i).performClick();
                }
            }
            // The activity is taken down through its lifecycle, and the test then waits for the
            // second close for OutApp.
            interstitial.pause().stop().destroy();
            await(() -> printed.unity("onAdClosed", "OutApp") == 2);

            say("statistics lines the ad server received: " + server.statistics().size());
        } finally {
            printed.restore();
        }
    }

    private static void say(String line) {
        System.out.println("-- " + line);
    }
}
