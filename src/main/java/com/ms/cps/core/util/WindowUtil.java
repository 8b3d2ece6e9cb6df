package com.ms.cps.core.util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    /**
     * Makes the window full screen, without title or status bar; call before setContentView.
     */
    public static void handleStatusBar(Window window) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
