/*
 * Drives search from the main screen. setUp starts the app and opens the search activity, and each
 * search types a term into the search field and presses enter. Tests check the result text for a
 * series hit, the empty-results message, a one-letter term and clips found only in sports. They
 * also check that tapping a hit starts the series page with its page URL and image extras.
 */
package com.quanero.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quanero.android.seriespage.SeriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** Search from the main screen's search button. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
        host.start(null);
        host.tap("action_search");
        assertEquals(SearchActivity.class, host.current().getClass());
    }

    @Test
    public void searchByTermAndOpenTheSeries() {
        search("strand");
        String out = host.screen();
        assertTrue(out, out.contains("search_item_title \"Strandhotellet\""));
        assertTrue(out, out.contains("2 seasons"));
        // Another seeded title must be absent, showing results are filtered by the term rather
        // than listing everything.
        assertFalse(out, out.contains("Paradisøen"));

        View title = host.find("Strandhotellet");
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        title.performClick();
        // Idling the main looper runs the click's posted work before the started intent is read,
        // without the host following it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent series = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertTrue(series.getStringExtra("SERIES_PAGE_URL"), series.getStringExtra("SERIES_PAGE_URL").endsWith("/series/100"));
        assertTrue(series.getStringExtra("SERIES_LOWRES_IMAGE").contains("/images/"));
    }

    @Test
    public void noHitsShortTermsAndSportClips() {
        search("zzz");
        assertTrue(host.screen(), host.screen().contains("search_empty_text \"No results\""));
        // a one-letter term is searched as it is
        search("k");
        String out = host.screen();
        assertFalse(out, out.contains("No results"));
        assertTrue(out, out.contains("Kongens kokke"));
        // a term that only sports clips match lists the clips
        search("redning");
        assertTrue(host.screen(), host.screen().contains("Ugens redning"));
    }

    private void search(String term) {
        host.type("search_src_text", term);
        // Enter submits the query after the term is typed.
        host.key("ENTER");
    }
}
