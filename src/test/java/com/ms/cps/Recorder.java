/*
 * Listener for the ad tests: each callback appends its name to one shared list in call order, so a
 * test can wait for an event or compare the whole sequence.
 */
package com.ms.cps;

import com.ms.cps.sdk.Ad;
import com.ms.cps.sdk.AdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A host's ad listener that notes, in order, "loaded", "showed", "clicked", "closed" and "error:CODE".
 */
public class Recorder implements AdListener {
    /**
     * CopyOnWriteArrayList lets SDK threads append while the test thread polls and reads the list.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public boolean has(String event) {
        return events.contains(event);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        events.add("loaded");
    }

    @Override
    public void onAdError(Ad ad, int errorCode, String errorMsg) {
        // Only the code is kept, so tests compare against "error:" plus an AdError constant.
        events.add("error:" + errorCode);
    }

    @Override
    public void onAdClosed(Ad ad) {
        events.add("closed");
    }

    @Override
    public void onAdClicked(Ad ad) {
        events.add("clicked");
    }

    @Override
    public void onAdShowed(Ad ad) {
        events.add("showed");
    }
}
