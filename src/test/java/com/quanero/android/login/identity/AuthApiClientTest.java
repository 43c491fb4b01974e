/*
 * Checks that the identity client renews an expired access token. setUp logs in against the local
 * server and saves the login in the account session. Each test then expires the server's tokens
 * and makes an authenticated call. The await, awaitError and run helpers turn the client's
 * callback API into a blocking call by pumping the Robolectric main looper until a callback fires.
 */
package com.quanero.android.login.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.core.user.impl.AccountSessionImpl;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.login.model.UserLoginResponse;
import com.quanero.android.login.model.UserResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.Consumer;

import localserver.LocalServer;
import start.AppTestRunner;

/** The identity client's token refresh: an access token the server calls "Token expired" is renewed once. */
@RunWith(AppTestRunner.class)
public class AuthApiClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AccountSessionImpl session;
    private AuthApiClient client;
    private UserLoginResponse login;

    @Before
    public void setUp() {
        LocalServer.reset();
        session = new AccountSessionImpl(app);
        client = new AuthApiClient(app, session, ((QuaneRoApplication2) app).getApiEnvironment());
        login = await(cb -> client.loginWithPassword("test@quanero.dk", "hemmelig123", cb));
        // The client was built with this session, so saving the login here gives it the access and
        // refresh tokens that each test's refresh works from.
        session.saveLogin(login);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
        LocalServer.expireTokens();
        UserResponse user = await(cb -> client.changeUserName(login.getUser().getUserId(), login.getAccessToken(), cb));
        assertEquals("Test", user.getData().getGivenName());
        // The stored token must differ from the one the call was made with, which shows a refresh
        // stored a new token rather than the old one being accepted.
        assertNotEquals(login.getAccessToken(), session.getAuthToken());
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void failedRefreshEndsTheSession() {
        // the refresh token was ended elsewhere
        AccountManager.get(app).setUserData(AccountManager.get(app).getAccountsByType("dk.quanero.android.account")[0],
                "com.quanero.android.refresh_token", "rt-ended");
        LocalServer.expireTokens();
        // The explicit type argument is needed because T appears only in the lambda's callback
        // parameter and would not otherwise be inferred as UserResponse.
        Throwable error = AuthApiClientTest.<UserResponse>awaitError(cb -> client.changeUserName(login.getUser().getUserId(), login.getAccessToken(), cb));
        assertEquals(401, ((AuthApiClient.ApiException) error).getStatusCode());
        assertFalse(session.isLoggedIn());
    }

    static <T> T await(Consumer<BackendApi.ResultCallback<T>> call) {
        Object[] result = run(call);
        if (result[1] != null) throw new AssertionError("call failed", (Throwable) result[1]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    static <T> Throwable awaitError(Consumer<BackendApi.ResultCallback<T>> call) {
        Object[] result = run(call);
        if (result[1] == null) throw new AssertionError("call succeeded: " + result[0]);
        return (Throwable) result[1];
    }

    private static <T> Object[] run(Consumer<BackendApi.ResultCallback<T>> call) {
        // Slot 0 holds the success value, slot 1 the error and slot 2 a done flag. A separate flag
        // is needed because onSuccess may deliver null, which slot 0 alone could not tell apart
        // from no answer yet.
        Object[] result = new Object[3];
        call.accept(new BackendApi.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t;
                result[2] = true;
            }

            @Override
            public void onError(Throwable t) {
                result[1] = t;
                result[2] = true;
            }
        });
        // Each round runs the queued main-looper tasks, where main-thread callbacks are delivered,
        // then sleeps 20 ms so background work can progress. 500 rounds give a limit of about 10
        // seconds before "no answer".
        for (int i = 0; i < 500 && result[2] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (result[2] == null) throw new AssertionError("no answer");
        return result;
    }
}
