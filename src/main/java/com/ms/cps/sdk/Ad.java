/*
 * Common contract for ad units: load them from a request, and report their events to one listener.
 */
package com.ms.cps.sdk;

public interface Ad {
    void loadAd(   AdRequest request   );
    void setAdListener(   AdListener adListener  );
}
