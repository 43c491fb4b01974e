/*
 * Exercises the series page through the app host against the local server, in a 400dp by 3000dp
 * window so the whole page lays out at once. The page is reached from a start-page card, a deep
 * link, or a season handed to its starter. Tests check the header, season picker, clips tab,
 * sponsor banners, favourite toggle, continue-watching overlay, episode info sheet or tablet
 * dialog, and the full episode list. Helpers resolve links inside the app and log the seed user in
 * through the UI. They also open an episode's info by its subtitle and click a view while only
 * capturing the intent it starts.
 */
package com.quanero.android.seriespage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quanero.android.formatpage.EpisodeListVariantBActivity;
import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.main.MainActivity;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** The series page from a start-page row or a deep link, its favourite toggle, continue watching, episode info and the full list. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SeriesPageTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
    }

    @Test
    public void seriesPageShowsHeaderSeasonsTabsAndExtras() {
        host.start(null);
        host.tap("Strandhotellet");
        assertEquals(SeriesActivity.class, host.current().getClass());
        String out = host.screen();
        assertTrue(out, out.contains("series_title \"Strandhotellet\""));
        assertTrue(out, out.contains("format_description \"Livet på et badehotel ved Vestkysten i 1930'erne.\""));
        assertTrue(out, out.contains("label_textView \"NEW SEASON\""));
        assertTrue(out, out.contains("contextual_label \"Ny sæson hver mandag\""));
        // A drawable must be set on the channel logo, not merely the view present.
        assertNotNull(((android.widget.ImageView) host.find("series_channel_logo")).getDrawable());
        assertTrue(out, out.contains("Strandhotellet - Sæson 2 - Afsnit 3"));
        assertTrue(out, out.contains("Lignende programmer"));
        assertTrue(out, out.contains("Paradisøen"));
        // At least one sponsor banner is in the container for the initial season.
        assertTrue(out, ((ViewGroup) host.find("format_sponsorlogo_container")).getChildCount() > 0);

        // the clips tab
        host.tap("Klip");
        assertTrue(host.screen(), host.screen().contains("Bag om Strandhotellet"));

        // the season picker reloads the page for the chosen season
        host.tap("layout_select_season");
        host.tap("Season 1");
        // The season reload is given 500 ms to arrive before the episode list is read.
        host.waitFor(500);
        out = host.screen();
        assertTrue(out, out.contains("Strandhotellet - Sæson 1 - Afsnit 1"));
        assertFalse(out, out.contains("Strandhotellet - Sæson 2 - Afsnit 3"));
        // the season's banner takes the place of the first one
        assertEquals(1, ((ViewGroup) host.find("format_sponsorlogo_container")).getChildCount());
    }

    @Test
    public void seriesImageUrlKeepsItsQuery() throws Exception {
        host.start(null);
        host.tap("Strandhotellet");
        // The intent is copied so its image extra can be changed for a second start of the same
        // page.
        Intent page = new Intent(host.current().getIntent());
        LocalServer.setOffline(true); // no page arrives whose series image would take the low-res image's place
        // The low-res image URL gains an f_crop=1 query, so the test sees what the app does to an
        // image URL that already has one.
        host.start(page.putExtra("SERIES_LOWRES_IMAGE", page.getStringExtra("SERIES_LOWRES_IMAGE") + "?f_crop=1"));
        // At least one server request matching f_crop must be recorded, and each must end in
        // .png?f_crop=0. So the app keeps a query on the image URL but sets that parameter to 0
        // instead of the 1 it was handed.
        List<String[]> asked = AppHost.serverRequests("f_crop", 3000);
        assertFalse(asked.isEmpty());
        for (String[] request : asked) assertTrue(request[0], request[0].endsWith(".png?f_crop=0"));
    }

    @Test
    public void deepLinkOneOffPlaysFromTheHeader() {
        host.start(link("kongens-kokke"));
        assertEquals(SeriesActivity.class, host.current().getClass());
        String out = host.screen();
        assertTrue(out, out.contains("series_title \"Kongens kokke\""));
        // A one-off has neither a season picker nor an episode list. Playback starts from the
        // header's own play button, whose intent carries the player link.
        assertNull(out, host.find("layout_select_season"));
        assertNull(out, host.find("episode_list_recyclerview"));
        Intent play = click(host.find("oneoff_play_button"));
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("PLAY_LINK").endsWith("/player/300101"));
    }

    @Test
    public void favouriteAsksAGuestToLogInThenAddsAndRemovesTheMark() throws Exception {
        host.start(null);
        host.tap("Strandhotellet");
        host.tap("layout_favourite_wrapper");
        // click captures the sign-up intent without following it, so the series page stays in
        // front for the next attempt. The intent must carry a start-state extra.
        Intent signUp = click(host.find("Create account"));
        assertEquals(LoginActivityContainer.class.getName(), signUp.getComponent().getClassName());
        assertNotNull(signUp.getSerializableExtra("extra.start_state"));

        host.tap("layout_favourite_wrapper");
        // This time Log in is followed into the login screen, and after logging in the flow
        // returns to the series page.
        host.tap("Log in");
        assertEquals(LoginActivityContainer.class, host.current().getClass());
        logIn();
        assertEquals(SeriesActivity.class, host.current().getClass());
        View heart = host.find("series_favorite_toggle");
        // After login the series is not yet a favourite. One tap marks it, and the server's
        // favourites list then contains it.
        assertFalse(heart.isSelected());
        host.tap("layout_favourite_wrapper");
        assertTrue(heart.isSelected());
        assertTrue(AppHost.userContent("favourites").contains("Strandhotellet"));

        // Back on the main screen, a favourites row shows the series card.
        host.back();
        assertEquals(MainActivity.class, host.current().getClass());
        String out = host.screen();
        assertTrue(out, out.contains("Mine favoritter"));
        assertTrue(out, out.contains("card_title \"Strandhotellet\""));

        // Reopening from that card shows the mark again, and a second tap removes it both on
        // screen and on the server.
        host.tap("Strandhotellet");
        heart = host.find("series_favorite_toggle");
        assertTrue(heart.isSelected());
        host.tap("layout_favourite_wrapper");
        assertFalse(heart.isSelected());
        assertFalse(AppHost.userContent("favourites").contains("Strandhotellet"));
    }

    @Test
    public void continueWatchingOverlayResumesTheLatestEpisode() {
        openStrandhotelletLoggedIn();
        String out = host.screen();
        assertTrue(out, out.contains("format_page_next_episode \"Strandhotellet - Sæson 2 - Afsnit 1\""));
        // 1 200 000 of 2 640 000 ms seen
        assertEquals(45, ((ProgressBar) host.find("format_page_video_progress")).getProgress());
        // The play image resumes that episode: its player link and parent season id are in the
        // started intent.
        Intent play = click(host.find("format_play_image"));
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("PLAY_LINK").endsWith("/player/100201"));
        assertEquals(1002L, play.getLongExtra("EXTRA_VIDEO_PARENT_SEASON_ID", 0));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h2000dp-land")
    public void continueWatchingOverlayOnATablet() {
        openStrandhotelletLoggedIn();
        String out = host.screen();
        // On a tablet the overlay is a separate tablet view, found by its id in the screen text.
        assertTrue(out, out.contains("continue_watching_overlay_tablet"));
        assertTrue(out, out.contains("format_page_next_episode \"Strandhotellet - Sæson 2 - Afsnit 1\""));
        assertTrue(click(host.find("format_play_image")).getStringExtra("PLAY_LINK").endsWith("/player/100201"));
    }

    @Test
    public void episodeInfoSheetWatchesAndCloses() {
        host.start(null);
        host.tap("Strandhotellet");
        episodeInfo("Strandhotellet - Sæson 2 - Afsnit 2");
        assertTrue(host.screen(), host.screen().contains("episode_title \"Gæsten fra København\""));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet opened from the series page has no go-to-series button.
        assertNull(host.find("go_to_series_button"));
        // Closing must dismiss the dialog captured just before.
        host.tap("episode_info_close_button");
        assertFalse(sheet.isShowing());

        episodeInfo("Strandhotellet - Sæson 2 - Afsnit 2");
        sheet = ShadowDialog.getLatestDialog();
        // Watch episode both starts the player for that episode and dismisses the sheet.
        Intent play = click(host.find("watch_episode"));
        assertTrue(play.getStringExtra("PLAY_LINK").endsWith("/player/100202"));
        assertFalse(sheet.isShowing());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h2000dp-land")
    public void episodeInfoDialogOnATablet() {
        host.start(null);
        host.tap("Strandhotellet");
        episodeInfo("Strandhotellet - Sæson 2 - Afsnit 2");
        String out = host.screen();
        assertTrue(out, out.contains("episode_title \"Gæsten fra København\""));
        // The screen text marks a dialog, so on a tablet the episode info is shown as a dialog.
        assertTrue(out, out.contains("-- dialog"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.tap("episode_info_close_button");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showAllOpensTheFullEpisodeList() {
        host.start(link("mandagsfodbold"));
        host.tap("layout_select_season");
        // After the season is picked, the page shows its first episode but not the sixth, so the
        // inline list is shorter than the season.
        host.tap("Season 2023");
        host.waitFor(500);
        String out = host.screen();
        assertTrue(out, out.contains("Mandagsfodbold - 2023 - Afsnit 1"));
        assertFalse(out, out.contains("Mandagsfodbold - 2023 - Afsnit 6"));
        host.tap("episode_list_show_all");
        host.waitFor(500);
        assertEquals(EpisodeListVariantBActivity.class, host.current().getClass());
        out = host.screen();
        // The full list activity shows all six episodes, and back returns to the series page.
        for (int i = 1; i <= 6; i++) assertTrue(out, out.contains("Mandagsfodbold - 2023 - Afsnit " + i));
        host.back();
        assertEquals(SeriesActivity.class, host.current().getClass());
    }

    @Test
    public void seasonHandedToThePageIsLoaded() {
        host.start(null);
        // Starts the page directly through the companion starter with a series and a season id.
        // The page must show that season's episodes and not the second season's.
        SeriesActivity.Companion.startSeriesPageForSeason(host.current(), 100L, 1001L, null);
        host.settle();
        assertEquals(SeriesActivity.class, host.current().getClass());
        String out = host.screen();
        assertTrue(out, out.contains("Strandhotellet - Sæson 1 - Afsnit 1"));
        assertFalse(out, out.contains("Strandhotellet - Sæson 2 - Afsnit 1"));
    }

    // ---- helpers

    /** A deep link to a series, to the activity of the app that handles it. */
    private static Intent link(String path) {
        // Resolution is limited to the app's package, and the first matching activity is made
        // explicit. get(0) throws if no activity handles the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.quanero.dk/" + path)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        return link.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
    }

    /** Logs the seed user in from My page, then opens Strandhotellet's series page from the start page. */
    private void openStrandhotelletLoggedIn() {
        host.start(null);
        host.tap("nav_my_quanero");
        host.tap("myviafree_item_login_button");
        logIn();
        host.tap("nav_start_page");
        host.tap("Strandhotellet");
        // The 1500 ms wait lets the logged-in page's data arrive before tests read the overlay.
        host.waitFor(1500);
    }

    private void logIn() {
        host.logIn("test@quanero.dk", "hemmelig123");
    }

    private void episodeInfo(String subtitle) {
        // Finds the episode row by its subtitle and clicks the nearest ancestor with a click
        // listener. It then settles so the info sheet or dialog is on screen.
        View meta = host.find(subtitle);
        while (!meta.hasOnClickListeners()) meta = (View) meta.getParent();
        meta.performClick();
        host.settle();
    }

    /** Clicks without following the activity it starts, and returns that activity's intent. */
    private static Intent click(View view) {
        // The intent is read from the application's shadow, so the result is null if the click
        // started nothing. The host's current activity stays the same.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
