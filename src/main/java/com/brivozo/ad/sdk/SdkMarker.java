package com.brivozo.ad.sdk;

/**
 * Marks the SDK's own views, such as MAdContainer.
 */
public interface SdkMarker {
}
