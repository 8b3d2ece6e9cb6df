/*
 * Holds process-wide settings shared by the statistic classes: the Application context, the app
 * name used to build directory names, and the registered categories keyed by id.
 */
package com.ms.cps.statistic;

import android.app.Application;
import android.content.Context;

import com.ms.cps.statistic.model.Category;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类 有用户Application
 * 注册统计分类
 * 设置当前运行App的名字
 * 一次注册终身受用
 */

public class StatisticConfig {
    private static Map<String, Category> categories = new HashMap<>();
    private static Application application;
    public static String appName = "MS-CPS";

    public static Context getContext() {
        return application;
    }

    /**
     * 确保一次
     *
     * @param context Activity or Application
     */
    public static void init(Context context) {
        // Any other context is replaced by its application context before the cast below.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        application = (Application) context;
    }

    public static void registerCategories(List<Category> categoryList) {
        // Replaces the whole registry; for a repeated id, the later category wins.
        categories.clear();
        for (Category category : categoryList) {
            categories.put(category.getId(), category);
        }
    }

    public static Map<String, Category> getCategories() {
        return categories;
    }
}
