package com.brivozo.ad.sdk.iout;

/**
 * Operations on one ad placement, named by placeId; all timeouts are in milliseconds.
 */
public interface IInteractive {
    /**
     * 查询广告是否可用
     * @param timeoutMs  请求超时的毫秒时间值
     */
    public boolean adAvailable(String placeId, long timeoutMs);

    /**
     * 显示广告
     * @param timeoutMs 请求超时的毫秒时间值
     */
    public void displayAd(String placeId, long timeoutMs);

    /**
     * 在屏幕上展示或隐藏特定的广告位
     * @param visibility 界面显隐属性
     */
    public void changeSiteVisibility(String placeId, int visibility);
}
