/*
 * Moves written event files into a stash directory and uploads each category's stashed files once
 * its interval has passed since the last successful upload. Every entry point submits a task to
 * the uploader executor, and HTTP results come back through postUploadResult onto the same
 * executor, so pendingFiles and deferredCategories are touched only from its tasks. While a
 * category has an upload in flight, checks for it are deferred and rescheduled when the result is
 * handled. On success the stored update time is renewed and the sent files are deleted; on failure
 * they stay stashed for a later attempt.
 */
package com.ms.cps.statistic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ms.cps.common.base.Preconditions;
import com.ms.cps.common.core.Logger;
import com.ms.cps.common.io.IoUtils;
import com.ms.cps.core.executor.NamedScheduledExecutor;
import com.ms.cps.statistic.model.Category;
import com.ms.cps.update.UpdateTimeStore;
import com.ms.cps.statistic.upload.HttpUploader;
import com.ms.cps.statistic.upload.UploadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 上传器
 * 主要干了一下几件事
 * 1  每个分类按其频率上传
 * 2  要想执行上传 先把各分类的写好的统计文件 移动到另一个文件夹
 */
class Uploader {

    private static final String TAG = "e";
    //上传文件的路径
    private static final String stashDir = IoUtils.joinPath(
            IoUtils.getBaseDir(StatisticConfig.getContext()),
            StatisticConfig.appName + "stash");

    private ScheduledThreadPoolExecutor executor;
    private static HttpUploader httpUploader = new HttpUploader();


    /**
     * Files of the upload currently in flight, per category id; a key being present means that
     * category is busy.
     */
    private Map<String, List<File>> pendingFiles = new HashMap<>();
    /**
     * Categories whose check arrived while busy; all of them are checked again after the next
     * upload result of any category.
     */
    private Set<String> deferredCategories = new HashSet<>();


    public Uploader() {
        executor = new NamedScheduledExecutor("uploader", true);
        //创建上传文件夹
        IoUtils.mkdirs(stashDir);
    }

    /**
     * 结果回调
     *
     * @param categoryId 分类
     * @param result     结果
     * @param msg        结果详细信息
     */
    private void postUploadResult(final String categoryId, final int result, final String msg) {
        // Results may arrive on an HTTP callback thread, so they are handed back to the executor
        // before the shared collections are touched.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                handleUploadResult(categoryId, result, msg);
            }
        });
    }

    /**
     * 移动到上传文件址
     *
     * @param files 要上传的文件
     */
    private void moveToStash(@NonNull List<File> files) {
        for (File file : files) {
            // A file that cannot be renamed stays in the work directory and is listed again with
            // the next event of its category.
            if (!file.renameTo(new File(stashDir, file.getName()))) {
                Logger.warn(TAG, "Cannot move file[%s] to stash[%s]", file.getName(), stashDir);
            }
        }
    }

    /**
     * 到达分类的上传频率时上传
     *
     * @param categoryId 分类id
     */
    private void uploadIfDue(String categoryId) {
        boolean shouldUpload = false;
        /**得到分类*/
        Category category = StatisticConfig.getCategories().get(categoryId);
        if (category == null) {
            Logger.error(TAG, "ensure you have this category it's name is" + categoryId);
            Preconditions.checkState(false);
        } else {
            /**得到分类的 上一次的上传时间*/
            long lastUpdate = UpdateTimeStore.getUpdateTime(categoryId);
            //如果时间超过频率
            shouldUpload = (System.currentTimeMillis() - lastUpdate) >= category.getFrequency()
                    .getIntervalMillis();
        }
        if (shouldUpload) {
            uploadCategory(categoryId);
        }
    }

    /**
     * @param categoryId 分类ID
     * @param result     结果代码
     * @param msg        返回的结果
     */
    private void handleUploadResult(@NonNull String categoryId, int result, String msg) {
        // Result 0 comes only from onSuccess, and HttpUploader also reports success when no file
        // was readable or reading failed, so those files are deleted here as well.
        if (result == 0) {
            // The next upload of the category is due one interval after this one.
            UpdateTimeStore.saveUpdateTime(categoryId, System.currentTimeMillis());
            //根据 分类名字 得到上传成功的文件列表
            List<File> files = pendingFiles.remove(categoryId);
            //遍历所有的文件
            if (files != null) {
                for (File file : files) {
                    if (file.delete()) {
                        Logger.debug(TAG, "Delete uploaded file[%s] success", file.getAbsolutePath());
                    }
                }
            }
        } else {
            Logger.warn(TAG, "upload failed with code:" + result + ",msg:" + msg);
        }

        //从上传队列中 移除该分类
        pendingFiles.remove(categoryId);
        // Deferred categories get fresh tasks rather than inline uploads, so each one re-checks
        // its interval against the time just saved.
        for (String deferredCategory : deferredCategories) {
            scheduleUploadCheck(deferredCategory);
        }
        deferredCategories.clear();
    }


    /**
     * 上传文件
     *
     * @param categoryId 分类id
     */
    private void uploadCategory(@NonNull final String categoryId) {
        // A second upload for a busy category is not started; the check is deferred so the same
        // stash files are not sent twice.
        if (pendingFiles.containsKey(categoryId)) {
            deferredCategories.add(categoryId);
            return;
        }

        //找到已经移进上传文件夹的文件
        List<File> files = collectFilesForCategory(categoryId);
        //为空 返回
        if (files == null || files.isEmpty()) {
            return;
        }

        pendingFiles.put(categoryId, files);

        // The category's name, not its id, is passed as the upload address argument.
        Category category = StatisticConfig.getCategories().get(categoryId);
        //上传 参数 1 分类名字 2 上传文件列表 3 结果回调
        httpUploader.upload(
                category.getName(),
                files,
                new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        postUploadResult(categoryId, 0, null);
                    }

                    @Override
                    public void onFailure(int result, String msg) {
                        postUploadResult(categoryId, result, msg);
                    }
                }
        );
    }

    /**
     * 文件筛选
     *
     * @param categoryId 根据分类id得到所有文件 不超过2M
     * @return 上传文件列表
     */
    @Nullable
    private List<File> collectFilesForCategory(@NonNull String categoryId) {
        File[] list = new File(stashDir).listFiles(new FileNamePrefixFilter(categoryId));
        // A null listing, from a missing or unreadable directory, returns null, which
        // uploadCategory treats like an empty one.
        if (list == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        int nowSize = 0;
        for (File file : list) {
            files.add(file);
            nowSize += file.length();
            // The file that crosses 2 MB is still included: files of 1.5 MB and 1 MB both go in,
            // 2.5 MB in total, in whatever order listFiles returned them.
            if (nowSize > 2 * 1024 * 1024) {
                break;
            }
        }
        return files;
    }

    /**
     * 提交一次上传检查
     *
     * @param categoryId 分类ID
     */
    public void scheduleUploadCheck(String categoryId) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                uploadIfDue(categoryId);
            }
        });
    }

    /**
     * Moving and checking run in one task so the check sees the files just stashed.
     */
    public void stashAndUpload(@NonNull final List<File> files, @NonNull final String categoryId) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                moveToStash(files);
                uploadIfDue(categoryId);
            }
        });
    }


}
