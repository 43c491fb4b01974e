/*
 * Checks that deep links reach the right screen. Each link is built as a VIEW intent and resolved
 * inside the app to the activity that handles it. It is then started through the app host, and the
 * test asserts which activity or main-container fragment ends up in front. Series, theme via the
 * splash screen's url extra, category, channel, sport tab, episode playback, sign-up and
 * password-reset links are covered, plus a sport link while sports are off. setUp marks onboarding
 * as shown so it does not cover the destination.
 */
package com.quanero.android.navigation;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.SplashActivity;
import com.quanero.android.allprograms.AllProgramsFragment;
import com.quanero.android.categorydetails.CategoryDetailsActivity;
import com.quanero.android.contentpage.ContentPageFragment;
import com.quanero.android.contentpage.ThemePageActivity;
import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.main.MainActivity;
import com.quanero.android.seriespage.SeriesActivity;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import dk.quanero.android.R;
import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A deep link (intent data or the "url" extra) opens its destination. */
@RunWith(AppTestRunner.class)
public class DeepLinkTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
    }

    @Test
    public void seriesLinkOpensTheSeriesPage() {
        host.start(link("https://www.quanero.dk/strandhotellet"));
        assertEquals(SeriesActivity.class, host.current().getClass());
    }

    @Test
    public void urlExtraThroughTheSplashOpensTheTheme() {
        // Here the link rides as a string extra on an explicit splash intent rather than as intent
        // data, and still ends on the theme page.
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("url", "https://www.quanero.dk/tema/sommer"));
        assertEquals(ThemePageActivity.class, host.current().getClass());
    }

    @Test
    public void resolvedTypesOpenTheirDestinations() {
        // Several links are started one after another in the same host. Each assertion checks the
        // activity in front after that link.
        host.start(link("https://www.quanero.dk/kategorier/10"));
        assertEquals(CategoryDetailsActivity.class, host.current().getClass());
        host.start(link("https://www.quanero.dk/kanaler/1"));
        assertEquals(CategoryDetailsActivity.class, host.current().getClass());
        // The sport link opens no activity of its own but selects the sport tab inside the main
        // activity, recognised by its fragment tag.
        host.start(link("https://www.quanero.dk/sport"));
        assertEquals(ContentPageFragment.Companion.getSportFragmentTag(), ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container).getTag());
        // A series path with a further numeric segment goes to the player rather than to the
        // series page.
        host.start(link("https://www.quanero.dk/strandhotellet/100101"));
        assertEquals(ExoPlayerActivity.class, host.current().getClass());
    }

    @Test
    public void sportLinkWithSportsOffKeepsTheTabsWorking() {
        // With sports off, the sport link must still leave the bottom navigation usable, which the
        // tab tap then checks.
        QuaneRoApplication2.getInstance().setSportsEnabled(false);
        host.start(link("https://www.quanero.dk/sport"));
        host.tap("nav_all_programs");
        assertTrue(((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container) instanceof AllProgramsFragment);
    }

    @Test
    public void signUpAndPasswordResetLinks() {
        host.start(link("https://www.quanero.dk/opret-konto"));
        assertEquals(LoginActivityContainer.class, host.current().getClass());
        host.start(link("https://www.quanero.dk/reset/tok123"));
        assertEquals(LoginActivityContainer.class, host.current().getClass());
        // The last path segment is handed to the login screen as the change-password token extra.
        assertEquals("tok123", host.current().getIntent().getStringExtra("extra.change_password_token"));
    }

    /** The link goes to the activity of the app that handles it. */
    private static Intent link(String uri) {
        // Restricting the intent to the app's package keeps resolution within the app. get(0)
        // takes the first match and throws if no activity handles the link. Setting the class name
        // makes the intent explicit.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String handler = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return intent.setClassName(RuntimeEnvironment.getApplication(), handler);
    }
}
