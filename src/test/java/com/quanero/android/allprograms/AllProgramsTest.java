/*
 * Opens the A to Z list from the main screen and checks four titles. It then narrows the list by
 * category, then by channel, then lifts a filter, and after each step reads the filter summary
 * line and the titles from the screen dump. The row tap is checked through the intent it starts,
 * read from the application, rather than through a new screen.
 */
package com.quanero.android.allprograms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quanero.android.seriespage.SeriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** All programs A to Z with its filters, and a tap opening that series page. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AllProgramsTest {

    @Test
    public void filterByCategoryAndChannelThenOpenASeries() {
        LocalServer.reset();
        AppHost host = new AppHost();
        host.start(null);
        host.tap("nav_all_programs");
        String out = host.screen();
        for (String title : new String[]{"Kongens kokke", "Mandagsfodbold", "Paradisøen", "Strandhotellet"}) {
            assertTrue(out, out.contains("allprograms_format_title \"" + title + "\""));
        }

        // The filter chips may start out hidden; if Reality can't be found, tapping the container
        // opens them.
        if (host.find("Reality") == null) host.tap("allprograms_filter_button_container");
        // Drama keeps Strandhotellet and hides Paradisøen. Kanal Nord then hides Strandhotellet as
        // well, so both filters apply together.
        touch(host.find("Drama"));
        host.settle();
        out = host.screen();
        assertTrue(out, out.contains("Category: Drama, Channel: All"));
        assertTrue(out, out.contains("\"Strandhotellet\""));
        assertFalse(out, out.contains("\"Paradisøen\""));
        touch(host.find("Kanal Nord"));
        host.settle();
        out = host.screen();
        assertTrue(out, out.contains("Category: Drama, Channel: Kanal Nord"));
        assertFalse(out, out.contains("\"Strandhotellet\""));
        // The chip found as All lifts the filter that was hiding Paradisøen, so it shows again.
        touch(host.find("All"));
        host.settle();
        out = host.screen();
        assertTrue(out, out.contains("\"Paradisøen\""));

        View row = host.find("Paradisøen");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Runs the posted click handling; the started intent is then taken from the application.
        shadowOf(Looper.getMainLooper()).idle();
        Intent series = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(series);
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        // The page URL ends with the series id 200 from the server data, and the image extra
        // points into the images path.
        assertTrue(series.getStringExtra("SERIES_PAGE_URL"), series.getStringExtra("SERIES_PAGE_URL").endsWith("/series/200"));
        assertTrue(series.getStringExtra("SERIES_LOWRES_IMAGE"), series.getStringExtra("SERIES_LOWRES_IMAGE").contains("/images/"));
    }

    /** A tap on a filter chip, as the filter lists take it (a touch on the list). */
    private static void touch(View chip) {
        // The chip lists react to touches, not clicks, so a down and up pair goes to the parent
        // list at the chip's centre in the parent's coordinates. For example, a chip at left 100
        // with width 80 is hit at x 140.
        View list = (View) chip.getParent();
        float x = chip.getLeft() + chip.getWidth() / 2f, y = chip.getTop() + chip.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
