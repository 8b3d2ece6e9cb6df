/*
 * Checks AdLog's output through Robolectric's log. Each level logs under "[MSDK] " plus the
 * caller's file name, and its message begins with the calling method and its file:line. dForJSON
 * indents JSON by nesting level. Turning logging off silences every method.
 */
package com.brivozo.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLogTest {
    /**
     * The expected tag is "[MSDK] " plus the name of this test's file.
     */
    private static final String TAG = "[MSDK] AdLogTest.java";

    @Test
    public void levelsLogWithCallerTagAndLocation() {
        // The line number is taken on the same line as AdLog.i, so the expected location matches;
        // moving the call to another line breaks the test.
        int line = new Throwable().getStackTrace()[0].getLineNumber(); AdLog.i("hello");
        AdLog.d("d");
        AdLog.v("v");
        AdLog.w("w");
        AdLog.e("e");
        AdLog.wtf("wtf");
        AdLog.printMessage("p");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
        assertEquals(7, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("levelsLogWithCallerTagAndLocation(AdLogTest.java:" + line + ")hello",
                logs.get(0).msg);
        // wtf logs at ASSERT and printMessage at ERROR.
        int[] types = {Log.DEBUG, Log.VERBOSE, Log.WARN, Log.ERROR, Log.ASSERT, Log.ERROR};
        String[] msgs = {"d", "v", "w", "e", "wtf", "p"};
        for (int i = 0; i < types.length; i++) {
            ShadowLog.LogItem item = logs.get(i + 1);
            assertEquals(types[i], item.type);
            assertTrue(item.msg, item.msg.startsWith("levelsLogWithCallerTagAndLocation(AdLogTest.java:"));
            assertTrue(item.msg, item.msg.endsWith(")" + msgs[i]));
        }
    }

    @Test
    public void dForJsonIndentsWithTabsPerLevelIgnoringQuotedBrackets() {
        // Brackets inside the quoted "s" value stay on one line, while each real level adds one
        // tab.
        AdLog.dForJSON("{\"a\":1,\"b\":[2],\"s\":\"{x,[y]}\"}");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        ShadowLog.LogItem item = logs.get(logs.size() - 1);
        assertEquals(Log.DEBUG, item.type);
        assertTrue(item.msg, item.msg.endsWith(
                ")" + "{\n\t\"a\":1,\n\t\"b\":[\n\t\t2\n\t],\n\t\"s\":\"{x,[y]}\"\n}"));
    }

    @Test
    public void disabledLogIsSilent() {
        AdLog.setEnabledLog(false);
        try {
            AdLog.d("x");
            AdLog.dForJSON("{}");
            AdLog.i("x");
            AdLog.v("x");
            AdLog.w("x");
            AdLog.e("x");
            AdLog.wtf("x");
            AdLog.printMessage("x");
        } finally {
            // Logging is turned back on in finally so later tests still log.
            AdLog.setEnabledLog(true);
        }
        // Any tag starting with "[MSDK]" would mean AdLog wrote something while switched off.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.tag, !item.tag.startsWith("[MSDK]"));
        }
    }
}
