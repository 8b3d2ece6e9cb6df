/*
 * Holds the placement configuration reply requested through RestApi: a status code, a message, an
 * update time and a list of per-placement AdConfig records, read and written through plain getters
 * and setters. Both classes implement Serializable, and the nested class has to as well, because
 * serializing the outer object also writes each element of the list.
 */
package com.brivozo.ad.sdk.net;

import java.io.Serializable;
import java.util.ArrayList;

public class AdConfigInfo implements Serializable {
    private int code;
    private String message;
    /**
     * Stays null until setData is called or the response body supplies a value, and getData
     * returns that null as it is.
     */
    private ArrayList<AdConfig> data;
    private long updateAt;

    public int getCode() {
        return code;
    }

    public ArrayList<AdConfig> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ArrayList<AdConfig> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public static class AdConfig implements Serializable{
        /**
         * These flags are kept as strings, so a value such as "1" has to be compared with equals,
         * not as a number.
         */
        private String allowCache;    //是否允许广告缓存，0：不允许，1：允许
        private String isActived;    //广告位是否开启，0：关闭，1：开启
        /**
         * A long, unlike the flags above, so it is compared numerically; 0 and any value above 0
         * are the two cases the field comment distinguishes.
         */
        private long loadAfter;    //广告是否延迟请求，0: 不延迟，大于0时，表示延迟时间
        private String placeId;    //广告位ID

        public String getAllowCache() {
            return allowCache;
        }

        public String getIsActived() {
            return isActived;
        }

        public long getLoadAfter() {
            return loadAfter;
        }

        public String getPlaceId() {
            return placeId;
        }

        public void setAllowCache(String allowCache) {
            this.allowCache = allowCache;
        }

        public void setIsActived(String isActived) {
            this.isActived = isActived;
        }

        public void setLoadAfter(long loadAfter) {
            this.loadAfter = loadAfter;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }
    }
}
