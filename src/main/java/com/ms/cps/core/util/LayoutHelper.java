/*
 * Builds FrameLayout and LinearLayout layout params for views made in code. The FrameLayout
 * overloads call one another from most arguments to fewest, each filling in what its caller left
 * out: no gravity, or one margin for all four sides. Only the three-argument form calls the
 * constructor.
 */
package com.ms.cps.core.util;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Layout params for views built in code; sizes and margins are in px.
 */
public class LayoutHelper {

    public static FrameLayout.LayoutParams createFL(int width, int height) {
        return createFL(width, height, Gravity.NO_GRAVITY);
    }

    public static FrameLayout.LayoutParams createFL(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    /**
     * The one margin applies to all four sides.
     */
    public static FrameLayout.LayoutParams createFL(int width, int height, int gravity, int margin) {
        return createFL(width, height, gravity, margin, margin, margin, margin);
    }

    public static FrameLayout.LayoutParams createFL(int width, int height, int gravity,
                                                    int left, int top, int right, int bottom) {
        // The FrameLayout constructor takes no margins, so they are set on the finished params.
        FrameLayout.LayoutParams params = createFL(width, height, gravity);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    public static LinearLayout.LayoutParams createLL(int width, int height, int gravity) {
        // This constructor has no gravity argument, so the gravity field is set afterwards; it
        // places the child inside its LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = gravity;
        return params;
    }
}
