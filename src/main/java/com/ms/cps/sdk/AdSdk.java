package com.ms.cps.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.core.internal.startup.StartupController;
import com.ms.cps.sdk.mediation.AdHandlerFactory;

public class AdSdk {


    private AdSdk(){
    }

    /**
     * Init sdk in application!
     *
     * @param context context
     * @param accountId accountId
     */
    public static void start (@NonNull Context context, @NonNull String accountId) {
        // The build constants are copied into the common config before init runs, so startup sees
        // them. The system property ms.cps.baseUrl, when set, replaces the built-in base URL.
        BuildConfig.baseUrl =System.getProperty("ms.cps.baseUrl", com.ms.cps.sdk.BuildConfig.BASE_URL);
        BuildConfig.statisticUrl =com.ms.cps.sdk.BuildConfig.STATISTIC_URL;
        BuildConfig.versionCode =com.ms.cps.sdk.BuildConfig.VERSION_CODE;
        BuildConfig.versionName =com.ms.cps.sdk.BuildConfig.VERSION_NAME;
        BuildConfig.debug =com.ms.cps.sdk.BuildConfig.DEBUG;

        StartupController.init(context,accountId,new AdHandlerFactory());
    }

}
