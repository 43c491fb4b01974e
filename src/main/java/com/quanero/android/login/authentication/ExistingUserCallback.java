/*
 * Handles the backend's answer on whether a Facebook user's email may still register, and turns it
 * into either a finished user or an email-taken signal for the login screen.
 */
package com.quanero.android.login.authentication;

import org.json.JSONObject;

import com.quanero.android.login.model.AllowedResponse;
import com.quanero.android.login.api.BackendApi.ResultCallback;

class ExistingUserCallback implements ResultCallback<AllowedResponse> {
    final FacebookProfileCallback facebookCallback;
    final JSONObject profile;
    final String email;

    ExistingUserCallback(FacebookProfileCallback facebookCallback, JSONObject profile, String email) {
        this.facebookCallback = facebookCallback;
        this.profile = profile;
        this.email = email;
    }

    @Override
    public void onSuccess(AllowedResponse result) {
        // An allowed email has no account yet, so the profile becomes a new user; otherwise the
        // email belongs to an existing account.
        if (result.isAllowed()) {
            facebookCallback.callback.onUserReady(facebookCallback.toUser(profile));
        } else {
            facebookCallback.callback.onEmailTaken(this.email);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed check does not block sign-up: the profile is still turned into a user as if the
        // email were free.
        facebookCallback.callback.onUserReady(facebookCallback.toUser(profile));
    }
}
