/*
 * Runs the email check, password login and Facebook login against the backend AccountService,
 * passing each result to the login screen's listeners. A Facebook login first tries to open a
 * session with the token. Only when the backend answers 404 does it fall back to fetching the
 * Facebook profile, so FacebookProfileCallback can build a new user or report a taken email. All
 * backend failures go through mapError, which turns HTTP status codes into LoginError values, and
 * all successes go through deliverResponse, which rejects responses that have no user.
 */
package com.quanero.android.login.authentication;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.login.LoginPageFragment;
import com.quanero.android.login.callback.LoginCallback;
import com.quanero.android.login.model.AllowedResponse;
import com.quanero.android.login.model.UserLoginResponse;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi.ResultCallback;
import com.quanero.android.login.identity.AuthApiClient.ApiException;

import dk.quanero.android.R;

public class LoginManager2 {

    /**
     * Shared with FacebookProfileCallback, which calls isEmailRegistrable on it during Facebook
     * sign-up.
     */
    final AccountService api;

    public LoginManager2(AccountService api) {
        this.api = api;
    }

    private void fetchFacebookProfile(final AccessToken accessToken, final LoginPageFragment.SocialLoginCallback callback) {
        // The profile callback keeps this manager, the screen callback and the token, so it can
        // reach the API and attach the token to the built user.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new FacebookProfileCallback(this, callback, accessToken));

        // The requested Graph fields come from a string-array resource, joined with commas into
        // the "fields" parameter.
        String fieldList = TextUtils.join(",", QuaneRoApplication2.getInstance().getResources().getStringArray(R.array.facebook_graph_api_fields));
        Bundle parameters = new Bundle();
        parameters.putString("fields", fieldList);
        request.setParameters(parameters);
        request.executeAsync();
    }
    public void checkEmail(String email, final LoginPageFragment.UserExistenceListener listener, final LoginPageFragment.LoginOutcomeListener outcome) {
        api.isEmailRegistrable(email, new ResultCallback<AllowedResponse>() {
            @Override
            public void onSuccess(AllowedResponse allowedResponse) {
                // The outcome listener is told the request finished before the existence listener
                // gets the answer.
                outcome.onComplete();
                // An email that may still register has no account yet.
                if (allowedResponse.isAllowed()) {
                    listener.userNotFound();
                } else {
                    listener.userExists();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Every failure of the email check is reported as UNKNOWN, whatever the status
                // code.
                outcome.onFailure(LoginCallback.LoginError.UNKNOWN);
            }
        });
    }

    public void login(String email, String password, final LoginCallback callback) {
        api.loginWithPassword(email, password, new ResultCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse userLoginResponse) {
                deliverResponse(userLoginResponse, callback);
            }

            @Override
            public void onError(Throwable throwable) {
                // Password login passes every mapped error, 404 included, straight to the caller
                // along with the original throwable.
                callback.onError(mapError(throwable), throwable);
            }
        });
    }

    public void loginWithFacebook(final AccessToken token, final LoginPageFragment.SocialLoginCallback callback) {
        api.createSessionFromToken(token.getToken(), new ResultCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse userLoginResponse) {
                deliverResponse(userLoginResponse, callback);
            }

            @Override
            public void onError(Throwable throwable) {
                // Here NOT_FOUND means the token has no account, so instead of an error the flow
                // turns into sign-up via the Facebook profile.
                LoginCallback.LoginError error = mapError(throwable);
                switch (error) {
                    case NOT_FOUND:
                        // No account for this token yet: load the Facebook profile instead
                        fetchFacebookProfile(token, callback);
                        break;
                    default:
                        callback.onError(error, throwable);
                        break;
                }
            }
        });
    }

    /**
     * Only an ApiException can map to anything but UNKNOWN. For example, a 400 whose message
     * equals the INVALID_PASSWORD value gives INVALID_PASSWORD, while a 400 with any other
     * message, a 500, or an IOException all give UNKNOWN.
     */
    private LoginCallback.LoginError mapError(Throwable throwable) {
        LoginCallback.LoginError error = LoginCallback.LoginError.UNKNOWN;
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            int statusCode = e.getStatusCode();
            if (statusCode == 400) {
                String message = e.getErrorMessage();
                // TextUtils.equals handles a null message, which matches neither value and stays
                // UNKNOWN.
                if (TextUtils.equals(message, LoginCallback.LoginError.INVALID_EMAIL.getValue())) {
                    error = LoginCallback.LoginError.INVALID_EMAIL;
                } else if (TextUtils.equals(message, LoginCallback.LoginError.INVALID_PASSWORD.getValue())) {
                    error = LoginCallback.LoginError.INVALID_PASSWORD;
                }
            } else if (statusCode == 401) {
                error = LoginCallback.LoginError.UNAUTHORIZED;
            } else if (statusCode == 404) {
                error = LoginCallback.LoginError.NOT_FOUND;
            }
        }
        return error;
    }

    private void deliverResponse(UserLoginResponse response, LoginCallback callback) {
        // A non-null response with a null user counts as a failure, the same as a null response.
        if (response != null && response.getUser() != null) {
            callback.onSuccess(response);
        } else {
            // No real cause exists in this case, so a bare Throwable is passed to keep the error
            // callback's signature.
            callback.onError(LoginCallback.LoginError.UNKNOWN, new Throwable());
        }
    }
}
