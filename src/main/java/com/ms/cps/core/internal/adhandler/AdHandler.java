/*
 * Base for handlers that each act on one AdConfig; StartupController calls handle() once for each
 * config it applies.
 */
package com.ms.cps.core.internal.adhandler;

import android.support.annotation.NonNull;

import com.ms.cps.core.net.model.AdConfig;

public abstract class AdHandler {

    @NonNull
    protected AdConfig config;

    public AdHandler(@NonNull AdConfig config) {
        this.config = config;
    }

    public abstract void handle();
}
