/*
 * Runs the app with the analytics library replaced by a recording shadow, performs taps, and reads
 * back the last event of a given name together with its parameters. Before each start, setup
 * resets the server and the recorder and marks the login onboarding as already shown. One test
 * calls the tracker directly, taking it from the current activity by reflection.
 */
package com.quanero.android.analytics;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.quanero.android.QuaneRoApplication2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;


import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Events from the app's use reach the analytics service with the common fields, the server's dimensions and valid names; the crash breadcrumb of the screen. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class)
public class EventTrackingTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        // The recorder's lists are static, so without this clear, last could match events from
        // earlier tests.
        ShadowFirebaseAnalytics.clear();
        host = new AppHost();
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
    }

    @Test
    public void openingAScreenLogsItsEventAndBreadcrumb() {
        host.start(null);
        host.tap("nav_all_programs");
        Bundle screen = ShadowFirebaseAnalytics.last("openScreen");
        assertNotNull(ShadowFirebaseAnalytics.names.toString(), screen);
        assertEquals("all programs", ShadowFirebaseAnalytics.params.get(ShadowFirebaseAnalytics.names.lastIndexOf("openScreen")).getString("screenName"));
        // Common fields on the event: the platform, the login state (logged out here) and the
        // country from the dk config.
        assertEquals("android", screen.getString("platformApp"));
        assertEquals("no", screen.getString("isAuthenticated"));
        assertEquals("dk", screen.getString("country"));
        // The screen name is also set as a crash-report key.
        assertEquals("all programs", Crashlytics.getKeys().get("Last screen:"));
        assertEquals("", ShadowFirebaseAnalytics.userProperties.get("userId")); // cleared with null for a logged-out user
    }

    @Test
    public void aLoginClickIsAnAuthenticationEvent() {
        host.start(null);
        host.tap("nav_my_quanero");
        host.tap("myviafree_item_login_button");
        Bundle login = ShadowFirebaseAnalytics.last("authenticationEvent");
        assertNotNull(ShadowFirebaseAnalytics.names.toString(), login);
        assertEquals("click", login.getString("category"));
        assertEquals("settings page logged out", login.getString("action"));
        assertEquals("login", login.getString("label"));
    }

    @Test
    public void everyEventNameIsOneTheServiceAccepts() {
        host.start(null);
        // This is the tracker held by the activity now showing, not a new one.
        EventTracker tracker = tracker();
        tracker.trackFormatClick("start", "Gæsten fra København - sæson 2");
        tracker.trackCategoryFilterClick("Drama & krimi");
        // Titles with spaces, dashes, an ampersand and Danish letters must still become names that
        // start with a letter followed by at most 39 letters, digits or underscores, so 40
        // characters in total.
        for (String name : ShadowFirebaseAnalytics.names) assertTrue(name, name.matches("[A-Za-z][A-Za-z0-9_]{0,39}"));
    }

    @Test
    public void theEpisodeSheetsWatchClickCarriesTheServersDimensions() {
        host.start(null);
        host.tap("Strandhotellet");
        host.tap("Strandhotellet - Sæson 2 - Afsnit 2");
        host.tap("watch_episode");
        // The click can be logged later than the tap, so the loop waits in 50 ms steps, up to 100
        // of them (5 s), until it shows up.
        for (int i = 0; i < 100 && ShadowFirebaseAnalytics.last("videoClick") == null; i++) host.waitFor(50);
        Bundle click = ShadowFirebaseAnalytics.last("videoClick");
        assertNotNull(ShadowFirebaseAnalytics.names.toString(), click);
        // The title comes from the episode's server data, not from the row text that was tapped.
        assertEquals("Gæsten fra København", click.getString("videoTitle"));
        assertEquals("Strandhotellet", click.getString("videoFormat"));
        assertEquals("Drama", click.getString("videoCategory"));
        assertEquals("episodePageThumbnail", click.getString("label"));
        assertEquals("no", click.getString("isAuthenticated"));
    }

    private EventTracker tracker() {
        try {
            // The tracker sits in BaseActivity's private playerConfig field, so it is read from
            // the current activity by reflection, and any failure becomes an AssertionError.
            java.lang.reflect.Field f = com.quanero.android.base.BaseActivity.class.getDeclaredField("playerConfig");
            f.setAccessible(true);
            return (EventTracker) f.get(host.current());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
