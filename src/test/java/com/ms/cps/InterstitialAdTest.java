package com.ms.cps;

import static com.brivozo.ad.HostSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivozo.ad.HostSupport;
import com.brivozo.ad.standin.StandInServer;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.core.internal.startup.StartupController;
import com.ms.cps.sdk.AdError;
import com.ms.cps.sdk.AdRequest;
import com.ms.cps.sdk.AdSdk;
import com.ms.cps.sdk.InterstitialActivity;
import com.ms.cps.sdk.InterstitialAd;
import com.ms.cps.view.CountdownView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * The path the SDK asks for offers; tests set its reply on the shared server before each load.
     */
    private static final String OFFER = "/offer/v1/get_offer";
    // The SDK reads its offer URL once per JVM, so all tests of the class share one server.
    private static StandInServer server;

    /**
     * JUnit builds a new instance per test, so each test starts with an empty Recorder and its own
     * InterstitialAd.
     */
    private final Recorder recorder = new Recorder();
    private final InterstitialAd ad = new InterstitialAd();

    @Before
    public void startSdk() throws Exception {
        // Only the first test of the class builds the server; later tests reuse it and replace
        // just the answers they need.
        if (server == null) {
            server = HostSupport.server("[]", "i1");
        }
        AdSdk.start(RuntimeEnvironment.getApplication(), "app-key");
        // Each test has a new Application, while the SDK keeps the one of its first start: give it
        // this test's, where started activities are recorded.
        ContextManager.init(RuntimeEnvironment.getApplication());
        // The listener is attached before any load or show, so no callback of the test can be
        // missed.
        ad.setAdListener(recorder);
        // Startup messages still queued when a test ends are dropped with its looper: let them run.
        boolean[] started = {false};
        // The callback's argument is ignored; the flag only shows that the callback has run.
        StartupController.register(errorMsg -> started[0] = true);
        await(() -> started[0]);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    /**
     * Wraps one ad built by HostSupport for adId in an ads list, and answer puts that inside the
     * code-0 envelope the SDK expects.
     */
    private static void offer(String adId) {
        server.answer(OFFER, "{\"ads\":[" + HostSupport.offer(server, adId) + "]}");
    }

    /**
     * A request with only the placement id set, so each test can use its own id.
     */
    private static AdRequest request(String pid) {
        return AdRequest.newBuilder().pub(pid).build();
    }

    @Test
    public void showOpensTheAdPageWhoseBuyButtonClicksThroughAndCloses() {
        offer("i1");
        ad.loadAd(request("main"));
        await(() -> recorder.has("loaded"));

        ad.showAd();
        // showAd only starts InterstitialActivity through the Application; Robolectric records the
        // intent, and the test builds the page from it below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        // Frames only when the test moves the clock; otherwise the button's animation runs the
        // clock 11 s ahead and the countdown is over at once.
        ShadowChoreographer.setPaused(true);
        // setup runs the page through create, start and resume, which is what brings the showed
        // callback.
        ActivityController<InterstitialActivity> page = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        await(() -> recorder.has("showed"));

        // Under the content frame, the ad layout is the first child, and the layout's own first
        // child is the ad image.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
        List<String> texts = new ArrayList<>();
        Button buy = null;
        CountdownView close = null;
        // Button is tested before TextView because a Button is a TextView; in the other order the
        // buy button would end up in texts.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) {
                buy = (Button) child;
            } else if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            } else if (child instanceof CountdownView) {
                close = (CountdownView) child;
            }
        }
        assertTrue(texts.toString(), texts.contains("Title i1") && texts.contains("Content i1"));
        assertEquals("Buy Now", buy.getText().toString());
        assertFalse(close.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Close is still disabled after 3 s and enabled after 5 s in all, so the countdown ends in
        // between.
        assertFalse(close.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(close.isEnabled());

        // One click must give the clicked callback, start a view intent for the ad's link and
        // finish the page.
        buy.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/i1", view.getDataString());
        assertTrue(page.get().isFinishing());
        // Finishing alone does not move a Robolectric activity through its lifecycle, so the test
        // drives pause, stop and destroy before waiting for closed.
        page.pause().stop().destroy();
        await(() -> recorder.has("closed"));
        assertEquals(List.of("loaded", "showed", "clicked", "closed"), recorder.events);
    }

    @Test
    public void showBeforeAnyLoadHasNoFill() {
        ad.showAd();
        // No await here: the error is already recorded when showAd returns.
        assertEquals(List.of("error:" + AdError.AD_NO_FILL), recorder.events);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nullRequestIsReportedAsEmpty() {
        ad.loadAd(null);
        // Unlike showing, a refused load reports its error later, so the test waits for it.
        await(() -> !recorder.events.isEmpty());
        assertEquals(List.of("error:" + AdError.AD_REQUEST_PARAMA_EMPTY), recorder.events);
    }

    @Test
    public void adWhoseImageCannotBeFetchedHasNoFill() {
        offer("gone");
        ad.loadAd(request("gone"));
        await(() -> !recorder.events.isEmpty());
        // The only callback is the error; no loaded comes before it.
        assertEquals(List.of("error:" + AdError.AD_NO_FILL), recorder.events);
    }

    @Test
    public void offerAnsweredWithHttpErrorIsAnHttpError() {
        // An HTTP status failure maps to AD_HTTP_ERROR, while a 200 reply with a nonzero code maps
        // to AD_SERVER_ERROR in the next test.
        server.fail(OFFER, 500);
        ad.loadAd(request("http500"));
        await(() -> !recorder.events.isEmpty());
        assertEquals(List.of("error:" + AdError.AD_HTTP_ERROR), recorder.events);
    }

    @Test
    public void offerWithAnErrorCodeInItsEnvelopeIsAServerError() {
        // answerRaw skips the code-0 envelope, so code 3 reaches the SDK as sent.
        server.answerRaw(OFFER, "{\"code\":3,\"data\":null,\"msg\":\"bad pid\"}");
        ad.loadAd(request("code3"));
        await(() -> !recorder.events.isEmpty());
        assertEquals(List.of("error:" + AdError.AD_SERVER_ERROR), recorder.events);
    }

    @Test
    public void secondLoadOfAnAdStillLoadingIsRefused() {
        offer("i1");
        ad.loadAd(request("twice"));
        // The second call comes while the first is still in flight and is refused at once, so its
        // error comes before the first load's loaded.
        ad.loadAd(request("twice"));
        await(() -> recorder.events.size() == 2);
        assertEquals(List.of("error:" + AdError.AD_LOADING, "loaded"), recorder.events);
    }
}
