package com.ms.cps.core.util;

import com.ms.cps.core.component.ContextManager;

/**
 * dp to px by the display density.
 */
public class SizeHelper {

    public static int dp(int dp) {
        return dp((float) dp);
    }

    /**
     * Rounded to the nearest px.
     */
    public static int dp(float dp) {
        return Math.round(dpf(dp));
    }

    public static float dpf(float dp) {
        return dp * ContextManager.resources().getDisplayMetrics().density;
    }
}
