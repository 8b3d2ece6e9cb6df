package com.ms.cps;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.standin.StandInServer;
import com.ms.cps.sdk.AdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One start per JVM: a saved config that has not expired wins over the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedConfigTest {

    @Test
    public void unexpiredSavedConfigWinsOverTheServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // create_time is the current time and expire_interval_time is 3600000 ms, so the saved
        // entry is still valid for an hour when the SDK starts.
        app.getSharedPreferences("adConfig", Context.MODE_PRIVATE).edit().putString("adConfig",
                "{\"ad_config\":[{\"ad_type\":\"interstitial\",\"pid\":\"saved\",\"max_count\":1}],"
                        + "\"create_time\":" + System.currentTimeMillis() + ",\"expire_interval_time\":3600000}").commit();
        try (StandInServer server = HostSupport.server("[]", "c1")) {
            server.answer("/config/v1/app",
                    "{\"ad_config\":[{\"ad_type\":\"interstitial\",\"pid\":\"server\",\"max_count\":1}],\"expire_interval_time\":3600000}");

            AdSdk.start(app, "app-key");
            // the interstitial handler loads the entry's pid, which the load statistics tell
            await(() -> server.statistics().stream().anyMatch(line -> line.contains("ac=loadAd")));

            // The server's config is still fetched exactly once; it just does not replace the
            // saved one.
            assertEquals(1, server.requestCount("/config/v1/app"));
            assertEquals(1, server.statistics().stream().filter(line -> line.contains("ac=loadAd")).count());
            // With exactly one load line in all, this match proves that the single load used the
            // saved pid and not "server".
            assertEquals(1, server.statistics().stream().filter(line -> line.contains("ac=loadAd`appId=app-key`pid=saved")).count());
        }
    }
}
