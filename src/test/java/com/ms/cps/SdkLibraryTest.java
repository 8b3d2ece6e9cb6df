package com.ms.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.ms.cps.common.base.Preconditions;
import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.internal.adprocess.AdInfoProcessorFactory;
import com.ms.cps.core.net.GsonProvider;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.stats.request.QueryParams;
import com.ms.cps.core.util.HashHelper;
import com.ms.cps.view.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkLibraryTest {

    @Test
    public void queryParamsFollowIdOrderAndEncodeOnlyPackageAndVersionName() {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.init(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0 beta&x";
        ShadowBuild.setModel("Pix 9&a");

        String query = QueryParams.newBuilder().withCountry("ad").withModel().withVersionName().withPackageName()
                .withPlatform().build().toQueryString();

        assertEquals("pf=android&pkg=" + app.getPackageName() + "&ve=1.0+beta%26x&model=Pix 9&a&ct=ad", query);
        assertNull(QueryParams.newBuilder().build().toQueryString());
    }

    @Test
    public void md5IsLowerHexAndCollectionsHashInTheirOrder() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashHelper.digestMd5("abc"));
        assertEquals("", HashHelper.digestMd5(""));
        assertEquals(HashHelper.digestMd5("abc"), HashHelper.digestMd5(List.of("a", "bc")));
        assertNotEquals(HashHelper.digestMd5(List.of("a", "bc")), HashHelper.digestMd5(List.of("bc", "a")));
    }

    @Test
    public void adWithoutContentTakesItsTitleAndAReplyWithoutAdsIsDropped() {
        ResponseAdInfo reply = GsonProvider.getGson().fromJson(
                "{\"ads\":[{\"title\":\"T1\",\"content\":\"\"},{\"title\":\"T2\",\"content\":\"C2\"}]}", ResponseAdInfo.class);

        ResponseAdInfo processed = AdInfoProcessorFactory.create("banner").process(reply);

        assertEquals("T1", processed.getAds().get(0).getContent());
        assertEquals("C2", processed.getAds().get(1).getContent());
        assertNull(AdInfoProcessorFactory.create("banner").process(GsonProvider.getGson().fromJson("{\"ads\":[]}", ResponseAdInfo.class)));
    }

    static class Single {
        private Single() {
        }
    }

    @Test
    public void instanceKeepsOnePerClassUntilDestroyedOrReset() {
        Single first = Instance.of(Single.class);
        assertSame(first, Instance.of(Single.class));
        Instance.destroy(Single.class);
        Single second = Instance.of(Single.class);
        assertNotSame(first, second);
        Instance.reset();
        assertNotSame(second, Instance.of(Single.class));
    }

    @Test
    public void countdownCountsDownThenEnables() {
        ContextManager.init(RuntimeEnvironment.getApplication());
        CountdownView countdown = new CountdownView(RuntimeEnvironment.getApplication());
        TextView label = (TextView) countdown.getChildAt(1);

        countdown.startCountdown(3, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", label.getText().toString());
        assertFalse(countdown.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("\u00d7", label.getText().toString());
        assertTrue(countdown.isEnabled());
    }

    @Test
    public void failedCheckThrowsOnlyInDebug() {
        boolean debug = BuildConfig.debug;
        try {
            BuildConfig.debug = true;
            assertThrows(IllegalStateException.class, () -> Preconditions.check(false, "broken"));
            Preconditions.check(true, "fine");
            BuildConfig.debug = false;
            Preconditions.check(false, "logged only");
        } finally {
            BuildConfig.debug = debug;
        }
    }
}
