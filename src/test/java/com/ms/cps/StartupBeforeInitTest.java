/*
 * Checks that a StartupController callback registered before AdSdk.start gets the not-initialized
 * message. MainThreadPoster is initialized first, and the main looper is idled before the check so
 * that a reply posted there has run.
 */
package com.ms.cps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ms.cps.core.component.MainThreadPoster;
import com.ms.cps.core.internal.startup.StartupController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Needs a JVM where AdSdk.start has not run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupBeforeInitTest {

    @Test
    public void callbackRegisteredBeforeStartIsToldTheSdkIsNotInitialized() {
        MainThreadPoster.initialize();
        String[] answer = {"none"};
        StartupController.register(errorMsg -> answer[0] = errorMsg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sdk should be initialed", answer[0]);
    }
}
