/*
 * Describes one statistic category. Its name is what Uploader passes as the upload address, its id
 * serves as file-name prefix and map key, and its Frequency sets the minimum time between
 * successful uploads.
 */
package com.ms.cps.statistic.model;

import android.support.annotation.NonNull;

/**
 * 注册 一个分类
 */

public class Category {
    public enum Frequency {
        FREQUENCY_AT_ONCE(0),//立即
        /**
         * This is 86,400,000 ms; the hourly value is 3,600,000 ms, and the at-once value of 0
         * makes every upload check due.
         */
        FREQUENCY_DAILY(1000 * 60 * 60 * 24),//一天
        UPLOAD_FREQUENCY_HOURLY(1000 * 60 * 60);//一个小时

        private long intervalMillis;//时间 millis

        Frequency(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public long getIntervalMillis() {
            return intervalMillis;
        }
    }

    private String name;
    private String id;//分类id
    private Frequency frequency;//分类 频率

    public Category(@NonNull String name, @NonNull String id, @NonNull Frequency frequency) {
        this.name = name;
        this.id = id;
        this.frequency = frequency;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public Frequency getFrequency() {
        return frequency;
    }
}
