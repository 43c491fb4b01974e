/*
 * Checks when the login onboarding pager appears over the main screen. It shows on a logged-out
 * first start and does not return on the next start once closed. It can still be finished after a
 * recreate, hands off to sign-up from its create-account button, and is skipped for a logged-in
 * user. For the logged-in case, the test posts credentials straight to the local server's identity
 * route and saves the parsed response as a session before the app starts.
 */
package com.quanero.android.main.loginonboarding;

import com.google.gson.Gson;
import com.quanero.android.core.user.impl.AccountSessionImpl;
import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.login.model.UserLoginResponse;
import com.quanero.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The login onboarding over the main screen, once for a logged-out first run. */
@RunWith(AppTestRunner.class)
public class LoginOnBoardingTest {

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
    }

    @Test
    public void showsOnceForALoggedOutFirstRun() {
        host.start(null);
        // Three left swipes move from the first page to the fourth, where Close is tapped.
        swipeTo(3);
        host.tap("Close");
        assertNull(host.find("login_onboarding_pager"));
        // A second start checks that closing was remembered: the main activity opens with no
        // pager.
        host.start(null);
        assertEquals(MainActivity.class, host.current().getClass());
        assertNull(host.find("login_onboarding_pager"));
    }

    @Test
    public void closesAfterTheScreenTurns() {
        host.start(null);
        swipeTo(3);
        // Recreating after the swipes checks that the finish button still works once the activity
        // is rebuilt.
        host.recreate();
        host.tap("login_onboarding_finish_button");
        assertNull(host.find("login_onboarding_pager"));
    }

    @Test
    public void createAccountOpensSignUp() {
        host.start(null);
        swipeTo(2);
        host.tap("login_onboarding_create_account_button");
        assertEquals(LoginActivityContainer.class, host.current().getClass());
        // Coming back from sign-up lands on the main screen with the onboarding already dismissed.
        host.back();
        assertNull(host.find("login_onboarding_pager"));
    }

    @Test
    public void notForALoggedInUser() throws Exception {
        // The session is saved before start, so the first launch already sees a logged-in user.
        new AccountSessionImpl(RuntimeEnvironment.getApplication()).saveLogin(login());
        host.start(null);
        assertEquals(MainActivity.class, host.current().getClass());
        assertNull(host.find("login_onboarding_pager"));
    }

    /** Swipes through the pages, as a finger does. */
    private void swipeTo(int page) {
        for (int i = 0; i < page; i++) host.swipe("login_onboarding_pager", "left");
    }

    private static UserLoginResponse login() throws Exception {
        String url = System.getProperty("quanero.server") + "/identity/quanero/auth/pwd/sessions";
        String body = "{\"email\":\"test@quanero.dk\",\"password\":\"hemmelig123\"}";
        // The response is closed by try-with-resources after its body has been read into a login
        // model.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute()) {
            return new Gson().fromJson(r.body().string(), UserLoginResponse.class);
        }
    }
}
