/*
 * Tests the rules InternalAdManager keeps for requests, availability and display, using a loader
 * and entries that the test resolves by hand. Each test registers the recording Loader for the
 * "admob" channel and sends requests through the load helper. It then completes them by calling
 * the base loader's success or error paths. The listener turns every callback into a string in
 * events, so the tests can assert both order and content. Tests that need placement config run
 * initMSdk against a local server that answers with the given JSON, and wait for its callback
 * before loading anything.
 */
package com.brivozo.ad.sdk.internal;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;
import com.brivozo.ad.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The manager's rules, with a loader and entries that the test drives.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalAdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The field is not final so that a test can swap in a new manager and check what a fresh
     * instance picks up.
     */
    private InternalAdManager manager = new InternalAdManager();
    private final Loader loader = new Loader();
    private final List<String> events = new ArrayList<>();

    /**
     * Records each load call instead of fetching anything; a test later finishes the request at a
     * given position with load(index).
     */
    static class Loader extends AMLoader {
        final List<MSlot> slots = new ArrayList<>();
        final List<MExtras> extras = new ArrayList<>();

        @Override
        public void loadAd(Context context, MSlot slot, MExtras params) {
            slots.add(slot);
            extras.add(params);
        }

        /**
         * Builds an entry from the recorded slot, using the request time the manager passed in the
         * extras. It saves the entry through the base class and reports it as loaded only if
         * saveAdEntry accepts it. The entry is returned either way, so a test can read its show
         * count.
         */
        Entry load(int index) {
            Entry entry = new Entry(slots.get(index), extras.get(index).getReqTime());
            if (saveAdEntry(null, slots.get(index), entry, entry.getReqTime())) {
                adLoaded(null, entry);
            }
            return entry;
        }
    }

    /**
     * Counts showAd calls and keeps the last container, so a display test can see where an entry
     * was shown and how often.
     */
    static class Entry extends MAdEntry {
        MAdContainer shownIn;
        int shows;

        Entry(MSlot slot, long reqTime) {
            setAppSite(slot.getAppSite());
            setChannelName(slot.getChannelName());
            setSlotId(slot.getSlotId());
            setAdType(slot.getAdType());
            setReqTime(reqTime);
        }

        @Override
        public void showAd(Context context, MAdContainer adPanel) {
            shows++;
            shownIn = adPanel;
        }
    }

    private final IAdListener listener = new IAdListener() {
        @Override
        public void onAdLoaded(MAdEntry adEntry) {
            // The out time is recorded so a test can check it against the time of the request that
            // loaded the entry.
            events.add("loaded " + adEntry.getAppSite() + " " + adEntry.getOutTime());
        }

        @Override
        public void onAdCliked(MAdEntry adEntry) {
            events.add("clicked " + adEntry.getSlotId());
        }

        @Override
        public void onAdImpressed(MAdEntry adEntry) {
            events.add("impressed " + adEntry.getSlotId());
        }

        @Override
        public void onAdClosed(MAdEntry adEntry) {
            events.add("closed " + adEntry.getSlotId());
        }

        @Override
        public void onAdPlayCompleted(MAdEntry adEntry) {
            events.add("completed " + adEntry.getSlotId());
        }

        @Override
        public void onAdLoadError(String appSite, String slotId, long reqTime, String errorMsg) {
            events.add("error " + appSite + " " + slotId + " " + reqTime + " " + errorMsg);
        }
    };

    /**
     * Every slot is active, allows caching and has type 1, so the tests differ only in site,
     * channel, id or server config.
     */
    private static MSlot slot(String site, String channel, String id) {
        MSlot slot = new MSlot();
        slot.setAppSite(site);
        slot.setChannelName(channel);
        slot.setSlotId(id);
        slot.setAdType(1);
        slot.setActived(true);
        slot.setAllowCache(true);
        return slot;
    }

    /**
     * Sends one request with loadStart as its time and the given slots. It then idles the main
     * looper so that work the manager posted there runs before the test asserts.
     */
    private void load(String site, long loadStart, MAdContainer container, MSlot... slots) {
        MLoadParams params = new MLoadParams();
        params.setAppSite(site);
        params.setLoadStart(loadStart);
        params.setAdContainer(container);
        params.setiAdListener(listener);
        manager.loadAd(context, new IRequest() {
            @Override
            public MLoadParams loadParams() {
                return params;
            }

            @Override
            public List<MSlot> adSlots() {
                return Arrays.asList(slots);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void register() {
        // Only "admob" gets a loader, so slots of any other channel have none.
        HashMap<String, AMLoader> loaders = new HashMap<>();
        loaders.put("admob", loader);
        manager.registerAdLoader(context, loaders);
    }

    private void init(String placementConfig) throws Exception {
        // The server closes once init returns, so later loads in the test make no further config
        // fetch.
        try (StandInServer server = HostSupport.server(placementConfig)) {
            initialize();
        }
    }

    private void initialize() {
        register();
        boolean[] inited = {false};
        // initMSdk reports back through a callback; the one-element array lets the lambda set the
        // flag, and await polls it.
        manager.initMSdk(context, () -> inited[0] = true);
        await(() -> inited[0]);
    }

    @Test
    public void aSlotLoadsOnceUntilItsResultAndOnlyWithALoader() {
        register();
        // The "fyber" slot has no loader, so only the admob slot is loaded, with request time 100.
        load("Launch", 100, null, slot("Launch", "admob", "a"), slot("Launch", "fyber", "f"));
        assertEquals(1, loader.slots.size());
        assertEquals(100, loader.extras.get(0).getReqTime());

        // The same slot asked for again while its first request is still open makes no second
        // call.
        load("Launch", 100, null, slot("Launch", "admob", "a"));
        assertEquals(1, loader.slots.size());

        // The error closes the open request, so the next load at time 200 reaches the loader
        // again.
        loader.onAdLoadError("Launch", "a", 100, "no fill");
        assertEquals(Arrays.asList("error Launch a 100 no fill"), events);
        load("Launch", 200, null, slot("Launch", "admob", "a"));
        assertEquals(2, loader.slots.size());
        // Finishing request 1 (time 200) also closes the slot, so the load at 300 is the third
        // call, and the second event reads "loaded Launch 200".
        loader.load(1);
        load("Launch", 300, null, slot("Launch", "admob", "a"));
        assertEquals(3, loader.slots.size());
        assertEquals("loaded Launch 200", events.get(1));
    }

    @Test
    public void theConfigSwitchesOffOrDelaysASite() throws Exception {
        // The config turns Playing off and delays Revive by 3000 ms.
        init("[{\"placeId\":\"Playing\",\"isActived\":\"0\"},{\"placeId\":\"Revive\",\"isActived\":\"1\",\"loadAfter\":3000}]");
        load("Playing", 1, null, slot("Playing", "admob", "p"));
        load("Revive", 1, null, slot("Revive", "admob", "r"));
        assertEquals(0, loader.slots.size());

        // Only the delayed Revive load runs once the looper advances 3 s; Playing never loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("r", loader.slots.get(0).getSlotId());
        assertEquals(1, loader.slots.size());
    }

    @Test
    public void anEntryOfAnEarlierRequestCountsOnlyWhereTheSlotAllowsCaching() throws Exception {
        // Launch forbids caching, while Playing has no config entry and so keeps the slot's own
        // allowCache of true.
        init("[{\"placeId\":\"Launch\",\"isActived\":\"1\",\"allowCache\":\"0\"}]");
        load("Launch", 100, null, slot("Launch", "admob", "l"));
        load("Playing", 100, null, slot("Playing", "admob", "p"));
        loader.load(0);
        loader.load(1);

        // At time 100 the Launch entry belongs to that very request. At 101 it is a cached entry
        // from an earlier request (101 > 100), which Launch refuses and Playing accepts.
        assertTrue(manager.adAvailable(context, "Launch", 100, false));
        assertFalse(manager.adAvailable(context, "Launch", 101, false));
        assertTrue(manager.adAvailable(context, "Playing", 101, false));
    }

    @Test
    public void aFailedConfigFetchFallsBackToTheLastGoodOne() throws Exception {
        // The first init stores the config. The server then answers the config path with 500, and
        // a new manager still treats Playing as off, so it uses the last config that loaded.
        try (StandInServer server = HostSupport.server("[{\"placeId\":\"Playing\",\"isActived\":\"0\"}]")) {
            initialize();
            server.fail("/ad_config", 500);
            manager = new InternalAdManager();
            initialize();
            load("Playing", 1, null, slot("Playing", "admob", "p"));
            assertEquals(0, loader.slots.size());
        }
    }

    @Test
    public void displayShowsTheFirstReadyEntryInTheRequestContainerUntilItCloses() {
        register();
        MAdContainer container = new MAdContainer(context);
        // Both slots share the container given in the request, and displayAd shows entries there.
        load("Banner", 5, container, slot("Banner", "admob", "b1"), slot("Banner", "admob", "b2"));
        Entry first = loader.load(0);
        Entry second = loader.load(1);

        // b1 is the first entry that is ready, so it is shown in the request's container.
        manager.displayAd(context, "Banner", 5, false);
        assertSame(container, first.shownIn);
        loader.onAdImpressed(null, first);
        loader.onAdCliked(null, first);
        loader.onAdPlayCompleted(null, first);
        loader.onAdClosed(null, first);
        // After b1 closes, the next display at the same time picks b2, and each entry ends with
        // one show.
        manager.displayAd(context, "Banner", 5, false);

        assertEquals(1, first.shows);
        assertEquals(1, second.shows);
        // The range skips the two loaded events at the start of the list.
        assertEquals(Arrays.asList("impressed b1", "clicked b1", "completed b1", "closed b1"), events.subList(2, 6));
    }
}
