/*
 * Tests the My page tab of the main activity: editing the profile and reloading it by
 * pull-to-refresh, logging out, opening static pages in a web view, and the two-pane tablet
 * layout. setUp starts the app and opens the tab. Tests that need a user log in through the page's
 * own login button. The nested helper calls the local server's identity routes over plain HTTP, so
 * a test can read or change the user server-side and confirm the app's effect apart from the app's
 * own client.
 */
package com.quanero.android.myviafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quanero.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import com.google.gson.JsonParser;

import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import dk.quanero.android.R;
import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** My page (edit profile, logout, settings list and static pages). */
@RunWith(AppTestRunner.class)
public class MyQuaneroFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
        host.start(null);
        host.tap("nav_my_quanero");
    }

    /**
     * Logs in through the UI, so the account ends up in the account manager the way a user's
     * would.
     */
    private void login() {
        host.tap("myviafree_item_login_button");
        host.logIn("test@quanero.dk", "hemmelig123");
    }

    private Account[] accounts() {
        // Accounts are looked up by the app's own account-type string, so an empty array means no
        // account remains.
        return AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps a settings row by its title: the touch lands on the row, the nearest clickable view. */
    private void tapRow(String title) {
        // Looking up a row by its title finds the text view, which is not itself clickable.
        // Settling after the click lets the started screen or fragment appear.
        View row = host.find(title);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        host.settle();
    }

    @Test
    public void editProfileSavesAndPullToRefreshReloads() throws Exception {
        login();
        tapRow(app.getString(R.string.user_details_title));
        host.type("complete_registration_first_name", "Tessa");
        host.tap("complete_registration_save_wrapper");
        assertNotNull(host.find(app.getString(R.string.user_details_user_updated)));

        // The stored access token lets the test read the user as the server now holds it,
        // confirming the save reached the server and not just the form.
        String token = AccountManager.get(app).getUserData(accounts()[0], "com.quanero.android.auth_token");
        assertEquals("Tessa", LocalServerUser.givenName(token));
        // Changing the name on the server behind the app's back means only a real reload can bring
        // the new value into the form.
        LocalServerUser.patch(token, "{\"givenName\":\"Tove\"}");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.find("complete_registation_swipe_layout");
        // The refresh listener is a private field of SwipeRefreshLayout. Reflection fetches it and
        // calls onRefresh directly, the callback a pull gesture ends in. This depends on the field
        // being named mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        host.settle();
        assertEquals("Tove", text("complete_registration_first_name"));
    }

    @Test
    public void logoutEndsTheSessionAndRemovesTheAccount() throws Exception {
        login();
        // The refresh token is read before logout, because the account that holds it is removed.
        String refreshToken = AccountManager.get(app).getUserData(accounts()[0], "com.quanero.android.refresh_token");
        tapRow(app.getString(R.string.myviafree_logout));
        host.tap(app.getString(R.string.common_button_yes));
        assertNotNull(host.find("myviafree_item_login_button"));
        assertNull(host.find(app.getString(R.string.myviafree_logout)));
        assertEquals(0, accounts().length);
        // A 401 from the refresh route shows the server no longer accepts the token, not only that
        // the local account is gone.
        assertEquals(401, LocalServerUser.refresh(refreshToken));
    }

    @Test
    public void staticPageOpensInAWebView() {
        tapRow("Vilkår og betingelser");
        assertTrue(host.current() instanceof StaticPageActivity);
        // The page is loaded with loadDataWithBaseURL, so its HTML is read from the shadow's last
        // such call.
        String data = Shadows.shadowOf((WebView) host.find("staticpage_webview")).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains("Brug af tjenesten er gratis."));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletShowsTheChosenPageBesideTheList() {
        // The large landscape qualifiers select the layout with a detail container beside the
        // list.
        assertTrue(host.current() instanceof MainActivity);
        assertNotNull(host.find("item_detail_container"));
        tapRow("Privatlivspolitik");
        // On the tablet the page opens inside the main activity instead of starting a separate
        // activity.
        assertTrue(host.current() instanceof MainActivity);
        WebView web = (WebView) host.find("staticpage_webview");
        assertNotNull(host.screen(), web);
        String data = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains("Vi gemmer dine favoritter"));
        // The other page's row is still on screen, so list and detail show together.
        assertNotNull(host.find("Vilkår og betingelser"));
    }

    /** Plain HTTP to the local server's identity routes, for what a test sets up or checks there. */
    private static final class LocalServerUser {
        /**
         * Builds a request under the identity base path. A null json sends no body and a null
         * token sends no Authorization header.
         */
        static Response call(String method, String path, String token, String json) throws Exception {
            Request.Builder r = new Request.Builder().url(System.getProperty("quanero.server") + "/identity/quanero" + path)
                    .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
            if (token != null) r.header("Authorization", "MTG-AT " + token);
            return new OkHttpClient().newCall(r.build()).execute();
        }

        static String givenName(String token) throws Exception {
            String body = call("GET", "/users/u-1000", token, null).body().string();
            // Reads data.givenName from the returned user JSON.
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("givenName").getAsString();
        }

        static void patch(String token, String json) throws Exception {
            // Asserting 200 makes a failed server-side change stop the test here rather than show
            // up later as a confusing mismatch.
            assertEquals(200, call("PATCH", "/users/u-1000", token, json).code());
        }

        static int refresh(String refreshToken) throws Exception {
            // Returns only the status code, so a test can check whether the server still accepts a
            // refresh token.
            return call("POST", "/auth/access-tokens", null, "{\"refreshToken\":\"" + refreshToken + "\"}").code();
        }
    }
}
