/*
 * Sets the stored conditions the prompt needs (a first open 15 days ago, version code 151 and five
 * watched videos), then sets or leaves out the rating flag in the Remote Config values map and
 * checks whether the prompt shows on start. Answering Not now empties the watched list and
 * restarts the time since the prompt, so a second start shows nothing. The second test switches
 * off one condition at a time with the others still met.
 */
package com.quanero.android.common.custom_views;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rate-us prompt when its conditions hold (the rating flag from Remote Config), and its answer kept. */
@RunWith(AppTestRunner.class)
public class RateUsTest {

    private static final String PROMPT = "Do you like the app?";
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86_400_000L;

    private AppHost host;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        LocalServer.reset();
        // The values map outlives each test, so it is cleared both before and after.
        FirebaseRemoteConfig.getInstance().values.clear();
        host = new AppHost();
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(QuaneRoApplication2.getInstance());
        prefs.edit().putLong("firstTimeOpened", System.currentTimeMillis() - 15 * DAY).putInt("appVersionCode", 151)
                .putString("ratingVideosWatched", "[\"1\",\"2\",\"3\",\"4\",\"5\"]").apply();
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.getInstance().values.clear();
    }

    @Test
    public void promptShowsAndItsAnswerIsKept() {
        FirebaseRemoteConfig.getInstance().values.put("rating_enabled", "true");
        host.start(null);
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(host.screen().contains(PROMPT));
        host.tap("Not now");
        assertEquals("[]", prefs.getString("ratingVideosWatched", ""));
        // Right after the answer, the time since the prompt is under a day.
        assertTrue(QuaneRoApplication2.getInstance().getTimeSinceRatingDialog() < DAY);
        host.start(null);
        assertFalse(host.screen().contains(PROMPT));
    }

    @Test
    public void noPromptUnlessEveryConditionHolds() {
        // First with the flag unset, then with a crash a day ago, then with four watched videos
        // instead of five: each start lacks one condition.
        host.start(null); // rating not enabled
        assertFalse(host.screen().contains(PROMPT));
        FirebaseRemoteConfig.getInstance().values.put("rating_enabled", "true");
        prefs.edit().putLong("lastCrash", System.currentTimeMillis() - DAY).apply();
        host.start(null);
        assertFalse(host.screen().contains(PROMPT));
        // Removing the crash restores that condition, so only the short watched list holds the
        // prompt back.
        prefs.edit().remove("lastCrash").putString("ratingVideosWatched", "[\"1\",\"2\",\"3\",\"4\"]").apply();
        host.start(null);
        assertFalse(host.screen().contains(PROMPT));
    }
}
