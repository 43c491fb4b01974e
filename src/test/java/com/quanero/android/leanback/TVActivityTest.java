/*
 * Drives the TV activity on a landscape television screen using only D-pad and Enter key presses
 * through AppHost, and checks what each page then shows. page builds an intent with the page type
 * under EXTRA_PAGE and the page URL in a bundle under EXTRA_BUNDLE. content adds a path to the
 * local server's content base. Two tests enter another way: through a recommendation URI, and
 * through a web link given to SplashActivity.
 */
package com.quanero.android.leanback;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quanero.android.SplashActivity;
import com.quanero.android.leanback.recommendation.util.RecommendationUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** Pages the TV activity opens (series page with season picker, category grid, age confirmation) and its links. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TVActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
    }

    static String content(String path) {
        // For example, "/series/strandhotellet" becomes the server base followed by
        // /quanero-content/v1/dk/series/strandhotellet.
        return System.getProperty("quanero.server") + "/quanero-content/v1/dk" + path;
    }

    /** As TVActivity.launchSeriesPageByUrl / launchCategoryDetails start it. */
    static Intent page(TVActivity.TVPage page, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_PAGE_URL", url);
        // The URL goes in the nested bundle, not directly on the intent.
        return new Intent(RuntimeEnvironment.getApplication(), TVActivity.class).putExtra("EXTRA_PAGE", page).putExtra("EXTRA_BUNDLE", bundle);
    }

    @Test
    public void seriesPageSeasonPickerShowsTheOtherSeason() {
        host.start(page(TVActivity.TVPage.SERIES_PAGE, content("/series/strandhotellet")));
        assertNotNull(host.find("Play Et nyt år"));
        // Focus order matters: one step right then Enter must open the season choice. The later
        // checks confirm Season 1 is picked and its first episode shown.
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("1"));
        host.key("DPAD_UP");
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("Season 1"));
        host.key("DPAD_DOWN");
        assertNotNull(host.screen(), host.find("Sommeren begynder"));
    }

    @Test
    public void favouriteWhileLoggedOutOpensLogin() {
        host.start(page(TVActivity.TVPage.SERIES_PAGE, content("/series/strandhotellet")));
        host.key("DPAD_RIGHT");
        host.key("DPAD_RIGHT");
        // Two steps right then Enter hit the favourite control. A guest is sent to the login
        // screen.
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("Log in with Facebook"));
    }

    @Test
    public void categoryGridShowsItsSeriesAndOpensOne() {
        host.start(page(TVActivity.TVPage.CATEGORY_DETAILS, content("/categories/10")));
        assertNotNull(host.screen(), host.find("Strandhotellet"));
        // Enter acts on the tile that has focus when the grid opens, and must open a series page.
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("tv_series_title"));
    }

    @Test
    public void ageLimitedEpisodeAsksForAgeThenLogin() {
        host.start(page(TVActivity.TVPage.SERIES_PAGE, content("/series/paradisoeen")));
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("This program is for viewers aged 15 and over. Are you 15 or older?"));
        // The second Enter accepts the age question. A guest must then log in.
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("Log in with Facebook"));
    }

    @Test
    public void ageNoGoesBackToTheSeries() {
        host.start(page(TVActivity.TVPage.SERIES_PAGE, content("/series/paradisoeen")));
        host.key("ENTER");
        host.key("DPAD_DOWN");
        // Down moves to the other answer, which must return to the series page.
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("tv_series_title"));
    }

    @Test
    public void recommendationUriOpensTheSeriesPage() {
        // The URI is built from the series URL and the page type name. The intent is limited to
        // this app and to TVActivity.
        Uri uri = RecommendationUri.INSTANCE.buildPageUri(content("/series/kongens-kokke"), "SERIES_PAGE");
        host.start(new Intent(Intent.ACTION_VIEW, uri).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .setClass(RuntimeEnvironment.getApplication(), TVActivity.class));
        assertNotNull(host.screen(), host.find("Kongens kokke"));
        assertNotNull(host.find("tv_series_title"));
    }

    @Test
    public void webLinkWithTwoSegmentsOpensTheSeriesOverTheHome() {
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.quanero.dk/programmer/strandhotellet/saeson-1"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertNotNull(host.screen(), host.find("tv_series_title"));
        assertNotNull(host.find("Season 1"));
        // Back must land on the home page, which shows the series page was opened on top of it.
        host.back();
        assertNotNull(host.screen(), host.find("All programs"));
    }
}
