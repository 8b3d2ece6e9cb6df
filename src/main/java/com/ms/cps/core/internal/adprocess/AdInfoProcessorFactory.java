/*
 * Picks an ad response processor by name; the switch has only a default branch, so every name
 * yields ContentFillProcessor.
 */
package com.ms.cps.core.internal.adprocess;

import com.ms.cps.core.pattern.Instance;

public class AdInfoProcessorFactory {
    public static AdInfoProcessor create(String processName) {
        AdInfoProcessor processor;
        // A null name throws NullPointerException here, because a Java string switch calls
        // hashCode on it.
        switch (processName) {
            default:
                processor = Instance.of(ContentFillProcessor.class);
        }
        return processor;
    }
}
