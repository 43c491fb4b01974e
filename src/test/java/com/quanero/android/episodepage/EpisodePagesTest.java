/*
 * Opens the episode page and the older episode list through their intent builders, using an
 * episode taken from a real series page. setUp opens Strandhotellet from the start page and reads
 * the season group from that page's SeriesPageViewModel. From the group-episodes blocks it keeps
 * the program titled Sommerfesten, and each test starts its activity from the series page with it.
 * Checks cover screen text, the toolbar title, and the intents that taps start, which are read
 * from Robolectric instead of followed.
 */
package com.quanero.android.episodepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.quanero.android.formatpage.EpisodeListActivity;
import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.seriespage.SeriesActivity;
import com.quanero.android.seriespage.SeriesPageViewModel;
import com.quanero.viafreeandroidutility.dto.BlockObject;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** The episode page and the legacy episode list, opened through their own intent builders with an episode of a series page. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class EpisodePagesTest {

    private AppHost host;
    private Activity seriesPage;
    private ProgramObject episode;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
        host.start(null);
        host.tap("Strandhotellet");
        seriesPage = host.current();
        assertEquals(SeriesActivity.class, seriesPage.getClass());
        // ViewModelProviders.of on the same activity gives the instance the page already filled,
        // so the season group's value is loaded.
        BlockObject season = ViewModelProviders.of((FragmentActivity) seriesPage).get(SeriesPageViewModel.class).getSeasonGroup().getValue();
        for (BlockObject block : season.getEmbedded().getBlocks()) {
            if ("group-episodes".equals(block.getComponentName())) {
                // If no program has that title, episode stays null and every test fails when it
                // builds its intent.
                for (ProgramObject program : block.getEmbedded().getPrograms()) {
                    if ("Sommerfesten".equals(program.getTitle())) episode = program; // the newest episode, which needs a login
                }
            }
        }
    }

    @Test
    public void episodePageShowsImageDetailsAndExtras() {
        // The landscape image link is passed in, and the last argument is false. The subformat
        // test passes true and no image.
        host.start(EpisodeActivity.createIntent(seriesPage, episode, episode.getImages().getLandscape().getHref(), false));
        assertEquals(EpisodeActivity.class, host.current().getClass());
        String out = host.screen();
        assertEquals("Sommerfesten", ((android.widget.TextView) host.current().findViewById(dk.quanero.android.R.id.episode_toolbar_title)).getText().toString());
        assertTrue(out, out.contains("video_details_title \"Sommerfesten\""));
        assertTrue(out, out.contains("video_details_subtitle \"Strandhotellet\""));
        assertTrue(out, out.contains("video_details_duration \"43 min\""));
        assertTrue(out, out.contains("video_image_play_image"));
        assertTrue(out, out.contains("video_extras_title \"Extras\""));
        assertTrue(out, out.contains("Bag om Strandhotellet"));
        // a tap on the image plays the episode, here behind the login it requires
        View image = host.find("video_image_play_image");
        while (!image.hasOnClickListeners()) image = (View) image.getParent();
        // Click goes to the nearest ancestor with a listener, since the image view itself may not
        // take clicks.
        image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is captured, not followed, so the login screen never opens here.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityContainer.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBundleExtra("BUNDLE_VIDEO").getString("BUNDLE_PARAM_VIDEO_PLAY_LINK").endsWith("/player/100203"));
    }

    @Test
    public void subformatLinkOpensItsSeries() {
        host.start(EpisodeActivity.createIntent(seriesPage, episode, null, true));
        // With the last argument true, the page shows a link naming the series.
        assertTrue(host.screen(), host.screen().contains("episode_subformat_show_all_text \"Show all from Strandhotellet\""));
        View link = host.find("episode_subformat_show_all");
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent series = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        // The link's series URL ends in /series/100, not in the /series/strandhotellet form the
        // start page uses.
        assertTrue(series.getStringExtra("SERIES_PAGE_URL"), series.getStringExtra("SERIES_PAGE_URL").endsWith("/series/100"));
    }

    @Test
    public void legacyEpisodeListShowsTheSeason() {
        // The series page's own URL is reused, so the list loads the same series.
        String url = ViewModelProviders.of((FragmentActivity) seriesPage).get(SeriesPageViewModel.class).getPageUrl().getValue();
        host.start(EpisodeListActivity.IntentFactory.createIntent(seriesPage, url, 1002L, "Afsnit", new ArrayList<>(Arrays.asList("Afsnit", "Klip"))));
        assertEquals(EpisodeListActivity.class, host.current().getClass());
        String out = host.screen();
        // All three episodes of season 2 must be listed, checked by title for 1 to 3.
        for (int i = 1; i <= 3; i++) assertTrue(out, out.contains("Strandhotellet - Sæson 2 - Afsnit " + i));
    }
}
