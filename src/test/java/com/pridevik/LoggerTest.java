/*
 * Checks Logger through one DefaultPrinter, whose output Robolectric's ShadowLog records. Each
 * call should give a single INFO entry under the NO_TAG tag, formatted only when arguments are
 * passed.
 */
package com.pridevik;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @BeforeClass
    public static void addPrinterOnce() {
        // The printer is added once for the class, so each log call reaches just this one printer.
        Logger.addPrinter(new DefaultPrinter());
    }

    private static void assertLoggedOnce(String expected) {
        // Robolectric clears ShadowLog between tests, so the count of one covers only this test's
        // call.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NO_TAG");
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals(expected, logs.get(0).msg);
    }

    @Test
    public void argsAreFormattedAndPrintedAtInfo() {
        Logger.log("x %s", "y");
        assertLoggedOnce("x y");
    }

    @Test
    public void messageWithoutArgsIsPrintedVerbatim() {
        Logger.log("100% sure %s");
        // Without arguments the percent signs are not read as a format, so the text passes through
        // unchanged.
        assertLoggedOnce("100% sure %s");
    }

    @Test
    public void emptyMessageIsReplaced() {
        Logger.log("");
        // An empty message is printed as this fixed text.
        assertLoggedOnce("Empty/NULL log message");
    }
}
