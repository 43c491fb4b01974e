/*
 * Drives the whole app against a local server through its start, sports, theme and category pages,
 * and checks both the screen text and the intents that rows start. Each test resets the server and
 * builds a fresh AppHost. host.screen() returns a text dump that pairs id names with quoted texts,
 * as the expected strings show, and host.find or host.tap locate a view by its text or its id
 * name. The tall screen size lets every row lay out at once. card scrolls sideways lists until a
 * text appears. inRow then looks for a named view in the nearest enclosing card or row. click
 * captures the intent of the activity it starts instead of following it, so one page can be
 * clicked several times.
 */
package com.quanero.android.contentpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.categorydetails.CategoryDetailsActivity;
import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.main.MainActivity;
import com.quanero.android.seriespage.SeriesActivity;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** The start, sports, theme and category pages, and acting on their rows (a tall phone shows every row). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class ContentPagesTest {

    private AppHost host;

    @Before
    public void setUp() {
        // A fresh reset per test means server-side changes made by another test, such as removals,
        // are not expected to be seen here.
        LocalServer.reset();
        host = new AppHost();
    }

    @Test
    public void startPageShowsEachBlockLoggedOutAndIn() {
        host.start(null);
        String out = host.screen();
        // The quotes are part of the search, so "\"Drama\"" matches only a view whose whole text
        // is Drama, not a longer title that contains it.
        for (String shown : new String[]{"feature_box_title \"Strandhotellet\"", "Nyeste afsnit", "Redaktionens valg", "Kongens kokke",
                "Sommer på Quanero", "Kategorier", "\"Drama\"", "Kanaler", "channel_category_item_text \"Quanero\"",
                "startpage_login_create_account_button"}) {
            assertTrue(shown + "\n" + out, out.contains(shown));
        }
        // While logged out, the favourites row must be absent. After login, the same page must
        // show it.
        assertFalse(out, out.contains("Mine favoritter"));

        logIn();
        // logIn finishes on the My tab, so the start tab is tapped again before the dump is read.
        host.tap("nav_start_page");
        out = host.screen();
        assertTrue(out, out.contains("Fortsæt med at se"));
        assertTrue(out, out.contains("Strandhotellet - Sæson 2 - Afsnit 1"));
        assertTrue(out, out.contains("Mine favoritter"));
        assertTrue(out, out.contains("card_title \"Paradisøen\""));
    }

    @Test
    public void sportsPageShowsLiveStripAndClips() {
        host.start(null);
        host.tap("nav_sports_page");
        String out = host.screen();
        assertTrue(out, out.contains("feature_item_title \"Håndbold: Aalborg - GOG\""));
        assertTrue(out, out.contains("block_live_title \"Mandagsfodbold\""));
        assertTrue(out, out.contains("Superliga: AGF - Brøndby"));
        // the game starts in 90 minutes: later today, unless that is past midnight
        TextView tag = (TextView) inRow(host.find("Superliga: AGF - Brøndby"), "block_live_tag");
        // The same clock decides the expected label: at 23:00 the start falls at 00:30, isToday is
        // false, and the tag must read Tomorrow. At 10:00 it falls at 11:30 and the tag must read
        // Later today.
        boolean today = android.text.format.DateUtils.isToday(System.currentTimeMillis() + 90 * 60_000L);
        assertEquals(today ? "Later today" : "Tomorrow", tag.getText().toString());
        assertTrue(out, out.contains("Højdepunkter"));
        assertTrue(out, out.contains("Alle målene fra runden"));
        assertTrue(out, out.contains("Sportsprogrammer"));
        assertTrue(out, out.contains("summary \"Hver mandag\""));
    }

    @Test
    public void themeRowSeeAllOpensThemePage() {
        host.start(null);
        View seeAll = inRow(host.find("Sommer på Quanero"), "block_see_all");
        assertNotNull(host.screen(), seeAll);
        // Checks the label text separately from the id-name lookup above.
        assertNotNull(host.screen(), host.find("See all"));
        seeAll.performClick();
        // Unlike click(), this follows the started activity. settle lets it come up, so that
        // current() is the theme page.
        host.settle();
        assertEquals(ThemePageActivity.class, host.current().getClass());
        String out = host.screen();
        assertTrue(out, out.contains("Nyeste afsnit"));
        assertTrue(out, out.contains("Paradisøen"));
        assertNotNull(out, host.find("category_logo")); // the page's theme block gives its logo
    }

    @Test
    public void categoryTileOpensCategoryPage() {
        host.start(null);
        host.tap("Reality");
        assertEquals(CategoryDetailsActivity.class, host.current().getClass());
        String out = host.screen();
        assertTrue(out, out.contains("\"Reality\""));
        assertTrue(out, out.contains("Paradisøen"));
        // Strandhotellet must not appear, which shows that the page lists only this category's
        // programs.
        assertFalse(out, out.contains("Strandhotellet"));
    }

    @Test
    public void rowPlaysOpensSeriesAndGatesLoginAndAge() {
        host.start(null);
        // a plain episode plays at once
        Intent play = click(inRow(card("Mandagsfodbold - 2024 - Afsnit 2"), "card_thumbnail"));
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("PLAY_LINK"), play.getStringExtra("PLAY_LINK").endsWith("/player/400102"));
        // a login-required one asks a guest to log in, carrying the video
        Intent login = click(inRow(card("Strandhotellet - Sæson 2 - Afsnit 3"), "card_thumbnail"));
        assertEquals(LoginActivityContainer.class.getName(), login.getComponent().getClassName());
        // For a guest, the login intent carries the video in a nested bundle, with its id and play
        // link.
        Bundle video = login.getBundleExtra("BUNDLE_VIDEO");
        assertEquals(100203L, video.getLong("BUNDLE_PARAM_VIDEO_ID"));
        assertTrue(video.getString("BUNDLE_PARAM_VIDEO_PLAY_LINK").endsWith("/player/100203"));
        // the metadata opens the series page with the card's image as its low-res image
        Intent series = click(inRow(card("Strandhotellet - Sæson 2 - Afsnit 3"), "program_card_meta_data_wrapper"));
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertTrue(series.getStringExtra("SERIES_PAGE_URL").endsWith("/series/strandhotellet"));
        assertTrue(series.getStringExtra("SERIES_LOWRES_IMAGE"), series.getStringExtra("SERIES_LOWRES_IMAGE").contains("/images/"));

        // logged in, a rated program asks for the age first, and plays on yes
        logIn();
        host.tap("nav_start_page");
        // Nothing starts yet, so click returns null. The age dialog shows first.
        assertNull(click(inRow(card("Paradisøen - Sæson 1 - Afsnit 3"), "card_thumbnail")));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // Only the positive answer starts the player, here with that program's play link.
        Intent rated = click(((AlertDialog) gate).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(rated.getStringExtra("PLAY_LINK").endsWith("/player/200103"));
    }

    @Test
    public void removeFromContinueWatchingAndUnfavourite() throws Exception {
        host.start(null);
        logIn();
        host.tap("nav_start_page");
        // In a continue-watching card, the action button removes the card.
        View remove = inRow(host.find("Strandhotellet - Sæson 2 - Afsnit 1"), "card_action_button");
        assertNotNull(host.screen(), remove);
        remove.performClick();
        host.settle();
        assertFalse(host.screen(), host.screen().contains("Strandhotellet - Sæson 2 - Afsnit 1"));
        // Checks the server's stored list too, not just the screen.
        assertFalse(AppHost.userContent("continue-watching").contains("100201"));

        View heart = inRow(host.find("Mine favoritter"), "card_action_button");
        assertNotNull(host.screen(), heart);
        // In a favourites card, the action button is the heart, which unfavourites.
        heart.performClick();
        host.settle();
        assertFalse(AppHost.userContent("favourites").contains("Paradisøen"));
        assertFalse(host.screen(), host.screen().contains("Mine favoritter"));
    }

    @Test
    public void createAccountFromContinueWatchingUpsell() {
        host.start(null);
        View create = host.find("startpage_login_create_account_button");
        // Lookup by id name and lookup by text must return the same view, which checks the
        // button's label.
        assertEquals(host.screen(), create, host.find("Create account"));
        Intent intent = click(create);
        assertEquals(LoginActivityContainer.class.getName(), intent.getComponent().getClassName());
    }

    // ---- helpers

    private void logIn() {
        // Reaches login through the My tab. host.logIn enters the credentials, and the flow must
        // end back on MainActivity.
        host.tap("nav_my_quanero");
        host.tap("myviafree_item_login_button");
        host.logIn("test@quanero.dk", "hemmelig123");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    /** The card showing this text, scrolling the rows sideways to it. */
    private View card(String text) {
        // First try without scrolling: if the text is already on screen, the loops below don't
        // run.
        View found = host.find(text);
        RecyclerView root = host.current().findViewById(dk.quanero.android.R.id.contentpage_root_list);
        // Goes through the laid-out rows of the page's root list, stopping as soon as the text is
        // found.
        for (int r = 0; found == null && r < root.getChildCount(); r++) {
            View list = findIn(root.getChildAt(r), "block_list");
            // findIn returns null for invisible rows, and rows without a horizontal list have
            // nothing to scroll, so both are skipped.
            if (!(list instanceof RecyclerView)) continue;
            // (the feature box is endless)
            for (int i = 0; found == null && i < Math.min(20, ((RecyclerView) list).getAdapter().getItemCount()); i++) {
                ((RecyclerView) list).scrollToPosition(i);
                // Idling runs the layout that binds the newly scrolled item before the text is
                // searched again. The count is capped at 20 positions, so a row of 5 is scanned at
                // 0 to 4 and the endless one stops at 19.
                shadowOf(Looper.getMainLooper()).idle();
                found = host.find(text);
            }
        }
        // Fails with the searched text and the full screen dump.
        assertNotNull(text + "\n" + host.screen(), found);
        return found;
    }

    /** Clicks (the nearest view that takes clicks) without following the activity it starts, and returns that activity's intent. */
    private static Intent click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The climb needs some ancestor with a click listener. Without one it reaches the root,
        // whose parent is not a View, and the cast throws.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity, as in the age-gate case.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view with this id name inside the card or row that holds the given view. */
    private static View inRow(View inside, String idName) {
        // Searches the subtree of each ancestor in turn, so the nearest one that holds the id
        // wins. A card's own button is found before a button of the same name in a sibling card.
        // The climb ends where the parent is not a View.
        for (View v = inside; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = findIn(v, idName);
            if (found != null) return found;
        }
        return null;
    }

    private static View findIn(View view, String idName) {
        // Views that are GONE or INVISIBLE are skipped along with their whole subtree, so hidden
        // buttons are never returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Views without an id are never matched, and no resource lookup is made for them.
        if (view.getId() != View.NO_ID && idName.equals(name(view))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIn(((ViewGroup) view).getChildAt(i), idName);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String name(View view) {
        try {
            // Ids that are not in the resources make getResourceEntryName throw a
            // RuntimeException. The null returned then matches no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
