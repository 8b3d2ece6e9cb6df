/*
 * Sets up the statistic pipeline and exposes log as its entry point. init configures
 * StatisticConfig, registers the categories, creates the Uploader and EventWriter, and queues one
 * upload check per category, so files stashed earlier are sent once their interval is due. Each
 * init call replaces the singleton, and getInstance returns null until the first call.
 */
package com.ms.cps.statistic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ms.cps.common.core.Logger;
import com.ms.cps.statistic.model.Category;
import com.ms.cps.statistic.model.StatisticEvent;

import java.util.List;

/**
 * 这个类 用于持有 写/上传
 * 对外接口 log 内容
 */

public class StatisticManager {

    private static StatisticManager instance;
    private static final String TAG = "d";

    private final Uploader uploader;
    private final EventWriter writer;

    private StatisticManager(@NonNull Context context,
                             @NonNull List<Category> categories,
                             String appName) {
        // Must run before new Uploader() and new EventWriter(uploader), because their directory
        // paths read the context and appName when those classes first load.
        StatisticConfig.init(context);
        StatisticConfig.appName = TextUtils.isEmpty(appName) ? StatisticConfig.appName : appName;
        if (categories.isEmpty()) {
            Logger.warn(TAG, "categories is empty");
        }

        //注册分类 与 接口地址
        StatisticConfig.registerCategories(categories);
        //初始化 上传器
        uploader = new Uploader();
        //初始化 写文件
        writer = new EventWriter(uploader);

        //标记为 下一次 检查是否需要上传
        for (Category category : categories) {
            uploader.scheduleUploadCheck(category.getId());
        }
    }

    public static StatisticManager getInstance() {
        return instance;
    }

    public static void init(@NonNull Context context,
                            @NonNull List<Category> categories,
                            String appName) {
        instance = new StatisticManager(context, categories, appName);
    }

    public void log(StatisticEvent event) {
        Logger.info("Statistic", "Logging -> %s", event.toString());
        writer.write(event);
    }
}
