/*
 * Feeds LoginManager2 canned answers through a dynamic proxy of AccountService, whose methods call
 * the last argument's ResultCallback at once, and records which LoginError the login callback
 * receives. ApiExceptions are made from a real AuthApiClient as inner-class instances carrying an
 * HTTP status and an error code. An IOException and a parsed response without a user cover the
 * remaining cases.
 */
package com.quanero.android.login.authentication;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.core.user.impl.AccountSessionImpl;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.login.callback.LoginCallback;
import com.quanero.android.login.callback.LoginCallback.LoginError;
import com.quanero.android.login.identity.AuthApiClient;
import com.quanero.android.login.model.UserLoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;

import start.AppTestRunner;

/** LoginManager2's error mapping: 400 by its error code, 401, 404, anything else and an answer without a user. */
@RunWith(AppTestRunner.class)
public class LoginManager2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * ApiException is an inner class, so each instance needs this enclosing client, and building
     * the client needs the app's account session and API environment.
     */
    private final AuthApiClient client = new AuthApiClient(app, new AccountSessionImpl(app), ((QuaneRoApplication2) app).getApiEnvironment());

    @Test
    public void loginErrorsAreMappedByStatusAndCode() {
        assertEquals(LoginError.INVALID_EMAIL, loginError(client.new ApiException(400, "INVALID_EMAIL")));
        assertEquals(LoginError.INVALID_PASSWORD, loginError(client.new ApiException(400, "INVALID_PASSWORD")));
        // A 400 whose code is neither of the two above maps to UNKNOWN.
        assertEquals(LoginError.UNKNOWN, loginError(client.new ApiException(400, "ALL_FIELDS_NOT_SET")));
        assertEquals(LoginError.UNAUTHORIZED, loginError(client.new ApiException(401, "INVALID_CREDENTIALS")));
        assertEquals(LoginError.NOT_FOUND, loginError(client.new ApiException(404, "USER_NOT_FOUND")));
        assertEquals(LoginError.UNKNOWN, loginError(client.new ApiException(500, null)));
        assertEquals(LoginError.UNKNOWN, loginError(new IOException("offline")));
        // A successful answer that holds only an access token and no user is still reported as
        // UNKNOWN.
        assertEquals(LoginError.UNKNOWN, loginError(new Gson().fromJson("{\"data\":{\"accessToken\":\"at-1\"}}", UserLoginResponse.class)));
    }

    /** What LoginManager2.login reports when the account service answers with this error or response. */
    private LoginError loginError(Object answer) {
        AccountService service = (AccountService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AccountService.class},
                (proxy, method, args) -> {
                    @SuppressWarnings("unchecked")
                    BackendApi.ResultCallback<Object> cb = (BackendApi.ResultCallback<Object>) args[args.length - 1];
                    if (answer instanceof Throwable) cb.onError((Throwable) answer);
                    else cb.onSuccess(answer);
                    // The proxy returns null for every method call.
                    return null;
                });
        // A one-element array lets the anonymous callback hand its result back out of this method.
        LoginError[] error = new LoginError[1];
        new LoginManager2(service).login("test@quanero.dk", "hemmelig123", new LoginCallback() {
            @Override
            public void onSuccess(UserLoginResponse result) {
            }

            @Override
            public void onError(LoginError e, Throwable t) {
                error[0] = e;
            }
        });
        // The proxy answers inside login, so the error is already recorded here; it stays null if
        // onSuccess was called instead.
        return error[0];
    }
}
