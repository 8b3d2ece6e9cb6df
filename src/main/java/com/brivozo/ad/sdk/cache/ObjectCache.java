/*
 * Stores and fetches Serializable objects by a string key.
 */
package com.brivozo.ad.sdk.cache;

import java.io.Serializable;

public interface ObjectCache {

    Serializable getObject(String key);

    void putObject(Serializable object, String key);

}
