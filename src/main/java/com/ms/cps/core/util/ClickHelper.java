package com.ms.cps.core.util;

import android.content.Intent;
import android.net.Uri;

import com.ms.cps.core.component.ContextManager;

public class ClickHelper {

    /**
     * Opens the ad's click URL in a browser activity, in a new task since the app context starts
     * it.
     */
    public static void click(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextManager.appContext().startActivity(intent);
    }
}
