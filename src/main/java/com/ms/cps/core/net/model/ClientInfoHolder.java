/*
 * Builds a single ClientInfo when the class first loads and hands that same object to every
 * caller. It reads package data from the app context, SDK values from the build config and the
 * user hash from IdHelper.
 */
package com.ms.cps.core.net.model;

import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.common.util.DeviceInfo;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.util.IdHelper;

public class ClientInfoHolder {
    private static final ClientInfo CLIENT_INFO;

    static {
        // Runs once; whatever the context and the hash hold at class load is what every later
        // request sends.
        CLIENT_INFO = ClientInfo.create(DeviceInfo.packageName(ContextManager.appContext()), DeviceInfo.versionName(ContextManager.appContext()), BuildConfig.versionName, String.valueOf(BuildConfig.versionCode), IdHelper.generateUserHash());
    }

    public static ClientInfo getClientInfo() {
        return CLIENT_INFO;
    }
}
