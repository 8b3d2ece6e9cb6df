/*
 * Checks SqliteObjectCache and MSPUtils against the Robolectric application context. The cache
 * keeps the last value per key and keeps data across instances. The preferences keep int, boolean,
 * String, float and long values, and clear removes all of them.
 */
package com.brivozo.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brivozo.ad.sdk.cache.SqliteObjectCache;
import com.brivozo.ad.sdk.util.MSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CacheAndPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cachePutReplacesEarlierValueAndMissingKeyIsNull() {
        SqliteObjectCache cache = new SqliteObjectCache(context);
        // putObject takes the value first and the key second; the second put replaces "first".
        cache.putObject("first", "key");
        cache.putObject("second", "key");

        assertEquals("second", cache.getObject("key"));
        assertNull(cache.getObject("missing"));
    }

    @Test
    public void cacheValueSurvivesNewInstance() {
        new SqliteObjectCache(context).putObject(new ArrayList<>(Arrays.asList(1, 2)), "list");

        // A fresh instance reads the list back, so the value is stored in the database, not in the
        // instance.
        assertEquals(Arrays.asList(1, 2), new SqliteObjectCache(context).getObject("list"));
    }

    @Test
    public void preferencesStoreAndReadEachSupportedType() {
        MSPUtils.saveData(context, "int", 7);
        MSPUtils.saveData(context, "bool", true);
        MSPUtils.saveData(context, "str", "v");
        MSPUtils.saveData(context, "float", 1.5f);
        MSPUtils.saveData(context, "long", 1L << 40);

        // The default's type chooses which getter is used, so each read passes a default of the
        // stored type.
        assertEquals(7, MSPUtils.getData(context, "int", 0));
        assertEquals(true, MSPUtils.getData(context, "bool", false));
        assertEquals("v", MSPUtils.getData(context, "str", ""));
        assertEquals(1.5f, MSPUtils.getData(context, "float", 0f));
        assertEquals(1L << 40, MSPUtils.getData(context, "long", 0L));
        // A double default is not a supported type, so the read returns null even though "int"
        // holds 7.
        assertNull(MSPUtils.getData(context, "int", 0.5d));
    }

    @Test
    public void preferencesClearRemovesEverything() {
        MSPUtils.saveData(context, "int", 7);
        MSPUtils.saveData(context, "str", "v");

        MSPUtils.clear(context);

        // After clear, both reads fall back to the given defaults.
        assertEquals(0, MSPUtils.getData(context, "int", 0));
        assertEquals("gone", MSPUtils.getData(context, "str", "gone"));
    }
}
