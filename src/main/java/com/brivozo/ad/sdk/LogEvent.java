package com.brivozo.ad.sdk;

import android.content.Context;
import android.os.Bundle;

import com.brivozo.ad.sdk.iout.ILogEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Lazy singleton that forwards ad events to Firebase Analytics as SELECT_CONTENT. volatile keeps
 * the double-checked locking correct.
 */
public class LogEvent implements ILogEvent {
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
     * Calls made before init are silently dropped. result must not be null, and other is ignored.
     * item_type is sent as CONTENT_TYPE.
     */
    @Override
    public void logEvent(Bundle result, Object other) {
        if (mFirebaseAnalytics != null) {
            Bundle event = new Bundle();
            event.putString(FirebaseAnalytics.Param.ITEM_ID, result.getString("item_id"));
            event.putString(FirebaseAnalytics.Param.ITEM_NAME, result.getString("item_name"));
            event.putString(FirebaseAnalytics.Param.CONTENT_TYPE, result.getString("item_type"));

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, event);
        }
    }

    /**
     * The slot id fills both ITEM_ID and ITEM_NAME.
     */
    public void logEvent(String slotid, String from) {
        Bundle result = new Bundle();
        result.putString("item_id", slotid);
        result.putString("item_name", slotid);
        result.putString("item_type", from);
        logEvent(result, null);
    }
}
