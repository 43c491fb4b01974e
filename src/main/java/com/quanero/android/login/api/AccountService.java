/*
 * Declares the account operations used by login: synchronous yes/no checks on a User, asynchronous
 * requests that answer through a BackendApi.ResultCallback, and one profile lookup returned as an
 * RxJava Observable. The interface holds no state. How each check is decided, and which request
 * serves each call, is left to implementers.
 */
package com.quanero.android.login.api;

import com.quanero.android.common.models.User;
import com.quanero.android.login.model.AllowedResponse;
import com.quanero.android.login.model.UserLoginResponse;
import com.quanero.android.login.model.UserResponse;

import io.reactivex.Observable;

public interface AccountService {

    boolean isEmailVerified(User user);

    boolean isLoggedIn(User user);

    boolean hasPassword(User user);

    boolean isFacebookUser(User user);

    boolean isSocialAccount(User user);

    boolean canChangeEmail(User user);

    void loginWithPassword(String email, String password, final BackendApi.ResultCallback<UserLoginResponse> callback);

    void requestPasswordToken(String email, BackendApi.ResultCallback<Object> callback);

    void updateEmail(String accessToken, String email, BackendApi.ResultCallback<UserResponse> callback);

    /**
     * The only method here that returns a stream instead of taking a callback; it also needs a
     * session id besides the access token and user id.
     */
    Observable<UserResponse> observeProfile(String sessionId, String accessToken, String userId);

    void changeUserName(String accessToken, String userName, BackendApi.ResultCallback<UserResponse> callback);

    void updateUserDetails(User user, String name, String email, String password, BackendApi.ResultCallback<UserResponse> callback);

    void registerUser(User user, BackendApi.ResultCallback<UserLoginResponse> callback);

    void isEmailRegistrable(String email, BackendApi.ResultCallback<AllowedResponse> callback);

    void createSessionFromToken(String userToken, BackendApi.ResultCallback<UserLoginResponse> resultCallback);

    /**
     * Works from an email and a token, whereas updateUserPassword works from a User and the new
     * password.
     */
    void changePassword(String email, String token, BackendApi.ResultCallback<Object> resultCallback);

    void updateUserPassword(User user, String newPassword, BackendApi.ResultCallback<UserResponse> resultCallback);

    void loginWithFacebook(User user, BackendApi.ResultCallback<UserLoginResponse> callback);

    /**
     * Takes only an id and has no callback, so the caller learns nothing about success or failure.
     */
    void endSession(String id);

}
