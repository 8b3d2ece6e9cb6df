/*
 * Stores each statistic event as its own small file in a per-app work directory, then hands every
 * file of that event's category to the uploader. write only queues a job on the collector
 * executor. writeEvent builds a unique file name and writes the event line followed by an end-flag
 * line. It then passes the category's whole file list to Uploader.stashAndUpload, which moves
 * those files out of the work directory. Files left behind by a failed move are listed again with
 * the next event of their category.
 */
package com.ms.cps.statistic;

import android.os.Process;
import android.support.annotation.NonNull;

import com.ms.cps.common.io.IoUtils;
import com.ms.cps.core.executor.NamedScheduledExecutor;
import com.ms.cps.statistic.model.StatisticEvent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

import okio.BufferedSink;
import okio.Okio;

/**
 * 这个类是真正写文件的地方
 */

class EventWriter {

    private static final String TAG = "a";
    /**
     * Computed once, when the class is first initialized, so StatisticConfig.init and appName must
     * already be set. Later changes to appName do not move this directory.
     */
    private static final String cacheDir = IoUtils.joinPath(
            IoUtils.getBaseDir(StatisticConfig.getContext()),
            StatisticConfig.appName + "work");

    private Uploader uploader;
    private ScheduledThreadPoolExecutor executor = new NamedScheduledExecutor("collector", true);
    private static final String NEW_LINE = System.getProperty("line.separator");
    private static final AtomicLong sequence = new AtomicLong();

    EventWriter(@NonNull Uploader uploader) {
        IoUtils.mkdirs(cacheDir);
        this.uploader = uploader;
    }

    /**
     * 得到所有前缀的文件(已统计未上传或上传失败的)
     *
     * @param prefix 文件前缀
     * @return 待上传的文件列表
     */
    @NonNull
    private List<File> listFilesByPrefix(@NonNull String prefix) {
        File[] files = new File(cacheDir).listFiles(new FileNamePrefixFilter(prefix));
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }

    /**
     * 写一次统计内容
     *
     * @param event 具体埋点内容
     */
    private void writeEvent(@NonNull StatisticEvent event) {
        String category = event.getCategory();
        //新建一个文件 名字:分类id-进程id-当前时间-序号; the number keeps events of the same millisecond
        // from overwriting each other.
        File file = new File(cacheDir, category + '-' + Process.myPid() + '-' + System.currentTimeMillis()
                + '-' + sequence.incrementAndGet());

        BufferedSink sink = null;
        try {
            //创建流到文件中 写入内容 + 换行符
            //写入结束标识 ms_statistic_end_flag + 换行符
            sink = Okio.buffer(Okio.sink(file));
            // The upload reader keeps the first line only when the second line contains the end
            // flag. A half-written file, or an event string holding a line break, is therefore
            // skipped later as damaged.
            sink.writeUtf8(event.toString() + NEW_LINE + "ms_statistic_end_flag" + NEW_LINE);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭流
            IoUtils.closeQuietly(sink);
        }

        //文件上传
        uploader.stashAndUpload(listFilesByPrefix(category), category);
    }

    /**
     * 写入埋点日志
     *
     * @param event 具体数据
     */
    public void write(@NonNull final StatisticEvent event) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                writeEvent(event);
            }
        });
    }
}
