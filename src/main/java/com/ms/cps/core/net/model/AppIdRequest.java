/*
 * Request body that carries only an app id, written under the JSON key app_id.
 */
package com.ms.cps.core.net.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AppIdRequest {
    @SerializedName("app_id")
    private String appId;

    public AppIdRequest(@NonNull String appId) {
        this.appId = appId;
    }
}
