/*
 * Checks that creating MLService and giving it one start command sends exactly one broadcast, with
 * the action com.brivozo.data.ACTION.
 */
package com.brivozo.ad.mars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MLServiceTest {

    @Test
    public void startBroadcastsDataAction() {
        // Start flags 0 and start id 1.
        Robolectric.buildService(MLService.class).create().startCommand(0, 1);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.brivozo.data.ACTION", sent.get(0).getAction());
    }
}
