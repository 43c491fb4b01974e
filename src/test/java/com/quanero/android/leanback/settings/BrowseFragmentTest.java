/*
 * Starts the TV app through AppHost against a reset LocalServer and steers it with remote keys,
 * checking the menu pages, the cards of the start rows, the all-programs grid and the settings
 * grid. Each test calls host.start itself, so one test can first log in on the TV login page and
 * then start the home again with the login kept. The text from host.screen() is both searched and
 * used as the failure message.
 */
package com.quanero.android.leanback.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.quanero.android.leanback.TVActivity;
import com.quanero.android.leanback.search.TVSearchActivity;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** The TV home with its menu, the start rows, the all-programs grid and the settings grid, driven by the remote. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class BrowseFragmentTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        // The host is not started here, because tests differ in what they start first.
        host = new AppHost();
    }

    @Test
    public void menuListsThePagesAndTheSearchOrbOpensSearch() {
        host.start(null);
        for (String page : new String[]{"Start", "Sports", "All programs", "Settings"}) assertNotNull(page, host.find(page));
        assertNotNull(host.find("Strandhotellet"));

        host.key("DPAD_UP");
        host.key("ENTER");
        assertTrue(host.screen(), host.current() instanceof TVSearchActivity);
    }

    @Test
    public void startRowsDrawEpisodesWithTheirAirTimeAndSeriesAsSeries() {
        host.start(null);
        String out = host.screen();
        // The screen dump lists a view id followed by its quoted text, so this matches an episode
        // card whose name is followed by " | " and its air time.
        assertTrue(out, out.contains("tv_video_item_episode_name \"Sommerfesten | "));
        // the theme's series (flagged new_season, new_series) as series cards with their label
        assertTrue(out, out.contains("tv_video_item_episode_name \"Ny sæson hver mandag\""));
        // No card may join its text with a null value.
        assertFalse(out, out.contains("| null"));
    }

    @Test
    public void continueWatchingCardPlaysTheEpisode() {
        logIn();
        host.start(null);
        // Right moves focus into the start rows and down reaches the continue-watching row, whose
        // card must show its progress view.
        host.key("DPAD_RIGHT");
        host.key("DPAD_DOWN");
        assertNotNull(host.find("Fortsæt med at se"));
        assertNotNull(host.screen(), host.find("tv_video_item_progress"));
        host.key("ENTER");
        assertTrue(host.screen(), host.current() instanceof ExoPlayerActivity);
    }

    @Test
    public void allProgramsGridOpensASeries() {
        host.start(null);
        // Two downs select the all-programs page, and right moves into its grid.
        host.key("DPAD_DOWN");
        host.key("DPAD_DOWN");
        assertNotNull(host.find("Kongens kokke"));
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertTrue(host.screen(), host.current() instanceof TVActivity);
        assertNotNull(host.screen(), host.find("tv_series_title"));
    }

    @Test
    public void settingsShowStaticPagesKeepTheTileAndLogIn() {
        host.start(null);
        host.key("DPAD_DOWN");
        host.key("DPAD_DOWN");
        host.key("DPAD_DOWN");
        assertNotNull(host.find("Version 4.6.2 - DK (Build 151)"));
        // Two rights reach a static page tile whose ENTER shows the page text; BACK must return to
        // the grid with that tile still shown.
        host.key("DPAD_RIGHT");
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertTrue(host.screen(), host.screen().contains("Brug af tjenesten er gratis."));
        host.key("BACK");
        assertNotNull(host.screen(), host.find("Vilkår og betingelser"));

        // One left from that tile, ENTER opens the login page.
        host.key("DPAD_LEFT");
        host.key("ENTER");
        assertNotNull(host.screen(), host.find("Log in with Facebook"));
    }

    /** The TV login page as the settings tile opens it, by e-mail. */
    private void logIn() {
        // Opens the login page directly through the EXTRA_PAGE extra; once the login succeeds the
        // activity finishes, so no activity is current.
        host.start(new Intent(RuntimeEnvironment.getApplication(), TVActivity.class).putExtra("EXTRA_PAGE", TVActivity.TVPage.LOGIN));
        fill("test@quanero.dk");
        fill("hemmelig123");
        host.key("ENTER");
        assertNull(host.screen(), host.current());
    }

    private void fill(String text) {
        // ENTER is pressed only when focus is not already in a text field; then the text is set
        // and ENTER takes it.
        if (!(host.current().getWindow().getDecorView().findFocus() instanceof EditText)) host.key("ENTER");
        ((EditText) host.current().getWindow().getDecorView().findFocus()).setText(text);
        host.key("ENTER");
    }
}
