/*
 * A Retrofit service for the identity endpoints: each method maps to one HTTP request whose
 * method, path and body come from its annotations, and Retrofit builds the implementation at
 * runtime. Most methods return a Call for the caller to execute or enqueue. updateEmailAddress and
 * the two URL fetches return RxJava Observables, which needs an RxJava call adapter on the
 * Retrofit instance. Methods acting on a user's record send the given token verbatim as the
 * Authorization header.
 */
package com.quanero.android.login.identity;

import com.quanero.android.common.models.User;
import com.quanero.android.login.changevitalsetting.ChangePasswordRequest;
import com.quanero.android.login.changevitalsetting.ResetPasswordRequest;
import com.quanero.android.login.model.AccessTokenRequestBody;
import com.quanero.android.login.model.AccessTokenResponse;
import com.quanero.android.login.model.AllowedResponse;
import com.quanero.android.login.model.FacebookLoginRequestBody;
import com.quanero.android.login.model.LoginCredentials;
import com.quanero.android.login.model.LoginRequestBody;
import com.quanero.android.login.model.RefreshTokenRequestBody;
import com.quanero.android.login.model.TokenResponse;
import com.quanero.android.login.model.UpdateUserRequestBody;
import com.quanero.android.login.model.UserLoginResponse;
import com.quanero.android.login.model.UserResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface AuthApi {

    /**
     * A leading slash makes every path here absolute: Retrofit keeps only the host of the base URL
     * and drops any path the base URL has.
     */
    @POST("/identity/quanero/auth/fb/users")
    Call<UserLoginResponse> registerWithFacebook(@Body User user);

    @POST("/identity/quanero/auth/fb/sessions")
    Call<UserLoginResponse> createFacebookSession(@Body FacebookLoginRequestBody user);

    @POST("/identity/quanero/auth/pwd/users")
    Call<UserLoginResponse> registerWithPassword(@Body User requestBody);

    /**
     * Because encoded is left false, Retrofit URL-encodes the email before putting it into the
     * path segment.
     */
    @GET("/identity/quanero/emails/{email}/user/allowed-to-register")
    Call<AllowedResponse> checkRegistrationAllowed(@Path("email") String email);

    @POST("/identity/quanero/auth/pwd/sessions")
    Call<UserLoginResponse> createPasswordSession(@Body LoginCredentials credentials);

    @PUT("/identity/quanero/passwords")
    Call<String> changePassword(@Body ResetPasswordRequest requestBody);

    @POST("/identity/quanero/emails/{email}/user/password-token")
    Call<String> requestPasswordResetToken(@Path("email") String email);

    @POST("/identity/quanero/auth/access-token/validate")
    Call<TokenResponse> validateAccessToken(@Body AccessTokenRequestBody jwks);

    @POST("/identity/quanero/auth/access-tokens")
    Call<AccessTokenResponse> createAccessToken(@Body RefreshTokenRequestBody jwks);

    @HTTP(method = "DELETE", path = "/identity/quanero/auth/session", hasBody = true)
    Call<String> deleteSession(@Body RefreshTokenRequestBody deleteJwks);

    /**
     * If the token argument is null, Retrofit omits the Authorization header instead of sending an
     * empty one.
     */
    @GET("/identity/quanero/users/{userId}")
    Call<UserResponse> getUser(@Path("userId") String userId, @Header("Authorization") String token);

    @PUT("/identity/quanero/users/{userId}/password")
    Call<UserResponse> updatePassword(@Path("userId") String userId, @Header("Authorization") String token, @Body ChangePasswordRequest request);

    @PATCH("/identity/quanero/users/{userId}")
    Call<UserResponse> updateUser(@Path("userId") String userId, @Header("Authorization") String token, @Body UpdateUserRequestBody request);

    @PATCH("/identity/quanero/users/{userId}/email")
    Observable<UserResponse> updateEmailAddress(@Path("userId") String userId, @Header("Authorization") String token, @Body LoginRequestBody requestBody);

    @GET
    Observable<String> fetchUrl(@Url String url);

    /**
     * Same as fetchUrl, but it also sends the given string as the Authorization header.
     */
    @GET
    Observable<String> fetchUrlWithAuth(@Url String url, @Header("Authorization") String auth);

}
