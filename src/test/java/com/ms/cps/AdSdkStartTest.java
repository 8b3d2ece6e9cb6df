/*
 * Checks what AdSdk.start does with a saved config. A banner config in preferences with
 * create_time 1 and expire_interval_time 1 has long expired, so the server's fresh config replaces
 * it. An interstitial load issued between two start calls must wait for start-up and then report
 * loaded.
 */
package com.ms.cps;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.standin.StandInServer;
import com.ms.cps.core.util.SpAdUtil;
import com.ms.cps.sdk.AdRequest;
import com.ms.cps.sdk.AdSdk;
import com.ms.cps.sdk.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One start per JVM: a saved config that has expired gives way to the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    @Test
    public void startRunsItsStagesOnceAndReleasesALoadWaitingForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the stale config before start reads it.
        app.getSharedPreferences("adConfig", Context.MODE_PRIVATE).edit().putString("adConfig",
                "{\"ad_config\":[{\"ad_type\":\"banner\",\"pid\":\"stale\"}],\"create_time\":1,\"expire_interval_time\":1}").commit();
        try (StandInServer server = HostSupport.server("[]", "s1")) {
            server.answer("/config/v1/app", "{\"ad_config\":[{\"ad_type\":\"banner\",\"pid\":\"fresh\"}],\"expire_interval_time\":3600000}");
            Recorder recorder = new Recorder();
            InterstitialAd ad = new InterstitialAd();
            ad.setAdListener(recorder);

            AdSdk.start(app, "app-key");
            ad.loadAd(AdRequest.newBuilder().pub("early").build());
            // The second start must not run the stages again: the test later expects one config
            // request and one pv statistics line.
            AdSdk.start(app, "app-key");
            await(() -> recorder.has("loaded") && SpAdUtil.getAdConfig("banner").getPid().equals("fresh"));

            assertEquals(1, server.requestCount("/config/v1/app"));
            assertEquals(1, server.statistics().stream().filter(line -> line.contains("`ct=pv`")).count());
            // The fresh config is also written back to preferences.
            assertTrue(app.getSharedPreferences("adConfig", Context.MODE_PRIVATE).getString("adConfig", "").contains("fresh"));
        }
    }
}
