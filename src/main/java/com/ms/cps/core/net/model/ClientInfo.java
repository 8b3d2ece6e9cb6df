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

    /**
     * Argument order is platform, pkg, version, unlike the five-argument form, which starts with
     * pkg; the SDK fields and device hash stay null here.
     */
    public static ClientInfo create(String platform2, String pkg2, String pkgVersion2) {
        ClientInfo info = new ClientInfo();
        info.platform = platform2;
        info.pkgVersion = pkgVersion2;
        info.pkg = pkg2;
        return info;
    }

    public static ClientInfo create(String pkg2, String pkgVersion2, String sdkVersion2, String sdkVersionCode2, String deviceHash2) {
        // The platform is always "android" for this form.
        ClientInfo info = create("android", pkg2, pkgVersion2);
        info.sdkVersion = sdkVersion2;
        info.sdkVersionCode = sdkVersionCode2;
        info.deviceHash = deviceHash2;
        return info;
    }
}
