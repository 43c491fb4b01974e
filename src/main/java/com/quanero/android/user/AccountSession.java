/*
 * Declares the session operations: saving a login, reading and replacing tokens and the current
 * user, checking login state and logging out. AccountSessionImpl implements them over
 * AccountManager.
 */
package com.quanero.android.user;

import android.app.Activity;

import com.quanero.android.common.models.User;
import com.quanero.android.login.model.UserLoginResponse;

public interface AccountSession
{
	void saveLogin(UserLoginResponse response);
	User getUser();
	String getAuthToken();
	String getRefreshToken();
	void setAuthToken(String authToken);
	void setUser(User user);
	void logout(Activity activity);
	boolean isLoggedIn();
}
