/*
 * Offers a null-tolerant equality check and a lookup of the top activity of the first task that
 * getRunningTasks reports.
 */
package com.brivozo.ad.sdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

public final class Utils {
    public static boolean equals(Object a, Object b) {
        boolean equal = true;
        // The same reference, including two nulls, is equal.
        if (a == b) {
            return equal;
        }
        // Past the identity check, a null a is never equal to anything, and otherwise a.equals(b)
        // decides.
        if ((a != null) && (a.equals(b))) {
        }else{
            equal = false;
        }

        return  equal;
    }

    public static ComponentName getTopComponentName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        // Without an activity manager, null is returned.
        if (activityManager == null) {
            return null;
        }
        ActivityManager.RunningTaskInfo topTaskInfo = activityManager.getRunningTasks(1).get(0);
        return topTaskInfo.topActivity;
    }
}
