/*
 * Singleton that forwards log bundles to Firebase Analytics, each as a SELECT_CONTENT event
 * carrying an id, a name and a content type. getInstance creates the one instance lazily with
 * double-checked locking, and init must be given a Context before any event is recorded. The
 * string overload is the convenience entry: it packs a site and an event type into a bundle under
 * the ILogEvent keys and passes it to the bundle overload.
 */
package com.brivozo.ad.sdk;

import android.content.Context;
import android.os.Bundle;

import com.brivozo.ad.sdk.iout.ILogEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LogEvent implements ILogEvent {
    /**
     * Volatile so a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile LogEvent instance;
    private FirebaseAnalytics mFirebaseAnalytics;

    private LogEvent() {

    }

    public static LogEvent getInstance() {
        if (instance == null) {
            synchronized (LogEvent.class) {
                if (instance == null) {
                    instance = new LogEvent();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Calls made before init are silently dropped. params must not be null, and data is ignored.
     * item_type is sent as CONTENT_TYPE.
     */
    @Override
    public void logEvent(Bundle params, Object data) {
        if (mFirebaseAnalytics != null) {
            Bundle event = new Bundle();
            event.putString(FirebaseAnalytics.Param.ITEM_ID, params.getString(KEY_LOG_ID));
            event.putString(FirebaseAnalytics.Param.ITEM_NAME, params.getString(KEY_LOG_NAME));
            event.putString(FirebaseAnalytics.Param.CONTENT_TYPE, params.getString(KEY_LOG_TYPE));

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
        }
    }

    /**
     * The site fills both ITEM_ID and ITEM_NAME.
     */
    public void logEvent(String appSite, String eventType) {
        Bundle params = new Bundle();
        params.putString(KEY_LOG_ID, appSite);
        params.putString(KEY_LOG_NAME, appSite);
        params.putString(KEY_LOG_TYPE, eventType);
        logEvent(params, null);
    }
}
