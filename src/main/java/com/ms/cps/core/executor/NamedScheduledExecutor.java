/*
 * A single-thread scheduled executor whose worker threads carry the given name, run at minimum
 * priority as daemons, and log uncaught errors under that name. schedule, scheduleWithFixedDelay
 * and submit wrap each Runnable in SafeRunnable before handing it to the base class. When
 * keepAlive is false, the core thread exits after 10 ms idle and a new one is created for the next
 * task.
 */
package com.ms.cps.core.executor;

import android.support.annotation.NonNull;

import com.ms.cps.common.base.Preconditions;
import com.ms.cps.common.core.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class NamedScheduledExecutor extends ScheduledThreadPoolExecutor {


    public NamedScheduledExecutor(final String name, final boolean keepAlive) {
        super(1, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                final Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                thread.setPriority(Thread.MIN_PRIORITY);
                // Prefixes the default factory's name; for example, name "stats" turns
                // "pool-1-thread-1" into "stats-pool-1-thread-1".
                thread.setName(name + "-" + thread.getName());
                thread.setDaemon(true);

                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        Logger.error(name, "Thread [%s] with error [%s]", t.getName(), e.getMessage());
                    }
                });

                return thread;
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Logger.warn(name, "Runnable [%s] rejected from [%s] ", r.toString(), name);
                // A rejected task, for example one submitted after shutdown, is logged and then
                // treated as a failed precondition.
                Preconditions.check(false);
            }
        });

        // allowCoreThreadTimeOut(true) requires a positive keep-alive time, so the 10 ms value is
        // set before it.
        if (!keepAlive) {
            setKeepAliveTime(10L, TimeUnit.MILLISECONDS);
            allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return super.schedule(new SafeRunnable(command), delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return super.scheduleWithFixedDelay(new SafeRunnable(command), initialDelay, delay, unit);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return super.submit(new SafeRunnable(task));
    }


    private static class SafeRunnable implements Runnable {

        private Runnable task;

        SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Catching Throwable means the executor sees every run as a normal completion. A
            // throwing fixed-delay task is therefore still rescheduled, and a submitted task's
            // Future completes normally.
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
                Preconditions.report(e);
            }
        }
    }
}
