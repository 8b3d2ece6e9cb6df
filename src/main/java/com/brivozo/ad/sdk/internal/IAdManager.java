package com.brivozo.ad.sdk.internal;

import android.content.Context;

import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.IMSdkListener;

import java.util.HashMap;

/**
 * displayAd and adAvailable pick out a loaded ad by its site together with its request time.
 */
public interface IAdManager {

    void registerAdLoader(Context context, HashMap<String, AMLoader> adLoaderMap);

    void initMSdk(Context context, IMSdkListener listener);

    void loadAd(Context context, IRequest request);

    void displayAd(Context activity, String appSite, long reqTime, boolean cache);

    boolean adAvailable(Context context, String appSite, long reqTime, boolean needCache);
}
