/*
 * Builds a handler for one AdConfig; returning null makes StartupController skip that config
 * without error.
 */
package com.ms.cps.core.internal.adhandler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.cps.core.net.model.AdConfig;

public abstract class AdHandlerFactory {

    @Nullable
    public abstract AdHandler createHandler(@NonNull AdConfig config);
}
