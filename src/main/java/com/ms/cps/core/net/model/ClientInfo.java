/*
 * Describes the calling app and SDK for request payloads. The three-argument factory fills
 * platform, package and package version and leaves the SDK and device fields null. The
 * five-argument factory calls it with platform fixed to "android" and then adds the SDK version,
 * version code and device hash.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

public final class ClientInfo {
    @SerializedName("device_hash")
    private String deviceHash;
    @SerializedName("pkg")
    private String pkg;
    @SerializedName("pkg_ve")
    private String pkgVersion;
    @SerializedName("platform")
    private String platform;
    @SerializedName("sdk_ve")
    private String sdkVersion;
    @SerializedName("sdk_vc")
    private String sdkVersionCode;

    public static ClientInfo create(String platform, String pkg, String pkgVersion) {
        ClientInfo info = new ClientInfo();
        info.platform = platform;
        info.pkgVersion = pkgVersion;
        info.pkg = pkg;
        return info;
    }

    /**
     * Builds on the three-argument factory, so the platform value is always "android" here.
     */
    public static ClientInfo create(String pkg, String pkgVersion, String sdkVersion, String sdkVersionCode, String deviceHash) {
        ClientInfo info = create("android", pkg, pkgVersion);
        info.sdkVersion = sdkVersion;
        info.sdkVersionCode = sdkVersionCode;
        info.deviceHash = deviceHash;
        return info;
    }
}
