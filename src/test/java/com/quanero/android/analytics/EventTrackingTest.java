package com.quanero.android.analytics;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.viafreeandroidutility.dto.ProgramObject;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** P35: events from the app's use reach the analytics service with the common fields, the server's dimensions and valid names; progress milestones; the crash breadcrumb of the screen. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class)
public class EventTrackingTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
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
        assertEquals("android", screen.getString("platformApp"));
        assertEquals("no", screen.getString("isAuthenticated"));
        assertEquals("dk", screen.getString("country"));
        assertEquals("all programs", Crashlytics.getKeys().get("Last screen:"));
        assertTrue(ShadowFirebaseAnalytics.userProperties.containsKey("userId")); // cleared for a logged-out user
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
        EventTracker tracker = tracker();
        tracker.trackFormatClick("start", "Gæsten fra København - sæson 2");
        tracker.trackCategoryFilterClick("Drama & krimi");
        for (String name : ShadowFirebaseAnalytics.names) assertTrue(name, name.matches("[A-Za-z][A-Za-z0-9_]{0,39}"));
    }

    @Test
    public void progressMilestonesEveryTenthAndAtFiveAndNinetyFivePercent() {
        host.start(null);
        ProgramObject program = new Gson().fromJson("{\"video\":{\"duration\":{\"milliseconds\":200000}}}", ProgramObject.class);
        List<String> sent = new ArrayList<>();
        EventTracker recorder = (EventTracker) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{EventTracker.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("trackVideoProgress")) sent.add((String) args[1]);
                    if (method.getName().equals("trackVideoEvent")) sent.add("resume");
                    return null;
                });
        VideoProgressTracker progress = new VideoProgressTracker(recorder, program);
        for (long ms = 0; ms <= 60_000; ms += 1000) progress.updateProgress(ms);
        assertEquals(List.of("0", "5", "10", "20", "30"), sent);
        sent.clear();
        progress.onResumePlayback(150_000);
        for (long ms = 150_000; ms <= 200_000; ms += 1000) progress.updateProgress(ms);
        progress.onPlaybackComplete();
        assertEquals(List.of("resume", "80", "90", "95", "100"), sent);
    }

    @Test
    public void videoClickCarriesTheServersDimensions() {
        host.start(null);
        tracker().trackVideoClick(System.getProperty("quanero.server") + "/v3/customdimensions?style=quanero&video=100101", "start page", "Strandhotellet");
        for (int i = 0; i < 100 && ShadowFirebaseAnalytics.last("videoClick") == null; i++) host.waitFor(50);
        Bundle click = ShadowFirebaseAnalytics.last("videoClick");
        assertNotNull(click);
        assertEquals("Sommeren begynder", click.getString("videoTitle"));
        assertEquals("Strandhotellet", click.getString("videoFormat"));
        assertEquals("Drama", click.getString("videoCategory"));
        assertEquals("Strandhotellet", click.getString("label"));
        assertEquals("no", click.getString("isAuthenticated"));
    }

    private EventTracker tracker() {
        try {
            java.lang.reflect.Field f = com.quanero.android.base.BaseActivity.class.getDeclaredField("playerConfig");
            f.setAccessible(true);
            return (EventTracker) f.get(host.current());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
