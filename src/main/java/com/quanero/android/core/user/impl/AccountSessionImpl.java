/*
 * Keeps the signed-in user's session in the Android AccountManager under the app's account type.
 * saveLogin creates or updates the account and stores the access and refresh tokens, then calls
 * setUser, which writes the user as JSON into the account's user data and keeps an in-memory copy.
 * Each getter looks up the first account of that type on every call and reads tokens from user
 * data, while getUser loads the stored user once and caches it. setUser sends a local
 * "broadcast.login.state_changed" intent on every call, so saveLogin and logout both send it.
 */
package com.quanero.android.core.user.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.login.DeviceLoginManager;
import com.google.gson.Gson;
import com.quanero.android.common.models.User;
import com.quanero.android.util.Logger2;
import com.quanero.android.user.AccountSession;
import com.quanero.android.login.model.UserLoginResponse;

import dk.quanero.android.R;

public class AccountSessionImpl implements AccountSession
{
	private static final String TAG = "a";

	/**
	 * Taken from the application context in the constructor and shared by every method except
	 * saveLogin, which fetches its own manager.
	 */
	private AccountManager accountManager;
	/**
	 * Set only by setUser and by the lazy load in getUser; after logout it is null because
	 * setUser(null) writes null here.
	 */
	private User cachedUser;
	private Context context;

	public AccountSessionImpl(Context ctx)
	{
		// Keeping the application context rather than the one passed in keeps this object from
		// holding an Activity; it is used for resources, the AccountManager and local broadcasts.
		this.context = ctx.getApplicationContext();
		accountManager = AccountManager.get(context);
	}

	// Tokens are never written to the log in clear text
	private static String maskToken(String token)
	{
		// Any non-null token becomes the same fixed mask and null stays null, so a log line shows
		// only whether a token exists.
		return token != null ? "***" : null;
	}

	private Account findAccount()
	{
		// First account of the app's account type, if any
		Account[] accounts = accountManager.getAccountsByType(context.getResources().getString(R.string.account_type));
		// With no accounts of the type the result is null; with several, only the first in the
		// array is used, and every method here acts on that one.
		if (accounts.length > 0) {
			return accounts[0];
		}
		return null;
	}

	@Override
	public void saveLogin(UserLoginResponse response)
	{
		// The email becomes the account name, so a later login with the same email finds the
		// existing account, while a different email adds a second account of the same type.
		String userName = response.getUser().getEmail();
		String authToken = response.getAccessToken();
		String refreshToken = response.getRefreshToken();

		Logger2.debugFormatted(TAG, "Adding user with\n email->%s\n authtoken->%s\n refreshtoken->%s", userName, maskToken(authToken), maskToken(refreshToken));

		AccountManager mgr = AccountManager.get(context);
		Account account = new Account(userName, context.getResources().getString(R.string.account_type));
		// This bundle is written only when the account is new; for an existing account the same
		// two keys are set one by one below.
		Bundle userDataBundle = new Bundle();
		userDataBundle.putString("com.quanero.android.auth_token", authToken);
		userDataBundle.putString("com.quanero.android.refresh_token", refreshToken);

		// The auth token is stored as the account password, as user data, and as the account's
		// auth token, which the AccountAuthenticator answers with.
		if (!mgr.addAccountExplicitly(account, authToken, userDataBundle)) {
			// The account already exists, so its stored values are replaced.
			mgr.setPassword(account, authToken);
			mgr.setUserData(account, "com.quanero.android.auth_token", authToken);
			mgr.setUserData(account, "com.quanero.android.refresh_token", refreshToken);
		}
		// Runs in both branches, so the auth token AccountManager holds for this account matches
		// the newest access token.
		mgr.setAuthToken(account, account.type, authToken);
		// Must come after the account exists, because setUser writes the user JSON only if
		// findAccount returns an account.
		setUser(response.getUser());
	}

	@Override
	public User getUser()
	{
		Account account = findAccount();
		// The stored JSON is read only while nothing is cached, so later changes to the stored
		// data are not seen until setUser replaces the cache.
		if (cachedUser == null && account != null) {
			String userJson = accountManager.getUserData(account,"com.quanero.android.user_data");
			cachedUser = new Gson().fromJson(userJson,User.class);
		}
		// Callers get a new User built from the cached one rather than the cached instance; null
		// means no user is known.
		return cachedUser != null? new User(cachedUser) : null;
	}

	@Override
	public String getRefreshToken()
	{
		String refreshToken = null;
		// Both token getters read from the account's user data, not from the password or the
		// AccountManager auth token, and return null when no account exists.
		if (findAccount() != null) {
			refreshToken =accountManager.getUserData(findAccount(), "com.quanero.android.refresh_token");
		}
		Logger2.debugFormatted(TAG, "Returning refreshtoken: %s", maskToken(refreshToken));
		return refreshToken;
	}

	@Override
	public String getAuthToken()
	{
		String authToken = null;
		if (findAccount() != null) {
			authToken = accountManager.getUserData(findAccount(), "com.quanero.android.auth_token");
		}
		Logger2.debugFormatted(TAG, "Returning authtoken: %s", maskToken(authToken));
		return authToken;
	}

	@Override
	public void setUser(User user)
	{
		// The cache changes before the account check, so the in-memory user is replaced even when
		// no account exists to store it in.
		cachedUser = user;
		String serializedUser = new Gson().toJson(user);

		//This will also be called when the user logs out
		Account acc = findAccount();
		if (acc != null) {
			accountManager.setUserData(acc, "com.quanero.android.user_data", serializedUser);
			Logger2.debugFormatted(TAG, "Setting loggd in user %s",(user != null)? user.getEmail(): "null");
		}
		// Sent whether or not an account was found.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("broadcast.login.state_changed"));
	}

	@Override
	public void logout(Activity activity)
	{
		Account account = findAccount();
		Logger2.debug(TAG, "Logging out user");
		if (account != null) {
			//This operation is asynchronous.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
				// API 22 and later use the overload that takes an Activity; older versions use the
				// earlier overload without it. Both run in the background with no callback.
				accountManager.removeAccount(account, activity, null, null);
			}else{
				accountManager.removeAccount(account, null, null);
			}
		}
		// The Facebook device login session is cleared as well.
		DeviceLoginManager.getInstance().logOut();
		// Clears the cached user so isLoggedIn is false at once; if the account is still present,
		// the null user is written into its user data.
		setUser(null);
		// Receivers get this broadcast after the one setUser already sent.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("broadcast.login.state_changed"));

	}

	@Override
	public boolean isLoggedIn()
	{
		// Login state depends only on a known user, not on any stored token.
		return getUser() != null;
	}

	@Override
	public void setAuthToken(String authToken)
	{
		Account account = findAccount();
		if(account != null)
		{
			// getAuthToken runs before the write, so this line logs the previous token's mask.
			Logger2.debugFormatted(TAG, "Setting user authtoken\n old token-> %s\n new token-> %s", maskToken(getAuthToken()), maskToken(authToken));
			// The account password written in saveLogin keeps the old token.
			accountManager.setUserData(account, "com.quanero.android.auth_token", authToken);
			// Only the access token changes; the refresh token and the password stay as they were.
			accountManager.setAuthToken(account, account.type, authToken);
			Logger2.debugFormatted(TAG, "Validating new authToken -> %s", maskToken(getAuthToken()));
		}
		else
		{
			// With no account the new token is dropped and only a warning is logged.
			Logger2.warn(TAG, "Tried to set authtoken but account was not found");
		}
	}
}
