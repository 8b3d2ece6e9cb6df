/*
 * Checks small SDK helpers one at a time under Robolectric; each test builds its own input and
 * reads the result straight from the helper. Tests that use files, preferences or package info
 * first call ContextManager.init with the current Application. The debug test saves
 * BuildConfig.debug and restores it in finally.
 */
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
import com.ms.cps.core.internal.AdType;
import com.ms.cps.core.internal.adprocess.AdInfoProcessorFactory;
import com.ms.cps.core.net.GsonProvider;
import com.ms.cps.core.net.model.AdConfigCache;
import com.ms.cps.core.net.model.ResponseAdInfo;
import com.ms.cps.core.pattern.Instance;
import com.ms.cps.core.stats.request.QueryParams;
import com.ms.cps.core.util.CacheUtil;
import com.ms.cps.core.util.HashHelper;
import com.ms.cps.core.util.SpAdUtil;
import com.ms.cps.view.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class SdkLibraryTest {

    @Test
    public void queryParamsFollowIdOrderAndEncodeTheFreeTextValues() {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.init(app);
        // The space and ampersand in the version and the model test encoding: a space becomes +
        // and & becomes %26.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0 beta&x";
        ShadowBuild.setModel("Pix 9&a");

        // The expected string lists pf, pkg, ve, model and ct, so output order follows the
        // parameters and not the order of these calls.
        String query = QueryParams.newBuilder().withCountry("ad").withModel().withVersionName().withPackageName()
                .withPlatform().build().toQueryString();

        assertEquals("pf=android&pkg=" + app.getPackageName() + "&ve=1.0+beta%26x&model=Pix+9%26a&ct=ad", query);
        // A builder with nothing added gives null, not an empty query.
        assertNull(QueryParams.newBuilder().build().toQueryString());
    }

    @Test
    public void md5IsLowerHexAndCollectionsHashInTheirOrder() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashHelper.digestMd5("abc"));
        // Empty input gives an empty string, not the digest of zero bytes.
        assertEquals("", HashHelper.digestMd5(""));
        // A list hashes like the concatenation of its items, so ["a","bc"] matches "abc", but
        // swapping the items changes the digest.
        assertEquals(HashHelper.digestMd5("abc"), HashHelper.digestMd5(List.of("a", "bc")));
        assertNotEquals(HashHelper.digestMd5(List.of("a", "bc")), HashHelper.digestMd5(List.of("bc", "a")));
    }

    @Test
    public void typeIdTakesTheDigestsLastEightHexDigitsEvenFromEightUp() {
        // md5("native") ends in e0143796
        assertEquals((int) 0xe0143796L, AdType.getTypeId("native"));
        assertEquals(AdType.NOTIFICATION, AdType.getTypeFromId(AdType.getTypeId(AdType.NOTIFICATION)));
        // The id of "native" is not one that getTypeFromId maps back, so it gives null, while
        // NOTIFICATION round-trips.
        assertNull(AdType.getTypeFromId(AdType.getTypeId("native")));
    }

    @Test
    public void adWithImagesCanBeSerialized() throws IOException {
        ResponseAdInfo reply = GsonProvider.getGson().fromJson("{\"ads\":[{\"title\":\"T\",\"icon\":{\"url\":\"i\"},"
                + "\"images\":[{\"url\":\"m\",\"width\":2}],\"provider_logo\":{\"url\":\"l\"}}]}", ResponseAdInfo.class);

        // writeObject throws NotSerializableException if any nested object, such as an image or
        // logo, is not Serializable; the test passes by not throwing.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reply.getAds().get(0));
    }

    @Test
    public void savingNullClearsTheSavedAdConfig() {
        ContextManager.init(RuntimeEnvironment.getApplication());
        SpAdUtil.saveResponseAdConfig(GsonProvider.getGson().fromJson(
                "{\"ad_config\":[{\"ad_type\":\"banner\"}],\"expire_interval_time\":3600000}", AdConfigCache.class));
        assertEquals("banner", SpAdUtil.getAdConfig("banner").getAdType());

        // After null is saved, reading back gives null instead of the banner config saved just
        // before.
        SpAdUtil.saveResponseAdConfig(null);

        assertNull(SpAdUtil.getResponseAdConfig());
    }

    @Test
    public void cacheSaveCutOffMidwayLeavesTheKeyFreeForTheNextSave() throws IOException {
        ContextManager.init(RuntimeEnvironment.getApplication());
        String key = CacheUtil.key("cut-off");
        // The overridden read throws on the first call, so the "part" bytes are never read and the
        // save fails as a cut-off connection would.
        BufferedSource cutOff = Okio.buffer(new ForwardingSource(new Buffer().writeUtf8("part")) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("connection reset");
            }
        });
        assertThrows(IOException.class, () -> CacheUtil.saveFile(key, cutOff));
        // The failed save must leave no file registered for the key, or the next save would find
        // it taken.
        assertNull(CacheUtil.getCacheFilePath(key));

        // An okio Buffer is itself a BufferedSource, so it can be saved directly.
        CacheUtil.saveFile(key, new Buffer().writeUtf8("whole"));

        assertEquals("whole", Files.readString(Path.of(CacheUtil.getCacheFilePath(key))));
    }

    @Test
    public void adWithoutContentTakesItsTitleAndAReplyWithoutAdsIsDropped() {
        ResponseAdInfo reply = GsonProvider.getGson().fromJson(
                "{\"ads\":[{\"title\":\"T1\",\"content\":\"\"},{\"title\":\"T2\",\"content\":\"C2\"}]}", ResponseAdInfo.class);

        // The banner processor fills an empty content from the title: T1 gets content "T1", while
        // C2 is kept.
        ResponseAdInfo processed = AdInfoProcessorFactory.create("banner").process(reply);

        assertEquals("T1", processed.getAds().get(0).getContent());
        assertEquals("C2", processed.getAds().get(1).getContent());
        // A reply whose ads list is empty comes back as null rather than as an empty reply.
        assertNull(AdInfoProcessorFactory.create("banner").process(GsonProvider.getGson().fromJson("{\"ads\":[]}", ResponseAdInfo.class)));
    }

    /**
     * The private constructor shows that Instance.of can still create the class.
     */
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
        // reset clears every kept instance, not just the one class that destroy removes.
        Instance.reset();
        assertNotSame(second, Instance.of(Single.class));
    }

    @Test
    public void countdownCountsDownThenEnables() {
        ContextManager.init(RuntimeEnvironment.getApplication());
        CountdownView countdown = new CountdownView(RuntimeEnvironment.getApplication());
        // Child 1 of the countdown is its label.
        TextView label = (TextView) countdown.getChildAt(1);

        // With these arguments the label reads 3 at once, 1 after 2 s, and × with the view enabled
        // after 3 s, so it drops by one each second.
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
        // debug is a global flag, so it is saved here and put back in finally for the tests that
        // run later.
        boolean debug = BuildConfig.debug;
        try {
            BuildConfig.debug = true;
            assertThrows(IllegalStateException.class, () -> Preconditions.check(false, "broken"));
            Preconditions.check(true, "fine");
            BuildConfig.debug = false;
            // With debug off, the same failed check returns without throwing.
            Preconditions.check(false, "logged only");
        } finally {
            BuildConfig.debug = debug;
        }
    }
}
