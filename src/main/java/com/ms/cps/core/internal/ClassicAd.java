/*
 * Base ad object for the SDK. loadAd builds an AdRequestInfo and queues the inner AdCallback with
 * AdController, which fills in adInfo and adView or reports an error. Every listener call is
 * posted to the main thread and logged as an AdEvent with the request's app id and pid. After a
 * successful load the object registers as a local broadcast receiver. Screens such as the
 * interstitial report show, close, click and error through sendAction with this adId, and
 * onReceive turns them into listener calls. Error and close unregister the receiver.
 */
package com.ms.cps.core.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.ms.cps.common.core.Logger;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.component.MainThreadPoster;
import com.ms.cps.core.net.model.AdRequestInfo;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.stats.event.AdEvent;
import com.ms.cps.core.util.ClickHelper;
import com.ms.cps.core.util.SpAdUtil;
import com.ms.cps.sdk.Ad;
import com.ms.cps.sdk.AdError;
import com.ms.cps.sdk.AdListener;
import com.ms.cps.sdk.AdRequest;
import com.ms.cps.statistic.StatisticManager;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class ClassicAd extends BroadcastReceiver implements Ad {

    private static String TAG = "ClassicAd";

    /**
     * One action shared by every ClassicAd; receivers tell their broadcasts apart by the adId
     * extra.
     */
    private static final String ACTION = ClassicAd.class.getName();

    public static final String AD_SHOW = "ad_show";
    public static final String AD_CLOSE = "ad_close";
    public static final String AD_CLICKED = "ad_click";
    public static final String AD_ERROR = "ad_error";

    @NonNull
    protected final String adId;
    @NonNull
    protected AdListener listener;

    @NonNull
    private final String adType;

    protected View adView;
    protected AdRequestInfo requestInfo;
    protected ResponseAdInfo.AdInfo adInfo;

    /**
     * Weak-keyed set, so registered views are not kept alive by this object.
     */
    private final Set<View> registeredViews;

    /**
     * Bridge handed to AdController. getAdInfo returns the ad stored by onLoaded, which
     * AdController removes before caching the remaining ads.
     */
    private AdCallback callback = new AdCallback() {
        @NonNull
        @Override
        public String getId() {
            return adId;
        }

        @Override
        public void onError(int errorCode, @NonNull String message) {
            dispatchError(errorCode, message);
        }

        @Override
        public void onLoaded(@NonNull ResponseAdInfo.AdInfo adInfo, View adView) {
            adInfo.setPid(requestInfo.getPid());
            ClassicAd.this.adInfo = adInfo;
            ClassicAd.this.adView = adView;

            dispatchLoaded();
        }

        @NonNull
        @Override
        public AdRequestInfo getRequestInfo() {
            return requestInfo;
        }

        @NonNull
        @Override
        public String getAdType() {
            return adType;
        }

        @Override
        public ResponseAdInfo.AdInfo getAdInfo() {
            return adInfo;
        }
    };

    public ClassicAd(@NonNull String adType) {
        adId = UUID.randomUUID().toString();
        listener = Instance.of(FakeAdListener.class);
        this.adType = adType;
        registeredViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    }

    private static void registerReceiver(@NonNull ClassicAd ad) {
        IntentFilter filter = new IntentFilter(ACTION);
        getBroadcaster().registerReceiver(ad, filter);
    }

    private static LocalBroadcaster getBroadcaster() {
        return LocalBroadcaster.getInstance(ContextManager.appContext());
    }

    private static void unregisterReceiver(@NonNull ClassicAd ad) {
        getBroadcaster().unregisterReceiver(ad);
    }

    /**
     * Needs only the adId, so code such as BaseInterstitialActivity can reach the matching ad
     * object. Delivery works only after that object registers in dispatchLoaded and until it
     * unregisters.
     */
    public static void sendAction(@NonNull String adAction, @NonNull String adId) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("adAction", adAction);
        intent.putExtra("adId", adId);
        getBroadcaster().sendBroadcast(intent);
    }

    @NonNull
    protected AdRequestInfo createRequestInfo(@NonNull AdRequest adRequest) {
        return new AdRequestInfo(SpAdUtil.getAdAppKey(), adRequest.pid(), adType, null, null, null, 3);
    }

    protected void dispatchLoaded() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Registration happens only here, after a load, so actions sent for this adId
                // before then are not received.
                registerReceiver(ClassicAd.this);
                StatisticManager.getInstance().log(new AdEvent("adLoaded",
                    requestInfo.getAppId(),
                    requestInfo.getPid(),
                    adInfo.getAssetId()));
                listener.onAdLoaded(ClassicAd.this);
            }
        });
    }

    protected void dispatchError(final int errorCode, final String errorMsg) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // requestInfo is absent when loadAd got no request
                if (requestInfo != null) {
                    AdEvent event = new AdEvent("adError",
                        requestInfo.getAppId(),
                        requestInfo.getPid(),
                        adInfo == null ? null : adInfo.getAssetId());
                    event.putParam("errorCode", errorCode + "");
                    event.putParam("errorMsg", errorMsg);
                    StatisticManager.getInstance().log(event);
                }

                // Once unregistered, later actions for this adId are no longer delivered to this
                // object.
                unregisterReceiver(ClassicAd.this);
                listener.onAdError(ClassicAd.this, errorCode, errorMsg);
            }
        });
    }

    /**
     * Reads requestInfo and adInfo without checks, relying on a completed load; onReceive only
     * runs after dispatchLoaded has registered the receiver.
     */
    protected void dispatchShown() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                StatisticManager.getInstance().log(new AdEvent("adShowed",
                    requestInfo.getAppId(),
                    requestInfo.getPid(),
                    adInfo.getAssetId()));
                listener.onAdShowed(ClassicAd.this);
            }
        });
    }

    protected void dispatchClosed() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                StatisticManager.getInstance().log(new AdEvent("adClosed",
                    requestInfo.getAppId(),
                    requestInfo.getPid(),
                    adInfo.getAssetId()));

                unregisterReceiver(ClassicAd.this);
                listener.onAdClosed(ClassicAd.this);
            }
        });
    }

    protected void dispatchClicked() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                StatisticManager.getInstance().log(new AdEvent("adClicked",
                    requestInfo.getAppId(),
                    requestInfo.getPid(),
                    adInfo.getAssetId()));

                listener.onAdClicked(ClassicAd.this);
            }
        });
    }

    public String getAdId() {
        return adId;
    }

    public ResponseAdInfo.AdInfo getAdInfo() {
        return adInfo;
    }

    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd(AdRequest adRequest) {
        // requestInfo is set before queueing because AdController reads it through
        // callback.getRequestInfo().
        if (adRequest != null) {
            requestInfo = createRequestInfo(adRequest);
            Instance.of(AdController.class).load(callback);
        } else {
            // The request was null; requestInfo stays unset.
            dispatchError(AdError.AD_REQUEST_PARAMA_EMPTY, "AdRequest is empty,please check");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String adAction = intent.getStringExtra("adAction");
        String adId = intent.getStringExtra("adId");
        // All ad objects share ACTION, so the adId check limits each one to its own events.
        if (ACTION.equals(action) && !TextUtils.isEmpty(adAction) && !TextUtils.isEmpty(adId)) {
            if (adId.equals(this.adId)) {
                switch (adAction) {
                    // 广告展示
                    case AD_SHOW:
                        dispatchShown();
                        break;
                    // 广告关闭
                    case AD_CLOSE:
                        dispatchClosed();
                        break;
                    // 广告点击
                    case AD_CLICKED:
                        dispatchClicked();
                        break;
                    // 广告展示错误
                    case AD_ERROR:
                        // An AD_ERROR from the UI is reported to the listener as AD_NO_FILL.
                        dispatchError(AdError.AD_NO_FILL, "can not find asset file");
                        break;
                    default:
                        Logger.error(TAG, "Unknown adAction");
                }
            }
        }
    }

    /**
     * Does nothing before a load. Otherwise it opens the click URL and broadcasts AD_CLICKED,
     * which returns through onReceive to dispatchClicked.
     */
    public void performClick() {
        if (adInfo == null) return;
        ClickHelper.click(adInfo.getClickUrl());
        sendAction(AD_CLICKED, getAdId());
    }

    /**
     * Each view's click listener calls performClick; the view itself is held only weakly.
     */
    public void registerViewForInteraction(@NonNull View view) {
        registeredViews.add(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener == null ? this.listener : listener;
    }

    /**
     * Removes the click listener from every registered view that is still alive, then forgets them
     * all.
     */
    public void unregisterView(){
        for (View view : registeredViews){
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }


}
