/*
 * Bridges a Unity game to the ad manager. Calls from the game (adAvailable, displayAd,
 * changeSiteVisibility) reach the manager, mostly through tasks posted to the main thread. The
 * manager's callbacks are sent back to the Unity object "GSdk" as JSON strings keyed by ad site.
 * Until onInit runs, adAvailable only records the latest interval per site in reqMaps, and onInit
 * replays those calls. A missing ad triggers adRequest. Banner loads also need setAdContainer,
 * inflate a fresh view into that container, and each loaded banner is displayed 15 seconds later.
 * Every manager call dereferences activityRef, so setActivity or setContext has to run first.
 */
package com.brivozo.ad.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brivozo.ad.sdk.IAppSite;
import com.brivozo.ad.sdk.IMSdkListener;
import com.brivozo.ad.sdk.LogEvent;
import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MLoadParams;
import com.brivozo.ad.sdk.MSlot;
import com.brivozo.ad.sdk.SlotUtils;
import com.brivozo.ad.sdk.internal.AdHelper;
import com.brivozo.ad.sdk.internal.IAdListener;
import com.brivozo.ad.sdk.internal.IRequest;
import com.brivozo.ad.sdk.internal.IStatus;
import com.brivozo.ad.sdk.iout.IInteractive;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class GGame implements IInteractive, IAdListener, IMSdkListener {

    /**
     * Single shared instance, created on the first getInstance call and never cleared here; the
     * banner views in adContainer and mAdContainer hang off it.
     */
    @SuppressLint("StaticFieldLeak")
    private static GGame gGame;
    /**
     * Held weakly so the singleton does not keep the Activity alive. SDK calls pass
     * activityRef.get(), which is null once it is collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Main-looper handler: view changes, loads and displays are posted here so they run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * False until onInit; while false, adAvailable queues the site instead of asking the ad
     * manager.
     */
    private AtomicBoolean sdkInited = new AtomicBoolean(false);
    /**
     * Ad site to the last interval asked for before init; a repeated site overwrites its earlier
     * interval.
     */
    private ConcurrentHashMap<String, Long> reqMaps = new ConcurrentHashMap<>();
    /**
     * Banner view inflated by the latest banner load; the next banner load removes it from
     * adContainer before adding its own.
     */
    MAdContainer mAdContainer;
    /**
     * Host layout given by setAdContainer; while null, banner sites are never requested and
     * visibility changes do nothing.
     */
    private FrameLayout adContainer;


    private GGame() {

    }

    /**
     * Locks on the class on every call, so concurrent first calls still create only one instance.
     */
    public static GGame getInstance() {
        try {
            synchronized (GGame.class) {
                if (gGame  == null) {
                    gGame = new GGame();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gGame;
    }

    /**
     * Replaces the held activity only when none is held or it has been collected; the context must
     * be an Activity or the cast throws ClassCastException.
     */
    @Deprecated
    public void setContext(Context context) {
        if (null == this.activityRef || null == this.activityRef.get()) {
            this.activityRef = new WeakReference<>((Activity)context);
        }

    }

    /**
     * Unlike setContext, always replaces the held activity.
     */
    public void setActivity(Activity activity) {
        this.activityRef  = new WeakReference<>(activity);

    }

    @Override
    public void onInit() {
        // Set first, so the replayed calls below load instead of queueing again.
        sdkInited.set(true);
        if (!reqMaps.isEmpty()) {
            for(Map.Entry<String, Long> entry : reqMaps.entrySet()) {
                adAvailable(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void onAdLoaded(@android.support.annotation.Nullable MAdEntry mAdEntry) {
        if (null != mAdEntry) {

            // Reports the load to Unity with the entry's out time, e.g.
            // {"adSite":"<site>","adReqTime":30}.
            UnityPlayer.UnitySendMessage("GSdk", "onAdAvailable", createParams(mAdEntry.getAppSite(), mAdEntry.getOutTime()));
            // Each loaded banner schedules one display 15 * 1000 = 15000 ms later, using the time
            // of that moment as outTime.
            if (mAdEntry.getAppSite().equals(IAppSite.BANNER_SITE)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayAd(IAppSite.BANNER_SITE, new Date().getTime());

                    }
                }, 15 * 1000);
            }
        }
    }

    /**
     * Left empty, so failed loads are not reported to Unity and no retry is made here.
     */
    @Override
    public void onAdLoadError(String appSite, String slotId, long reqTime, String errorMsg) {

    }

    @Override
    public void onAdCliked(MAdEntry mAdEntry) {
        if (null == mAdEntry) {
            return;
        }

        // The click is logged before Unity is told, as impressions are in onAdImpressed.
        LogEvent.getInstance().logEvent(mAdEntry.getAppSite(), IILogEvent.TYPE_AD_CLICK);
        UnityPlayer.UnitySendMessage("GSdk", "onAdClicked", createParams(mAdEntry.getAppSite()));

    }

    @Override
    public void onAdClosed(MAdEntry mAdEntry) {
        if (null == mAdEntry) {
            return;
        }
        UnityPlayer.UnitySendMessage("GSdk", "onAdClosed", createParams(mAdEntry.getAppSite()));

    }

    @Override
    public void onAdImpressed(MAdEntry mAdEntry) {
        if (null == mAdEntry) {
            return;
        }
        LogEvent.getInstance().logEvent(mAdEntry.getAppSite(), IILogEvent.TYPE_AD_IMP);
        UnityPlayer.UnitySendMessage("GSdk", "onAdImpressed", createParams(mAdEntry.getAppSite()));

    }

    @Override
    public void onAdPlayCompleted(MAdEntry mAdEntry) {
        if (null == mAdEntry) {
            return;
        }
        UnityPlayer.UnitySendMessage("GSdk", "onAdPlayCompleted", createParams(mAdEntry.getAppSite()));
    }

    /**
     * Returns the ad manager's answer and, when it is false, starts a load. Banner sites are only
     * loaded once a container is set. Before init it always returns false and queues the call. For
     * example, adAvailable("x", 30) before init stores x=30, and onInit later repeats
     * adAvailable("x", 30).
     */
    @Override
    public boolean adAvailable(String appSite, long interval) {

        if (sdkInited.get()) {
            boolean available = AdHelper.getAdManager().adAvailable(activityRef.get(),
                    appSite, interval, false);
            if (!available) {
                if (IAppSite.BANNER_SITE.equals(appSite)) {
                    if (this.adContainer != null) {
                        adRequest(appSite, interval);
                    }
                } else {
                        adRequest(appSite, interval);
                }
            }

            return available;
        } else {
            // Remove then put leaves only the newest interval for the site.
            reqMaps.remove(appSite);
            reqMaps.put(appSite, interval);
            return false;
        }

    }

    /**
     * Runs on the main thread; logs the display request, then checks the cache again. With no
     * cached ad it only logs SKIP_REQ_IMP_FOR_NO_CACHE and starts no load.
     */
    @Override
    public void displayAd(final String adSite, final long outTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogEvent.getInstance().logEvent(adSite, IILogEvent.TYPE_AD_REQ_IMP);

                if (AdHelper.getAdManager().adAvailable(activityRef.get(), adSite, outTime, false)) {
                    AdHelper.getAdManager().displayAd(activityRef.get(), adSite, outTime, false);
                } else {
                    LogEvent.getInstance().logEvent(adSite, IILogEvent.SKIP_REQ_IMP_FOR_NO_CACHE);
                }
            }
        });

    }

    /**
     * Only the banner site reacts: visibility 0 shows the container, any other value (e.g. 1 or 8)
     * sets it GONE.
     */
    @Override
    public void changeSiteVisibility(final String appSite, final int visibility) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (IAppSite.BANNER_SITE.equals(appSite)) {
                    if (adContainer != null) {
                        adContainer.setVisibility(visibility == 0 ? View.VISIBLE: View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Posts a load whose IRequest supplies the site's slots from SlotUtils and builds the load
     * parameters lazily, when the manager asks for them.
     */
    private void adRequest(final String appSite, final long outTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdHelper.getAdManager().loadAd(activityRef.get(), new IRequest() {
                    @Override
                    public List<MSlot> adSlots() {
                        return SlotUtils.getSlotsByAdSite(appSite);
                    }

                    @Override
                    public MLoadParams loadParams() {
                        MLoadParams mLoadParams = new MLoadParams();
                        // Non-banner sites, and banners without a host layout, load with no
                        // container.
                        mLoadParams.setAdContainer(null);
                        mLoadParams.setAppSite(appSite);
                        // A non-positive outTime falls back to IStatus.reqForCache: 0 or -1 give
                        // reqForCache, 30 stays 30.
                        long loadStart = outTime <= 0 ? IStatus.reqForCache : outTime;
                        if (IAppSite.BANNER_SITE.equals(appSite)) {
                            if (adContainer != null) {
                                // The layout is found by the name "banner_layout" at runtime; its
                                // root must be an MAdContainer or the cast throws. Each banner
                                // load replaces the view of the one before.
                                if (mAdContainer != null) adContainer.removeView(mAdContainer);
                                mAdContainer = (MAdContainer) LayoutInflater.from(activityRef.get()).inflate(activityRef.get().getResources().getIdentifier("banner_layout", "layout", activityRef.get().getPackageName()), null);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                adContainer.addView(mAdContainer, layoutParams);
                                mLoadParams.setAdContainer(mAdContainer);
                            }
                        }

                        // The singleton is the listener, so results come back to onAdLoaded and
                        // the other callbacks above.
                        mLoadParams.setiAdListener(gGame);
                        mLoadParams.setLoadStart(loadStart);
                        mLoadParams.setLoadPeriod(0);

                        return mLoadParams;
                    }
                });
            }
        });
    }

    /**
     * Must be called before banner requests take effect; passing null stops further banner loads.
     */
    public void setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
    }

    /**
     * Builds {"adSite":…,"adReqTime":…}; on a JSONException the trace is printed and whatever was
     * already put is still returned.
     */
    private String createParams(String appSite, long adReqTime) {
        JSONObject json = new JSONObject();
        try {
             json.put("adSite", appSite);
             json.put("adReqTime", adReqTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Same as above with only the adSite key.
     */
    private String createParams(String appSite) {
        JSONObject json = new JSONObject();
        try {
             json.put("adSite", appSite);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

}
