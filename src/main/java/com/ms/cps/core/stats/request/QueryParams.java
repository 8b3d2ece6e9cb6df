/*
 * Assembles the app and device parameters that BaseStatRequest appends to statistic URLs. Builder
 * methods store each value in a SparseArray under a numeric id. toQueryString maps each id back to
 * a short key through keyName, URL-encodes selected values through encodeValue, and joins the
 * results as key=value pairs separated by '&'. SparseArray keeps its keys sorted, so the output
 * follows id order rather than call order, and calling the same with-method twice keeps only the
 * last value.
 */
package com.ms.cps.core.stats.request;

import android.os.Build;
import android.util.SparseArray;

import com.ms.cps.common.base.Preconditions;
import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.common.util.DeviceInfo;
import com.ms.cps.common.util.StringChecker;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.util.IdHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryParams {
    private static final String TAG = "c";

    /**
     * This is the Builder's own array, taken over without copying, so Builder calls made after
     * build still change this object's output.
     */
    private final SparseArray<String> params;

    private QueryParams(final Builder builder) {
        this.params = builder.params;
    }

    /**
     * Maps each id the Builder uses to its query key. Id 108, and any id outside 100–119, fails
     * the precondition.
     */
    private static String keyName(final int key) {
        final String result;
        switch (key) {
            case 100:
                result = "pf";
                break;
            case 101:
                result = "pkg";
                break;
            case 102:
                result = "ve";
                break;
            case 103:
                result = "vc";
                break;
            case 104:
                result = "sdk_ve";
                break;
            case 105:
                result = "sdk_vc";
                break;
            case 106:
                result = "sf";
                break;
            case 107:
                result = "user_hash";
                break;
            case 109:
                result = "area";
                break;
            case 110:
                result = "operator";
                break;
            case 111:
                result = "language";
                break;
            case 112:
                result = "ram";
                break;
            case 113:
                result = "maxVm";
                break;
            case 114:
                result = "totalVm";
                break;
            case 115:
                result = "freeVm";
                break;
            case 116:
                result = "sys_sdk";
                break;
            case 117:
                result = "brand";
                break;
            case 118:
                result = "model";
                break;
            case 119:
                result = "ct";
                break;
            default:
                Preconditions.check(false);
                result = null;
                break;
        }
        return result;
    }

    /**
     * Only pkg (101), ve (102), brand (117) and model (118) are URL-encoded, in StringChecker's
     * charset; if that charset is unsupported, the value becomes empty. All other values are
     * appended as they are.
     */
    private static String encodeValue(final int id, final String value) {
        String result;
        switch (id) {
            case 101:
            case 102:
            case 117:
            case 118:
                try {
                    result = URLEncoder.encode(value, StringChecker.charset.name());
                } catch (UnsupportedEncodingException e) {
                    result = "";
                }
                break;
            default:
                result = value;
                break;
        }
        return result;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns null rather than an empty string when no parameter was added. buildUrl adds twelve
     * entries, so it always receives a string.
     */
    public String toQueryString() {
        final int size = this.params.size();
        if (size == 0) {
            return null;
        }
        final StringBuilder paramBuilder = new StringBuilder();
        String key;
        String value;
        for (int i = 0; i < size; ++i) {
            final int id = this.params.keyAt(i);
            value = this.params.valueAt(i);
            key = keyName(id);
            value = encodeValue(id, value);
            paramBuilder.append(key).append('=').append(value).append('&');
        }
        // Every pair ends with '&', so the last character is trimmed; for example,
        // "pf=android&pkg=x&" becomes "pf=android&pkg=x".
        paramBuilder.deleteCharAt(paramBuilder.length() - 1);
        return paramBuilder.toString();
    }

    public static class Builder {
        private final SparseArray<String> params = new SparseArray<>();

        private Builder() {
        }

        public Builder withPlatform() {
            this.params.put(100, "android");
            return this;
        }

        /**
         * Stores the value under id 119, which is emitted as ct. BaseStatRequest passes the
         * category name here, such as "ad" or "pv".
         */
        public Builder withCountry(final String country) {
            this.params.put(119, country);
            return this;
        }

        public Builder withPackageName() {
            // Goes through ContextManager.appContext, which fails its precondition if
            // ContextManager.init has not run.
            String packageName = DeviceInfo.packageName(ContextManager.appContext());
            packageName = StringChecker.orDefault(packageName, "unknown");
            this.params.put(101, packageName);
            return this;
        }

        public Builder withVersionName() {
            String versionName = DeviceInfo.versionName(ContextManager.appContext());
            // StringChecker.orDefault is given "unknown" as the fallback for the looked-up version
            // name.
            versionName = StringChecker.orDefault(versionName, "unknown");
            this.params.put(102, versionName);
            return this;
        }

        public Builder withVersionCode() {
            // The numeric version code is turned into a string and appended without encoding,
            // because id 103 is not among the encoded ids.
            this.params.put(103, String.valueOf(DeviceInfo.versionCode(ContextManager.appContext())));
            return this;
        }

        public Builder withSdkVersionName() {
            this.params.put(104, BuildConfig.versionName);
            return this;
        }

        public Builder withSdkVersionCode() {
            this.params.put(105, String.valueOf(BuildConfig.versionCode));
            return this;
        }

        public Builder withSystemSdk() {
            // The running platform level is sent as a plain number; on API 23, for example, this
            // gives sys_sdk=23.
            this.params.put(116, String.valueOf(Build.VERSION.SDK_INT));
            return this;
        }

        public Builder withUserHash() {
            this.params.put(107, IdHelper.generateUserHash());
            return this;
        }

        public Builder withModel() {
            // Brand and model are the platform values that get URL-encoded, so a model such as
            // "Pixel 3" is sent as "Pixel+3".
            this.params.put(118, Build.MODEL);
            return this;
        }

        public Builder withBrand() {
            this.params.put(117, Build.BRAND);
            return this;
        }

        public QueryParams build() {
            return new QueryParams(this);
        }
    }
}
