/*
 * Builds one event as an ordered key/value map seeded with time, category and a random id. It
 * renders the map as a single backtick-separated line, which EventWriter writes to disk.
 */
package com.ms.cps.statistic.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 埋点事件的 Map<String,String>
 */

public abstract class StatisticEvent {
    //定义时间格式
    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);

    private final String category;
    // 添加参数
    private final Map<String, String> params;

    public StatisticEvent(@NonNull String category) {
        this.category = category;
        this.params = new LinkedHashMap<>();
        // SimpleDateFormat is not thread-safe and this instance is shared by all events, so
        // formatting is serialized on it.
        synchronized (dateFormat) {
            this.params.put("tm", dateFormat.format(new Date()));//当前时间
        }
        this.params.put("ct", category);//分类
        this.params.put("id", UUID.randomUUID().toString());//生成唯一标识码
    }

    public String getCategory() {
        return category;
    }

    /**
     * 添加参数
     *
     * @param name  key
     * @param value value
     */
    public void putParam(String name, String value) {
        // Null or empty names are ignored. Reusing tm, ct or id overwrites that value but keeps
        // its place at the front.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        this.params.put(name, value);
    }

    /**
     * 转化 字符串 格式如下：
     * tm=时间`ct=分类`id=唯一Code`name1=value1`name2=value2...nameN=valueN
     *
     * @return 写入的字符串
     */
    @Override
    public String toString() {
        boolean first = true;
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            if (first) {
                first = false;
            } else {
                builder.append('`');
            }

            builder.append(entry.getKey());
            builder.append('=');

            String value = entry.getValue();
            // Null and empty values both render as key=, so a trailing null param x gives
            // "...`x=". Values are not escaped, so a backtick or line break inside one changes the
            // line's structure.
            if (!TextUtils.isEmpty(value)) {
                builder.append(value);
            }
        }
        return builder.toString();
    }
}
