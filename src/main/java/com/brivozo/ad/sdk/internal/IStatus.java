/*
 * String codes for slot and site states, plus a long -1.
 */
package com.brivozo.ad.sdk.internal;

public interface IStatus {
    String slotIdle = "0";
    String slotBusying = "1";
    String siteWaiting = "0";
    String siteCalled = "1";
    long reqForCache = -1l;
}
