/*
 * Mediates ad loading across channels for each app site. Registered loaders call back into this
 * manager. initMSdk starts every channel and fetches the placement config asynchronously. loadAd
 * records the site's latest params and slots, applies the config, marks each slot busy and posts
 * its load on the main thread after the slot's delay. Loaders return results through saveAdEntry
 * or onAdLoadError, both of which free the slot. adAvailable and displayAd pick from the stored
 * entries, and onAdClosed drops an entry.
 */
package com.brivozo.ad.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.IAdChannel;
import com.brivozo.ad.sdk.IAppSite;
import com.brivozo.ad.sdk.IMSdkListener;
import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MInitParams;
import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;
import com.brivozo.ad.sdk.cache.SqliteObjectCache;
import com.brivozo.ad.sdk.net.AdConfigInfo;
import com.brivozo.ad.sdk.net.NetParams;
import com.brivozo.ad.sdk.net.RestApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The mediation core: hands each slot of a request to its channel's loader, keeps the loaded
 * entries per site and reports every event to the listener of the site's latest request.
 */
public class InternalAdManager implements IAdManager, IInternal {
    /**
     * This key stores the fetched config in SqliteObjectCache and reads it back when a fetch
     * fails.
     */
    private static final String CONFIG_KEY = "ad_config_info";

    /**
     * Delayed channel loads and the config assignment both run on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Loaders are keyed by channel name, and a later registration under the same name replaces the
     * earlier loader.
     */
    private final Map<String, AMLoader> loaders = new ConcurrentHashMap<>();
    /**
     * Each loadAd replaces the site's entry here. This entry supplies the listener, the banner
     * container and the load start time for later events.
     */
    private final Map<String, MLoadParams> siteParams = new ConcurrentHashMap<>();
    /**
     * Only the slots of the site's latest request are kept, and slotOf and onAdLoadError search
     * only these.
     */
    private final Map<String, List<MSlot>> siteSlots = new ConcurrentHashMap<>();
    /**
     * Loaded entries of each site, oldest first; an entry leaves when its ad closes.
     */
    private final Map<String, List<MAdEntry>> siteEntries = new ConcurrentHashMap<>();
    /**
     * IStatus.slotBusying from a slot's load until its entry is saved or its error arrives, keyed by
     * MSlot.toString().
     */
    private final Map<String, String> slotStatus = new ConcurrentHashMap<>();
    /**
     * The placement config; set on the main thread, null until the config is fetched or read back.
     */
    private AdConfigInfo adConfigInfo;

    @Override
    public void registerAdLoader(Context context, HashMap<String, AMLoader> adLoaderMap) {
        for (Map.Entry<String, AMLoader> entry : adLoaderMap.entrySet()) {
            // Each loader gets this manager as its callback target before it is stored.
            entry.getValue().setiInternal(this);
            loaders.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void initMSdk(Context context, IMSdkListener listener) {
        for (Map.Entry<String, AMLoader> entry : loaders.entrySet()) {
            MInitParams params = new MInitParams();
            // Only admob and ms receive an app id; every other channel is initialized with empty
            // MInitParams.
            if (IAdChannel.admob.equals(entry.getKey())) {
                params.setAppId(IAppSite.admob_appid);
            } else if (IAdChannel.ms.equals(entry.getKey())) {
                params.setAppId(IAppSite.ms_appid);
            }
            entry.getValue().initChannel(context, params);
        }
        // The cache and the pending callback hold this context until the response arrives, so the
        // application context is passed rather than the activity.
        fetchAdConfig(context.getApplicationContext(), listener);
    }

    /**
     * The fetched config is kept in the object cache; when the fetch fails, the last one kept
     * there is used. The listener hears onInit either way.
     */
    private void fetchAdConfig(Context context, final IMSdkListener listener) {
        final SqliteObjectCache cache = new SqliteObjectCache(context);
        RestApi restApi = new Retrofit.Builder()
                .baseUrl(NetParams.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestApi.class);
        // The call is asynchronous, so initMSdk returns first. Any loadAd before onInit finds no
        // config and keeps each slot's own settings.
        restApi.getAdConfigInfo(NetParams.createQueryAdConfig(context)).enqueue(new Callback<AdConfigInfo>() {
            @Override
            public void onResponse(Call<AdConfigInfo> call, Response<AdConfigInfo> response) {
                // A successful response with an empty body takes the cached-config path.
                if (response.isSuccessful() && response.body() != null) {
                    cache.putObject(response.body(), CONFIG_KEY);
                    initDone(response.body(), listener);
                } else {
                    AdLog.w("ad config failed with HTTP " + response.code());
                    // If this is null, configOf returns null for every site.
                    initDone((AdConfigInfo) cache.getObject(CONFIG_KEY), listener);
                }
            }

            @Override
            public void onFailure(Call<AdConfigInfo> call, Throwable t) {
                AdLog.w("ad config failed: " + t);
                initDone((AdConfigInfo) cache.getObject(CONFIG_KEY), listener);
            }
        });
    }

    private void initDone(final AdConfigInfo config, final IMSdkListener listener) {
        // adConfigInfo is written and onInit fires on the main thread, whatever thread the
        // callback runs on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adConfigInfo = config;
                listener.onInit();
            }
        });
    }

    /**
     * This is a linear search by place id in which the first match wins. It returns null before
     * the config arrives or when no entry matches.
     */
    private AdConfigInfo.AdConfig configOf(String appSite) {
        if (adConfigInfo == null || adConfigInfo.getData() == null) {
            return null;
        }
        for (AdConfigInfo.AdConfig config : adConfigInfo.getData()) {
            if (appSite.equals(config.getPlaceId())) {
                return config;
            }
        }
        return null;
    }

    @Override
    public void loadAd(final Context context, IRequest request) {
        MLoadParams params = request.loadParams();
        List<MSlot> slots = request.adSlots();
        // The new request replaces the site's earlier params and slots, so the site's later events
        // go to this request's listener.
        siteParams.put(params.getAppSite(), params);
        siteSlots.put(params.getAppSite(), slots);
        AdConfigInfo.AdConfig config = configOf(params.getAppSite());
        for (final MSlot slot : slots) {
            if (config != null) {
                // Any value except "0", null included, means true. For example, isActived "0"
                // deactivates the slot while null keeps it active. These values overwrite the
                // request's own slot objects.
                slot.setActived(!"0".equals(config.getIsActived()));
                slot.setAllowCache(!"0".equals(config.getAllowCache()));
                // The delay is passed to postDelayed, so it counts milliseconds; for example,
                // loadAfter 2000 waits 2 s.
                slot.setReqDelay(config.getLoadAfter());
            }
            final AMLoader loader = loaders.get(slot.getChannelName());
            // A slot is skipped when it is inactive, has no loader, or is still busy from an
            // earlier load. Status is keyed by toString, so slots with equal strings share one
            // status.
            if (!slot.isActived() || loader == null || IStatus.slotBusying.equals(slotStatus.get(slot.toString()))) {
                continue;
            }
            // The slot is marked busy before posting, so another loadAd during the delay skips it.
            // It stays busy until saveAdEntry or onAdLoadError frees it.
            slotStatus.put(slot.toString(), IStatus.slotBusying);
            final MExtras extras = new MExtras();
            // The loader receives the request's load start as its request time.
            extras.setReqTime(params.getLoadStart());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loader.prepareLoad();
                    loader.loadAd(context, slot, extras);
                }
            }, slot.getReqDelay());
        }
    }

    /**
     * The slot of the site's latest request that the entry was loaded for, or null.
     */
    private MSlot slotOf(MAdEntry entry) {
        // The probe copies the entry's site, channel, slot id and ad type and is compared with
        // MSlot.isEqual.
        MSlot probe = new MSlot();
        probe.setAppSite(entry.getAppSite());
        probe.setChannelName(entry.getChannelName());
        probe.setSlotId(entry.getSlotId());
        probe.setAdType(entry.getAdType());
        List<MSlot> slots = siteSlots.get(entry.getAppSite());
        if (slots != null) {
            for (MSlot slot : slots) {
                if (slot.isEqual(probe)) {
                    return slot;
                }
            }
        }
        return null;
    }

    /**
     * The first available entry of the site; one loaded for an earlier request time counts only
     * where its slot allows caching.
     */
    private MAdEntry pickEntry(String appSite, long reqTime) {
        List<MAdEntry> entries = siteEntries.get(appSite);
        if (entries == null) {
            return null;
        }
        // Entries are walked oldest first, and unavailable ones are passed over.
        for (MAdEntry entry : entries) {
            if (!entry.isAvailable()) {
                continue;
            }
            if (entry.isCacheAd(reqTime)) {
                MSlot slot = slotOf(entry);
                // A cached entry is offered only while the site's latest request still has its
                // slot with caching allowed. A fresh entry is returned without this check.
                if (slot == null || !slot.isAllowCache()) {
                    continue;
                }
            }
            return entry;
        }
        return null;
    }

    @Override
    public boolean adAvailable(Context context, String appSite, long reqTime, boolean needCache) {
        // context and needCache are not used. The choice matches displayAd, so true means
        // displayAd would find an entry if nothing changes in between.
        return pickEntry(appSite, reqTime) != null;
    }

    @Override
    public void displayAd(Context activity, String appSite, long reqTime, boolean cache) {
        // The shown entry stays in the list until onAdClosed removes it.
        MAdEntry entry = pickEntry(appSite, reqTime);
        if (entry == null) {
            AdLog.w("no ad to display for " + appSite);
            return;
        }
        MLoadParams params = siteParams.get(appSite);
        // With no recorded params for the site, showAd gets a null container.
        entry.showAd(activity, params == null ? null : params.getAdContainer());
    }

    /**
     * Entries and errors come only for sites that have had a request, whose params name the
     * listener.
     */
    private IAdListener listenerOf(String appSite) {
        return siteParams.get(appSite).getiAdListener();
    }

    @Override
    public boolean saveAdEntry(Context context, MAdEntry adEntry) {
        MLoadParams params = siteParams.get(adEntry.getAppSite());
        // An entry for a site that has had no request is refused and not stored.
        if (params == null) {
            return false;
        }
        // The entry is stamped with the load start of the site's latest request.
        adEntry.setOutTime(params.getLoadStart());
        MSlot slot = slotOf(adEntry);
        if (slot != null) {
            // Freeing the slot lets the next loadAd request it again.
            slotStatus.put(slot.toString(), IStatus.slotIdle);
        }
        List<MAdEntry> entries = siteEntries.get(adEntry.getAppSite());
        if (entries == null) {
            // CopyOnWriteArrayList lets pickEntry iterate while entries are being added or
            // removed.
            entries = new CopyOnWriteArrayList<>();
            siteEntries.put(adEntry.getAppSite(), entries);
        }
        entries.add(adEntry);
        return true;
    }

    @Override
    public void onAdLoaded(Context context, MAdEntry adEntry) {
        listenerOf(adEntry.getAppSite()).onAdLoaded(adEntry);
    }

    @Override
    public void onAdCliked(Context context, MAdEntry adEntry) {
        listenerOf(adEntry.getAppSite()).onAdCliked(adEntry);
    }

    @Override
    public void onAdImpressed(Context context, MAdEntry adEntry) {
        listenerOf(adEntry.getAppSite()).onAdImpressed(adEntry);
    }

    @Override
    public void onAdClosed(Context context, MAdEntry adEntry) {
        List<MAdEntry> entries = siteEntries.get(adEntry.getAppSite());
        if (entries != null) {
            // Removing the entry keeps it out of later picks.
            entries.remove(adEntry);
        }
        listenerOf(adEntry.getAppSite()).onAdClosed(adEntry);
    }

    @Override
    public void onAdPlayCompleted(Context context, MAdEntry adEntry) {
        listenerOf(adEntry.getAppSite()).onAdPlayCompleted(adEntry);
    }

    /**
     * Loaders pass the site first and the slot id second; the site's slots with that id are idle
     * again.
     */
    @Override
    public void onAdLoadError(String appSite, String slotId, long reqTime, String errorMsg) {
        List<MSlot> slots = siteSlots.get(appSite);
        if (slots != null) {
            for (MSlot slot : slots) {
                // Matching is by slot id alone, so every slot of the site with that id is freed,
                // whatever its channel.
                if (slot.getSlotId().equals(slotId)) {
                    slotStatus.put(slot.toString(), IStatus.slotIdle);
                }
            }
        }
        // The slot is freed before the listener is told, so a reload made from inside the callback
        // is not skipped as busy.
        listenerOf(appSite).onAdLoadError(appSite, slotId, reqTime, errorMsg);
    }
}
