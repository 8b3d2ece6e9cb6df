/*
 * Every test registers the four channel loaders in @Before. It then loads one slot per site, each
 * with its own banner_layout container added to a live activity, and waits for the loaded events.
 * Finally it displays each site and checks the listener events and the views left inside the
 * containers. Events are "event site channel" strings, and loaded entries are kept by "site
 * channel" so a test can show one again. The site names pair the ad types as 0 native, 1
 * interstitial, 2 banner, 3 instream and 4 rewarded.
 */
package com.brivozo.ad.sdk.plugin;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.R;
import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;
import com.brivozo.ad.sdk.internal.IAdListener;
import com.brivozo.ad.sdk.internal.IRequest;
import com.brivozo.ad.sdk.internal.InternalAdManager;
import com.brivozo.ad.sdk.plugin.admob.AdmobLoader;
import com.brivozo.ad.sdk.plugin.facebook.FBLoader;
import com.brivozo.ad.sdk.plugin.mopub.MopubLoader;
import com.brivozo.ad.sdk.plugin.ms.MSLoader;
import com.brivozo.ad.standin.StandInServer;
import com.mopub.common.MoPub;
import com.ms.cps.sdk.BannerAd;
import com.ms.cps.sdk.InterstitialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Each channel's loader and entry through the manager, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private final InternalAdManager manager = new InternalAdManager();
    /**
     * The activity is built and set up so that containers can be added to its content and laid
     * out.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final HashMap<String, MAdContainer> containers = new HashMap<>();
    /**
     * Loaded entries are kept here so the ms test can call showAd again on the same banner entry.
     */
    private final HashMap<String, MAdEntry> loaded = new HashMap<>();

    private final IAdListener listener = new IAdListener() {
        private void add(String event, MAdEntry entry) {
            events.add(event + " " + entry.getAppSite() + " " + entry.getChannelName());
        }

        @Override
        public void onAdLoaded(MAdEntry adEntry) {
            loaded.put(adEntry.getAppSite() + " " + adEntry.getChannelName(), adEntry);
            add("loaded", adEntry);
        }

        @Override
        public void onAdCliked(MAdEntry adEntry) {
            add("clicked", adEntry);
        }

        @Override
        public void onAdImpressed(MAdEntry adEntry) {
            add("impressed", adEntry);
        }

        @Override
        public void onAdClosed(MAdEntry adEntry) {
            add("closed", adEntry);
        }

        @Override
        public void onAdPlayCompleted(MAdEntry adEntry) {
            add("completed", adEntry);
        }

        @Override
        public void onAdLoadError(String appSite, String slotId, long reqTime, String errorMsg) {
            // Error events carry the slot id and the message instead of the channel.
            events.add("error " + appSite + " " + slotId + " " + errorMsg);
        }
    };

    @Before
    public void registerLoaders() {
        HashMap<String, AMLoader> loaders = new HashMap<>();
        loaders.put("admob", new AdmobLoader());
        loaders.put("facebook", new FBLoader());
        loaders.put("mopub", new MopubLoader());
        loaders.put("ms", new MSLoader());
        manager.registerAdLoader(activity, loaders);
    }

    /**
     * Loads one slot for the site, with a banner_layout container on the screen.
     */
    private void load(String site, String channel, int adType, String slotId) {
        // The container is inflated without a parent and then added to the activity content with a
        // width of -1 (MATCH_PARENT) and a height of -2 (WRAP_CONTENT), so it is attached like a
        // real banner. It is also kept by site for lookups after display.
        MAdContainer container = (MAdContainer) LayoutInflater.from(activity).inflate(R.layout.banner_layout, null);
        activity.addContentView(container, new android.view.ViewGroup.LayoutParams(-1, -2));
        containers.put(site, container);
        MSlot slot = new MSlot();
        slot.setAppSite(site);
        slot.setChannelName(channel);
        slot.setSlotId(slotId);
        slot.setAdType(adType);
        slot.setActived(true);
        MLoadParams params = new MLoadParams();
        params.setAppSite(site);
        params.setAdContainer(container);
        params.setiAdListener(listener);
        manager.loadAd(activity, new IRequest() {
            @Override
            public MLoadParams loadParams() {
                return params;
            }

            @Override
            public List<MSlot> adSlots() {
                return Collections.singletonList(slot);
            }
        });
    }

    private void display(String site) {
        // Displays with request time 0, then idles the main looper so that shows posted there
        // finish before the test asserts.
        manager.displayAd(activity, site, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns true only when every expected string has appeared, in any order and among any other
     * events.
     */
    private boolean got(String... expected) {
        for (String event : expected) {
            if (!events.contains(event)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void admobInterstitialBannerAndRewarded() {
        load("Interstitial", "admob", 1, "ai");
        load("Banner", "admob", 2, "ab");
        load("Rewarded", "admob", 4, "ar");
        await(() -> got("loaded Interstitial admob", "loaded Banner admob", "loaded Rewarded admob"));

        display("Interstitial");
        display("Banner");
        // The first child of the banner container is the view the channel put there, and clicking
        // it should produce the clicked event.
        containers.get("Banner").getChildAt(0).performClick();
        display("Rewarded");

        assertTrue(got("impressed Interstitial admob", "closed Interstitial admob", "clicked Banner admob",
                "completed Rewarded admob", "closed Rewarded admob"));
        assertTrue(containers.get("Banner").getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void facebookNativeInterstitialBannerInstreamAndRewarded() {
        load("Native", "facebook", 0, "fn");
        load("Interstitial", "facebook", 1, "fi");
        load("Banner", "facebook", 2, "fb");
        load("Instream", "facebook", 3, "fv");
        load("Rewarded", "facebook", 4, "fr");
        await(() -> got("loaded Native facebook", "loaded Interstitial facebook", "loaded Banner facebook",
                "loaded Instream facebook", "loaded Rewarded facebook"));

        // All five sites are displayed in turn before any assertion.
        for (String site : new String[]{"Native", "Interstitial", "Banner", "Instream", "Rewarded"}) {
            display(site);
        }
        MAdContainer nativeAd = containers.get("Native");
        // The native ad's title and button text come from the ad's id, which here is "fn".
        assertEquals("Advertiser fn", nativeAd.getAdTitle().getText().toString());
        assertEquals("Open fn", nativeAd.getAdButton().getText().toString());
        nativeAd.getAdTitle().performClick();
        containers.get("Banner").getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(got("clicked Native facebook", "impressed Interstitial facebook", "closed Interstitial facebook",
                "impressed Banner facebook", "clicked Banner facebook", "impressed Rewarded facebook",
                "completed Rewarded facebook", "closed Rewarded facebook"));
        assertTrue(containers.get("Instream").getChildAt(0) instanceof com.facebook.ads.InstreamVideoAdView);
    }

    @Test
    public void mopubStartsItsSdkThenLoadsInterstitialAndBanner() {
        // The SDK is not started beforehand; the first mopub load starts it.
        assertFalse(MoPub.isSdkInitialized());
        load("Interstitial", "mopub", 1, "mi");
        load("Banner", "mopub", 2, "mb");
        await(() -> got("loaded Interstitial mopub", "loaded Banner mopub"));
        assertTrue(MoPub.isSdkInitialized());

        display("Interstitial");
        display("Banner");
        containers.get("Banner").getChildAt(0).performClick();

        assertTrue(got("impressed Interstitial mopub", "closed Interstitial mopub", "clicked Banner mopub"));
    }

    @Test
    public void msBannerAndInterstitialComeFromTheAdServer() throws Exception {
        // The local server serves the ads m1 and m2 for the ms channel.
        try (StandInServer server = HostSupport.server("[]", "m1", "m2")) {
            boolean[] inited = {false};
            manager.initMSdk(activity, () -> inited[0] = true);
            await(() -> inited[0]);
            // Both load at once, and a collection runs while they wait for the SDK's start-up.
            load("Banner", "ms", 2, "msb");
            load("Interstitial", "ms", 1, "msi");
            shadowOf(Looper.getMainLooper()).idle();
            HostSupport.collectGarbageBeforeNextPost();
            // The banner reports an impression during loading, before any display call.
            await(() -> got("loaded Banner ms", "impressed Banner ms", "loaded Interstitial ms"));

            display("Banner");
            display("Interstitial");

            assertTrue(containers.get("Banner").getChildAt(0) instanceof BannerAd);
            // shown again in another container, the banner moves there
            MAdContainer other = (MAdContainer) LayoutInflater.from(activity).inflate(R.layout.banner_layout, null);
            // Showing the same entry in a second container moves its BannerAd there and leaves the
            // first container empty.
            loaded.get("Banner ms").showAd(activity, other);
            assertTrue(other.getChildAt(0) instanceof BannerAd);
            assertEquals(0, containers.get("Banner").getChildCount());
            // Displaying the ms interstitial starts InterstitialActivity.
            assertEquals(InterstitialActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aLoadErrorReachesTheListener() {
        // An empty slot id makes the load fail; the double space in the expected text is the empty
        // id, followed by the error message.
        load("Interstitial", "admob", 1, "");
        await(() -> got("error Interstitial  [ error code ] 1"));
    }
}
