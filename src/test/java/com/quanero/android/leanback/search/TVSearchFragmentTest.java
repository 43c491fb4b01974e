/*
 * Opens the search screen from the TV home by moving up to the search orb and pressing ENTER, then
 * types a query into the leanback search editor through AppHost. The test checks the results
 * header, then opens a result and expects the TV activity to show the series.
 */
package com.quanero.android.leanback.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quanero.android.leanback.TVActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** Text search from the search orb. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TVSearchFragmentTest {

    private AppHost host;

    @Before
    public void openSearch() {
        LocalServer.reset();
        host = new AppHost();
        host.start(null);
        host.key("DPAD_UP");
        host.key("ENTER");
    }

    @Test
    public void typedQueryShowsResultsThatOpenTheSeries() {
        host.type("lb_search_text_editor", "strand");
        assertNotNull(host.screen(), host.find("Results for \"strand\""));
        // DPAD_DOWN moves focus from the search field into the results before ENTER opens the
        // focused card.
        host.key("DPAD_DOWN");
        host.key("ENTER");
        assertTrue(host.screen(), host.current() instanceof TVActivity);
        assertNotNull(host.find("Strandhotellet"));
    }
}
