/*
 * Checks that AccountSessionImpl keeps the login in Android's AccountManager, so a second instance
 * on the same Application reads the user and tokens back. It also checks that the manifest
 * declares AuthenticationService for the authenticator intent, and that AccountAuthenticator
 * answers getAuthToken with the stored access token. A second saveLogin must replace both tokens,
 * and logout must remove the account.
 */
package com.quanero.android.core.user.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.quanero.android.login.authentication.AccountAuthenticator;
import com.quanero.android.login.authentication.AuthenticationService;
import com.quanero.android.login.model.UserLoginResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import start.AppTestRunner;

/** The session in AccountManager: kept on the app's account, answered by the declared authenticator, a new login replaces its tokens, removed on logout. */
@RunWith(AppTestRunner.class)
public class AccountSessionImplTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionIsKeptOnTheAccountAndAnsweredByTheAuthenticator() throws Exception {
        UserLoginResponse login = new Gson().fromJson("{\"data\":{\"userData\":{\"userId\":\"u-1000\",\"email\":\"test@quanero.dk\","
                + "\"givenName\":\"Test\"},\"accessToken\":\"at-1\",\"refreshToken\":\"rt-1\"}}", UserLoginResponse.class);
        AccountSessionImpl session = new AccountSessionImpl(app);
        session.saveLogin(login);
        // This token replaces at-1 after the login is saved. Reads must then give at-2, while the
        // refresh token stays rt-1.
        session.setAuthToken("at-2");

        // A new instance has none of the first one's fields, so its answers must come from what
        // was stored.
        AccountSessionImpl later = new AccountSessionImpl(app);
        assertEquals("Test", later.getUser().getGivenName());
        assertEquals("rt-1", later.getRefreshToken());
        assertEquals("at-2", later.getAuthToken());

        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        // The first service that answers the authenticator intent in this package must be
        // AuthenticationService.
        assertEquals(AuthenticationService.class.getName(), services.get(0).serviceInfo.name);
        Account account = AccountManager.get(app).getAccountsByType("dk.quanero.android.account")[0];
        // Asked directly, the authenticator must return the token set last, at-2, not the one from
        // the login.
        Bundle answer = new AccountAuthenticator(app).getAuthToken(null, account, account.type, null);
        assertEquals("at-2", answer.getString(AccountManager.KEY_AUTHTOKEN));

        // Serializes the login, swaps at-1 for at-3 and rt-1 for rt-3, then parses it back. The
        // user is the same and only the tokens are new.
        session.saveLogin(new Gson().fromJson(new Gson().toJson(login).replace("at-1", "at-3").replace("rt-1", "rt-3"), UserLoginResponse.class));
        assertEquals("rt-3", new AccountSessionImpl(app).getRefreshToken());
        assertEquals("at-3", new AccountSessionImpl(app).getAuthToken());

        session.logout(null);
        assertFalse(session.isLoggedIn());
        // No account of the app's type may remain after logout.
        assertEquals(0, AccountManager.get(app).getAccountsByType("dk.quanero.android.account").length);
    }
}
