/*
 * Checks the plain behaviour of the model classes under Robolectric: how MAdContainer swaps an ad
 * view, where it puts its place point, how MSlot compares and prints, and how MAdEntry tests for a
 * cached ad against a request time. The inflate helper builds a container from the banner_layout
 * resource and can attach it to a parent. The slot helper fills only the four fields that equality
 * and toString read. The tests share nothing but the application context.
 */
package com.brivozo.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The layout is looked up by name at run time, so these tests rely on a layout called
     * banner_layout in the app package. Passing false to inflate still lets a parent shape the
     * layout params but does not attach the view. The explicit addView then attaches it, so that
     * measuring the parent also measures the container. With a null parent the container stays
     * detached.
     */
    private MAdContainer inflate(ViewGroup parent) {
        int layout = context.getResources().getIdentifier("banner_layout", "layout", context.getPackageName());
        MAdContainer c = (MAdContainer) LayoutInflater.from(context).inflate(layout, parent, false);
        if (parent != null) parent.addView(c);
        return c;
    }

    /**
     * Delay, active and cache flags are left at their defaults; the tests set them by hand where
     * they matter.
     */
    private static MSlot slot(String site, String channel, String id, int type) {
        MSlot s = new MSlot();
        s.setAppSite(site);
        s.setChannelName(channel);
        s.setSlotId(id);
        s.setAdType(type);
        return s;
    }

    @Test
    public void replaceAdViewTakesOldPlaceIdAndLayoutParams() {
        MAdContainer container = inflate(null);
        // The ad image comes from the layout and already sits inside a ViewGroup, which
        // replaceAdView needs in order to find a parent to swap into.
        View old = container.getAdImage();
        ViewGroup parent = (ViewGroup) old.getParent();
        ViewGroup.LayoutParams lp = old.getLayoutParams();
        View fresh = new View(context);

        container.replaceAdView(old, fresh);

        // The old view leaves its parent, and the new one takes its place with the same id and the
        // very same LayoutParams object. A lookup by the old id now finds the new view.
        assertNull(old.getParent());
        assertSame(parent, fresh.getParent());
        assertEquals(old.getId(), fresh.getId());
        assertSame(lp, fresh.getLayoutParams());
        assertSame(fresh, container.findViewById(old.getId()));
    }

    @Test
    public void placePointCentresOnFirstMeasuredWidth() {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int width = m.widthPixels / 2;

        // A container that has never been measured places its point 5 px in from the screen's
        // right edge and 30 px up from the bottom.
        Point unmeasured = inflate(null).getPlacePoint();
        assertEquals(new Point(m.widthPixels - 5, m.heightPixels - 30), unmeasured);

        FrameLayout frame = new FrameLayout(context);
        MAdContainer measured = inflate(frame);
        frame.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(width, measured.getMeasuredWidth());
        // Worked example: on a 1080 px wide screen the width is 540, so x = (1080 - 540) / 2 + 540
        // - 5 = 805. The y value stays at heightPixels - 30.
        Point expected = new Point((m.widthPixels - width) / 2 + width - 5, m.heightPixels - 30);
        assertEquals(expected, measured.getPlacePoint());

        FrameLayout other = new FrameLayout(context);
        MAdContainer later = inflate(other);
        // This container is measured at only half that width, yet it reports the same point as
        // before, so the point stays tied to the width of the first measure.
        other.measure(View.MeasureSpec.makeMeasureSpec(width / 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(expected, later.getPlacePoint());
    }

    @Test
    public void slotEqualityUsesSiteChannelIdAndType() {
        MSlot a = slot("Launch", "admob", "id", 1);
        MSlot b = slot("Launch", "admob", "id", 1);
        // Here b differs from a only in its delay, active and cache flags, and isEqual ignores all
        // three.
        b.setReqDelay(99);
        b.setActived(true);
        b.setAllowCache(true);
        assertTrue(a.isEqual(b));

        assertFalse(a.isEqual(slot("Other", "admob", "id", 1)));
        assertFalse(a.isEqual(slot("Launch", "fb", "id", 1)));
        assertFalse(a.isEqual(slot("Launch", "admob", "id2", 1)));
        assertFalse(a.isEqual(slot("Launch", "admob", "id", 2)));

        // Two null sites compare equal, but a null site against a non-null one fails in both
        // directions.
        assertTrue(slot(null, "admob", "id", 1).isEqual(slot(null, "admob", "id", 1)));
        assertFalse(slot(null, "admob", "id", 1).isEqual(a));
        assertFalse(a.isEqual(slot(null, "admob", "id", 1)));
    }

    @Test
    public void slotToStringJoinsFieldsWithBars() {
        assertEquals("Launch|admob|id|1", slot("Launch", "admob", "id", 1).toString());
        // Null fields print as the word null, and the type prints as its number.
        assertEquals("null|admob|null|0", slot(null, "admob", null, 0).toString());
    }

    @Test
    public void entryIsCacheAdOnlyAfterReqTime() {
        // showAd gets an empty body because only the timing is under test.
        MAdEntry entry = new MAdEntry() {
            @Override
            public void showAd(Context context, MAdContainer adPanel) {
            }
        };
        entry.setReqTime(1000);

        // isCacheAd is true only for a request time strictly later than the entry's own: 999 and
        // 1000 give false, and 1001 gives true.
        assertFalse(entry.isCacheAd(999));
        assertFalse(entry.isCacheAd(1000));
        assertTrue(entry.isCacheAd(1001));
    }
}
