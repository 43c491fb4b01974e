/*
 * Drives the splash screen against a local server and checks where start-up ends: the main or TV
 * screen, a forced or optional update dialog, the terms dialog after an upgrade, a retry dialog on
 * a server or network failure, and whether the stored login is kept, refreshed or dropped. Each
 * test starts from the server's bundled data. serverData swaps in an edited copy through a system
 * property, and both setup and teardown clear that property so an edit never reaches the next
 * test. paths drains the server's request log, so setup calls it once to throw away requests left
 * from earlier tests.
 */
package com.quanero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanero.android.common.custom_views.UrlLinkMovementMethod;
import com.quanero.android.core.user.impl.AccountSessionImpl;
import com.quanero.android.leanback.TVActivity;
import com.quanero.android.login.model.UserLoginResponse;
import com.quanero.android.main.MainActivity;
import com.quanero.android.myviafree.StaticPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash's start-up chain, its update, terms and retry dialogs and the stored-session check, then the main screen. */
@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    /**
     * A fresh host for each test; start returns the activity the app settles on, which the first
     * test compares with MainActivity.
     */
    private AppHost host;

    @Before
    public void freshProcess() throws Exception {
        host = new AppHost();
        // The property is cleared before the reset, because reset is what makes the server read
        // its data again (serverData relies on this), so it goes back to the bundled file.
        System.clearProperty("quanero.server.data");
        LocalServer.reset();
        // Drains requests already queued, so the first test's path check sees only its own
        // start-up.
        paths();
    }

    @After
    public void plainData() {
        // Cleared on the way out too, so classes that reset the same static server afterwards get
        // the plain data.
        System.clearProperty("quanero.server.data");
        LocalServer.reset();
    }

    @Test
    public void phoneLoadsTheStartupDataAndOpensMainActivity() throws Exception {
        assertEquals(MainActivity.class, host.start(null).getClass());
        List<String> paths = paths();
        // A prefix match lets each request carry any suffix or query after these paths.
        for (String p : new String[]{"/v3/config/9000", "/quanero-content/v1/dk/config", "/quanero-content/v1/dk/channels", "/v3/staticpages"}) {
            assertTrue(p + " in " + paths, paths.stream().anyMatch(x -> x.startsWith(p)));
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void tvOpensTVActivity() {
        assertEquals(TVActivity.class, host.start(null).getClass());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void tvTermsDialogStaysOnBackAndOkGoesOn() {
        // A first-open time plus a stored version code of 80, below the running build's (read back
        // as 151 in the terms test), makes this start an upgrade, and an upgrade shows the terms
        // dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("firstTimeOpened", 1).putInt("appVersionCode", 80).apply();
        host.start(null);
        // On TV, Back must leave the dialog up; only OK goes on.
        host.back();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.tap("OK");
        assertEquals(TVActivity.class, host.current().getClass());
    }

    @Test
    public void requiredUpdateHasNoWayPast() throws Exception {
        // A required version of 999 is above the build's, so the update is mandatory.
        serverData(d -> d.getAsJsonObject("appConfig").getAsJsonObject("update_version").addProperty("required_version", "999"));
        Activity splash = host.start(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(host.screen().contains("Opdatering påkrævet"));
        // The negative button exists but is not shown, so the dialog offers no way to skip.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.onBackPressed();
        host.settle();
        assertTrue(dialog.isShowing());
        assertEquals(SplashActivity.class, host.current().getClass());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // not host.settle(): the store is another app
        // The store link is a VIEW intent ending in /web/download, and the splash finishes behind
        // it.
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("/web/download"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionalUpdateShowsOncePerVersion() throws Exception {
        // A current version of 152, one above the build's 151, brings up the optional update
        // dialog rather than the forced one.
        serverData(d -> d.getAsJsonObject("appConfig").getAsJsonObject("update_version").addProperty("current_version", "152"));
        host.start(null);
        assertTrue(host.screen().contains("Ny version"));
        host.tap("Senere");
        assertEquals(MainActivity.class, host.current().getClass());
        // The server data is the same on this second start, so the missing dialog shows that
        // dismissing with Senere recorded this version as seen.
        host.start(null);
        assertEquals(MainActivity.class, host.current().getClass());
        assertFalse(host.screen().contains("Ny version"));
    }

    @Test
    public void termsDialogOnUpgradeLinksToThePages() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("firstTimeOpened", 1).putInt("appVersionCode", 80).apply();
        host.start(null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message carries exactly two URL spans. The first one, passed to the movement method,
        // opens the terms page inside the app.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals(2, links.length);
        ((UrlLinkMovementMethod) message.getMovementMethod()).onUrlClicked(links[0].getURL());
        host.settle();
        assertEquals(StaticPageActivity.class, host.current().getClass());
        assertEquals("Vilkår og betingelser", host.current().getIntent().getStringExtra("Title"));
        // Back returns to the dialog, which is still showing. OK then stores the running version
        // code, 151, so the next start is no longer treated as an upgrade.
        host.back();
        host.tap("OK");
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals(151, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("appVersionCode", 0));
    }

    @Test
    public void storedSessionIsKeptRefreshedOrLoggedOut() throws Exception {
        // State is kept in app storage; the fresh instance made at the end reads the same login as
        // this one.
        AccountSessionImpl session = new AccountSessionImpl(RuntimeEnvironment.getApplication());
        // A real login against the local server yields tokens that the server knows.
        session.saveLogin(login());
        String token = session.getAuthToken();
        host.start(null);
        assertTrue(session.isLoggedIn());
        assertEquals(token, session.getAuthToken());

        // With its tokens expired, the splash refreshes them, so the user stays logged in but with
        // a different token.
        LocalServer.expireTokens();
        host.start(null);
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(session.isLoggedIn());
        assertNotEquals(token, session.getAuthToken());

        LocalServer.reset(); // the server forgets the tokens
        host.start(null);
        assertEquals(MainActivity.class, host.current().getClass());
        // Tokens the server no longer knows make the refresh fail. The app still opens the main
        // screen, shows a toast and ends the login.
        assertEquals("An unknown error occurred", ShadowToast.getTextOfLatestToast());
        assertFalse(new AccountSessionImpl(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void serverErrorShowsRetryAndRetryGoesOn() throws Exception {
        // Without appConfig the start-up load fails and the retry dialog appears. The data is
        // restored before Retry so that the second attempt reaches the main screen.
        serverData(d -> d.remove("appConfig"));
        host.start(null);
        assertTrue(host.screen().contains("The content could not be loaded"));
        System.clearProperty("quanero.server.data");
        LocalServer.reset();
        host.tap("Retry");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void offlineSessionCheckShowsRetryAndRetryGoesOn() throws Exception {
        AccountSessionImpl session = new AccountSessionImpl(RuntimeEnvironment.getApplication());
        session.saveLogin(login());
        host.start(null); // the startup data is loaded in this process
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The start-up data is already in memory from the first start, so with both the device
        // network and the server down, the failure comes from the session check.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        LocalServer.setOffline(true);
        host.start(null);
        assertEquals(SplashActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("The content could not be loaded"));
        LocalServer.setOffline(false);
        // Putting back the NetworkInfo saved above brings the device online again before Retry.
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        host.tap("Retry");
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(session.isLoggedIn());
    }

    /**
     * Logs in through the server's password endpoint with a plain OkHttp client and parses the
     * reply into the app's login response for saveLogin. The server address comes from a system
     * property.
     */
    static UserLoginResponse login() throws Exception {
        String url = System.getProperty("quanero.server") + "/identity/quanero/auth/pwd/sessions";
        String body = "{\"email\":\"test@quanero.dk\",\"password\":\"hemmelig123\"}";
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute()) {
            return new Gson().fromJson(r.body().string(), UserLoginResponse.class);
        }
    }

    /**
     * One in-place change to the parsed server data, applied before the data is written out.
     */
    interface Edit {
        void apply(JsonObject data);
    }

    /** The server answers from a changed copy of its data. */
    static void serverData(Edit edit) throws Exception {
        // Always starts from the bundled data.json beside LocalServer, so each edit applies to the
        // plain data, never on top of an earlier edit.
        JsonObject d = JsonParser.parseReader(new InputStreamReader(LocalServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.apply(d);
        Path file = Files.createTempFile("data", ".json");
        // The temp file lasts until the JVM exits, because the property must keep pointing at it
        // for every later reset in the test.
        file.toFile().deleteOnExit();
        Files.write(file, d.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("quanero.server.data", file.toString());
        // The reset comes after the property is set, so the server picks up the new file.
        LocalServer.reset();
    }

    /** The paths requested since the last call (the server's own classes live outside the sandbox, so by reflection). */
    static List<String> paths() throws Exception {
        Object web = LocalServer.class.getMethod("server").invoke(null);
        Method take = web.getClass().getMethod("takeRequest", long.class, TimeUnit.class);
        List<String> paths = new ArrayList<>();
        // Polls with a 100 ms timeout and stops at the first empty poll, so a request arriving
        // after that gap is left for the next call.
        Object r;
        while ((r = take.invoke(web, 100L, TimeUnit.MILLISECONDS)) != null) paths.add((String) r.getClass().getMethod("getPath").invoke(r));
        return paths;
    }
}
