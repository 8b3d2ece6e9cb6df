/*
 * Runs startup once per process as a chain of stages posted to a main-looper Handler: init, config
 * request, start notification, stop notification and reset, with each stage posting the next. init
 * moves state from 0 to 1 and nothing sets it back, so later init calls return at once. The
 * fetched or stored ad config is passed to handlers from the factory, while startup listeners get
 * onStart and then onStop. Callbacks registered before reset wait in initCallbacks and are told
 * when reset sets state to 2; later registrations are answered at once.
 */
package com.ms.cps.core.internal.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.ms.cps.common.base.Preconditions;
import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.common.core.Logger;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.component.MainThreadPoster;
import com.ms.cps.core.internal.adhandler.AdHandler;
import com.ms.cps.core.internal.adhandler.AdHandlerFactory;
import com.ms.cps.core.net.HttpClient;
import com.ms.cps.core.net.ResponseCallback;
import com.ms.cps.core.net.model.AdConfig;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.net.model.AppIdRequest;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.util.SpAdUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StartupController {

    /**
     * Created lazily by postStage and dropped by reset, so register falls back to
     * MainThreadPoster's handler when no startup is running.
     */
    private static Handler handler;

    private static final int INIT_STAGE_INIT = 0;

    private static final int INIT_STAGE_REQUEST_CONFIG = 1;

    private static final int INIT_STAGE_NOTIFY_START = 2;

    private static final int INIT_STAGE_NOTIFY_STOP = 3;

    private static final int INIT_STAGE_RESET = 4;

    /**
     * Set by init; quietInit leaves it null, and applyConfig then does nothing.
     */
    private static AdHandlerFactory handlerFactory;

    /**
     * Being a set, it notifies a callback object once even if that object was registered twice
     * before completion.
     */
    private static Set<InitCallback> initCallbacks = new HashSet<>();

    private static List<StartupListener> startupListeners = new ArrayList<>();

    // 0=未开始 1=已开始 2=结束
    private static volatile int state;

    private static Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_STAGE_INIT: {
                    stageInit();
                    return true;
                }
                case INIT_STAGE_REQUEST_CONFIG: {
                    requestConfig();
                    break;
                }
                case INIT_STAGE_NOTIFY_START: {
                    notifyStart();
                    return true;
                }
                case INIT_STAGE_NOTIFY_STOP: {
                    notifyStop();
                    return true;
                }
                case INIT_STAGE_RESET:
                    reset();
                    return true;
            }
            return false;
        }
    };

    /**
     * Stages go through the message queue instead of being called directly, so each one runs in
     * its own main-loop turn after work posted earlier.
     */
    private static void postStage(int stage) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), messageCallback);
        }
        Message message = handler.obtainMessage(stage);
        handler.sendMessage(message);
    }

    /**
     * The set is cleared after notifying, so each waiting callback hears the result only once.
     */
    private static void notifyCallbacks(String errorMsg) {
        for (InitCallback initCallback : initCallbacks) {
            initCallback.onComplete(errorMsg);
        }
        initCallbacks.clear();
    }

    private static void registerCallback(@NonNull InitCallback callback) {
        // Callbacks are only touched on the main thread; on any other thread Preconditions.check
        // receives false and the callback is not stored.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Preconditions.check(false, "register should be call in main thread");
            return;
        }
        String errorMsg = null;
        switch (state) {
            case 0:
                errorMsg = "sdk should be initialed";
                // falls through: the callback is told at once that init has not run
            case 2: {
                initCallbacks.add(callback);
                notifyCallbacks(errorMsg);
                break;
            }
            case 1:
                initCallbacks.add(callback);
        }
    }

    /**
     * Chooses the config to apply: an unexpired stored config wins over the fresh one. For
     * example, a fresh config plus an unexpired stored one applies the stored one, while a failed
     * request (null) plus an expired stored one applies nothing. The chosen config is saved again,
     * and each AdConfig is given a handler from the factory.
     */
    private static void applyConfig(AdConfigCache configCache) {
        AdConfigCache prevConfigCache = SpAdUtil.getResponseAdConfig();
        if (prevConfigCache != null && !prevConfigCache.isExpired()) {
            configCache = prevConfigCache;
        }
        // A factory is required, so with none (as after quietInit) the config is neither saved nor
        // handled.
        if (configCache != null && configCache.getAdConfigs() != null && handlerFactory != null) {
            SpAdUtil.saveResponseAdConfig(configCache);
            for (AdConfig adConfig : configCache.getAdConfigs()) {
                AdHandler handler = handlerFactory.createHandler(adConfig);
                if (handler != null) {
                    handler.handle();
                }
            }
        }
    }

    private static void stageInit() {
        MainThreadPoster.initialize();
        Instance.reset();
        // The default listener is added before the start stage is posted, so it receives both
        // onStart and onStop.
        startupListeners.add(new DefaultStartupListener());
        postStage(INIT_STAGE_REQUEST_CONFIG);
    }

    private static void requestConfig() {
        // The request is asynchronous, so applyConfig runs on OkHttp's callback thread whenever
        // the response arrives, while the start stage is posted straight away without waiting for
        // it.
        HttpClient.getInstance().post(BuildConfig.baseUrl + "config/v1/app", new AppIdRequest(SpAdUtil.getAdAppKey()), new ResponseCallback<AdConfigCache>() {
            @Override
            public void onSuccess(AdConfigCache adConfigCache) {
                Logger.info("init", "success");
                applyConfig(adConfigCache);
            }

            @Override
            public void onFailure(int status, String msg) {
                Logger.error("init", "init failed " + msg);
                // Even on failure, applyConfig(null) still applies an unexpired stored config.
                applyConfig(null);
            }
        });
        postStage(INIT_STAGE_NOTIFY_START);
    }

    private static void notifyStart() {
        for (StartupListener listener : startupListeners) {
            listener.onStart();
        }
        postStage(INIT_STAGE_NOTIFY_STOP);
    }

    private static void notifyStop() {
        for (StartupListener listener : startupListeners) {
            listener.onStop();
        }
        postStage(INIT_STAGE_RESET);
    }

    /**
     * Synchronized with the state check so that concurrent calls start at most one run; state is
     * set before any stage is posted.
     */
    public static synchronized void init(@NonNull Context context, @NonNull String adAppKey, AdHandlerFactory adHandlerFactory) {
        if (state != 0) {
            return;
        }
        state = 1;
        ContextManager.init(context);
        SpAdUtil.saveAdAppKey(adAppKey);
        handlerFactory = adHandlerFactory;
        postStage(INIT_STAGE_INIT);
    }

    /**
     * Final stage: waiting callbacks get a null error, listeners are cleared and the handler is
     * discarded, so a later postStage would build a new one.
     */
    private static void reset() {
        state = 2;
        notifyCallbacks(null);
        startupListeners.clear();
        handler = null;
    }

    /**
     * Starts from the stored app key with no handler factory, so configs are fetched but not
     * applied; once init has run, only ContextManager.init has any effect.
     */
    public static void quietInit(@NonNull Context context) {
        ContextManager.init(context);
        StartupController.init(context, SpAdUtil.getAdAppKey(), null);
    }

    /**
     * Posts the registration to a main-looper handler so that registerCallback's thread check
     * passes when this is called from any thread.
     */
    public static void register(@NonNull final InitCallback callback) {
        (handler == null ? MainThreadPoster.getHandler() : handler).post(new Runnable() {
            @Override
            public void run() {
                registerCallback(callback);
            }
        });
    }

    /**
     * onComplete gets null after startup completes, or an error message if init was never called.
     */
    public interface InitCallback {
        /**
         * @param errorMsg 错误信息
         */
        void onComplete(String errorMsg);
    }

    public interface StartupListener {
        void onStart();

        void onStop();
    }
}
