/*
 * Plugs the app into the Android account framework, which calls this authenticator when an account
 * is added or a token is requested. Adding an account does not create one here; it returns an
 * intent that opens the login screen and carries the framework's response object with it. Token
 * requests answer only from tokens already cached by AccountManager and never reach the network.
 * Most of the other operations return null, and editing properties throws.
 */
package com.quanero.android.login.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanero.android.login.LoginActivityContainer;

public class AccountAuthenticator extends AbstractAccountAuthenticator {
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] features, Bundle options) throws NetworkErrorException {
        // The response is passed along so the login screen can report the finished account back to
        // the caller that started addAccount.
        Intent intent = new Intent(context, LoginActivityContainer.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        // Returning a bundle holding only KEY_INTENT tells AccountManager to launch that intent
        // instead of treating the account as added.
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
                                     Bundle options) throws NetworkErrorException {
        // A null result means no answer is given for this request.
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Any caller that asks to edit this account type gets an exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        AccountManager am = AccountManager.get(context);
        // peekAuthToken only reads the cached token and never triggers a login, so a missing token
        // falls through to the error branch below.
        String authToken = am.peekAuthToken(account, authTokenType);
        final Bundle result = new Bundle();
        // Both null and an empty string count as having no token.
        if (!TextUtils.isEmpty(authToken)) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        } else {
            // The error bundle carries the fixed code 498 and the message "no_auth_token" instead
            // of an intent, so no login screen is offered from here.
            result.putInt(AccountManager.KEY_ERROR_CODE, 498);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "no_auth_token");
        }
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                    String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features) throws NetworkErrorException {
        return null;
    }
}
