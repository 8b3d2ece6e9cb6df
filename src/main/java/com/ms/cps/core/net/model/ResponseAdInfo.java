/*
 * JSON model of an offer reply, which holds a list of ads. Each ad carries text, a click target,
 * media and an expiry time, and its images are described by URL and size. The two nested types are
 * Serializable, so single ads and images can go through Java serialization, but the outer wrapper
 * cannot.
 */
package com.ms.cps.core.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseAdInfo {
    @SerializedName("ads")
    private List<AdInfo> adList;

    /**
     * Returns the parsed list as is, which is null when the reply has no ads key.
     */
    public List<AdInfo> getAds() {
        return this.adList;
    }

    /**
     * Image reference with a URL and a width and height, kept as floats just as they are parsed.
     */
    public static class Image implements Serializable {
        @SerializedName("height")
        private float height;
        @SerializedName("url")
        private String url;
        @SerializedName("width")
        private float width;

        public float getHeight() {
            return this.height;
        }

        public String getUrl() {
            return this.url;
        }

        public float getWidth() {
            return this.width;
        }
    }

    /**
     * One ad as parsed. Its values can only be read, except for content and pid, which have
     * setters.
     */
    public static class AdInfo implements Serializable {
        @SerializedName("ad_type")
        private String adType;
        @SerializedName("asset_id")
        private String assetId;
        @SerializedName("asset_type")
        private String assetType;
        @SerializedName("click_url")
        private String clickUrl;
        @SerializedName("content")
        private String content;
        @SerializedName("evaluate_score")
        private String evaluateScore;
        @SerializedName("icon")
        private Image icon;
        @SerializedName("images")
        private List<Image> images;
        /**
         * Stays 0 when the reply omits invalid_time.
         */
        @SerializedName("invalid_time")
        private long invalidTime;
        /**
         * Starts as an empty string, so pid is never null unless the JSON holds null or setPid is
         * given null.
         */
        @SerializedName("pid")
        private String pid = "";
        @SerializedName("provider_logo")
        private Image providerLogo;
        @SerializedName("title")
        private String title;
        @SerializedName("video")
        private String video;

        public String getAdType() {
            return this.adType;
        }

        public String getAssetId() {
            return this.assetId;
        }

        public String getAssetType() {
            return this.assetType;
        }

        public String getClickUrl() {
            return this.clickUrl;
        }

        public String getContent() {
            return this.content;
        }

        public String getEvaluateScore() {
            return this.evaluateScore;
        }

        public Image getIcon() {
            return this.icon;
        }

        public List<Image> getImages() {
            return this.images;
        }

        public long getInvalidTime() {
            return this.invalidTime;
        }

        public Image getProviderLogo() {
            return this.providerLogo;
        }

        public String getTitle() {
            return this.title;
        }

        public String getVideo() {
            return this.video;
        }

        /**
         * Lets callers replace the parsed text after parsing.
         */
        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Lets callers overwrite the placement id, which the reply may not carry.
         */
        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
