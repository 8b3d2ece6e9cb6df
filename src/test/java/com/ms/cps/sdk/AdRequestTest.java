/*
 * Tests AdRequest's builder from inside the SDK package, where getOption can be reached, reading
 * the built options by the integer keys in AdRequestOptionConstant. It covers pid trimming and
 * validation, the key-value map that set builds, option objects merged into a request, and
 * buildUpon making a changed copy while the source request stays as it was.
 */
package com.ms.cps.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ms.cps.core.option.OptionMap;

import org.junit.Test;

import java.util.Map;

/**
 * In the SDK's package to read the options a request carries.
 */
public class AdRequestTest {

    /**
     * Returns the raw option stored under the key, so tests compare it with strings or maps.
     */
    private static Object option(AdRequest request, int key) {
        return request.getOption().get(key);
    }

    @Test
    public void pubTrimsTheIdAndRejectsAnEmptyOne() {
        // Surrounding spaces are removed: "  p1 " becomes "p1".
        assertEquals("p1", AdRequest.newBuilder().pub("  p1 ").build().pid());
        assertThrows(IllegalArgumentException.class, () -> AdRequest.newBuilder().pub(""));
        assertThrows(IllegalArgumentException.class, () -> AdRequest.newBuilder().pub(null));
    }

    @Test
    public void setRejectsEmptyKeyOrValueAndKeepsTheLastValueOfEachKey() {
        assertThrows(IllegalArgumentException.class, () -> AdRequest.newBuilder().set("", "v"));
        assertThrows(IllegalArgumentException.class, () -> AdRequest.newBuilder().set("k", ""));

        // The second set of "a" replaces "1" with "3", and "b" is untouched.
        AdRequest request = AdRequest.newBuilder().set("a", "1").set("b", "2").set("a", "3").build();

        assertEquals(Map.of("a", "3", "b", "2"), option(request, AdRequestOptionConstant.OPTION_KEY_VALUE_MAP));
    }

    @Test
    public void testDeviceIdAndOptionsAreCarriedAndOptionsWin() {
        OptionMap options = OptionMap.create();
        options.put(AdRequestOptionConstant.OPTION_PLACEMENT_ID, "from-option");

        AdRequest request = AdRequest.newBuilder().pub("p1").testDeviceId("device-7")
                .withOption(new AdRequestOption(options)).withOption(new AdRequestOption(null)).build();

        assertEquals("device-7", option(request, AdRequestOptionConstant.OPTION_TEST_DEVICE_ID));
        assertEquals("from-option", request.pid());
    }

    @Test
    public void buildUponStartsFromTheRequestAndLeavesItsPidAlone() {
        AdRequest original = AdRequest.newBuilder().pub("p1").set("a", "1").build();

        // The copy starts with the original's pid and map, then gets p2 and b.
        AdRequest copy = original.buildUpon().pub("p2").set("b", "2").build();

        assertEquals("p2", copy.pid());
        assertEquals(Map.of("a", "1", "b", "2"), option(copy, AdRequestOptionConstant.OPTION_KEY_VALUE_MAP));
        assertEquals("p1", original.pid());
    }
}
