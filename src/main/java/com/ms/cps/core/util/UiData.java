package com.ms.cps.core.util;

import com.ms.cps.core.component.ContextManager;

/**
 * Screen figures for the ad templates; Instance makes the one instance.
 */
public class UiData {

    private UiData() {
    }

    /**
     * The window width in px.
     */
    public int winWidth() {
        return ContextManager.resources().getDisplayMetrics().widthPixels;
    }
}
