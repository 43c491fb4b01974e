/*
 * Wraps the app's backend HTTP APIs behind callback and Rx methods. These cover login,
 * registration, token handling, user profile updates, page and config loading, ad tag requests and
 * statistics posting. The constructor builds, in order, a page-content Retrofit client, an
 * identity Retrofit client, a plain OkHttp client for statistics, a content service and a second
 * service on the identity base URL. All Retrofit-backed clients share one disk cache and get their
 * headers or query parameters from interceptors. Callback methods end in executeCall, which turns
 * non-2xx responses into ApiException using one of two error-body converters. Requests on the
 * identity-based clients that fail with an expired token are refreshed and retried inside the
 * header interceptor, using the refresh token kept in the session store; a failed refresh logs the
 * user out.
 */
package com.quanero.android.login.identity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.common.models.ApiEnvironment;
import com.quanero.android.common.models.Newsletter;
import com.quanero.android.common.models.Regulation;
import com.quanero.android.common.models.User;
import com.quanero.android.common.statistics.clientstream.ClientStreamRequest;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.NetworkMonitor;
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
import com.quanero.android.resource.DefaultCallAdapterFactory;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.android.videoplayer.ad.models.Midroll;
import com.quanero.viafreeandroidutility.dto.AppConfig;
import com.quanero.viafreeandroidutility.dto.BlockObject;
import com.quanero.viafreeandroidutility.dto.CustomDimensionResponse;
import com.quanero.viafreeandroidutility.dto.ProgramObject;
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse;
import com.quanero.viafreeandroidutility.dto.QuaneroContentConfigResponse;

import dk.quanero.android.R;

import io.reactivex.Observable;
import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AuthApiClient implements BackendApi, AccountService{
    private static final String TAG = "f";

    /**
     * Session holder read for login state, the user, and the auth and refresh tokens;
     * fetchAndStoreToken, updateUserPassword and the header interceptor write back to it.
     */
    private AccountSession sessionStore;
    /**
     * Set by configureTimeouts and used only by sendStreamRequest; unlike the Retrofit clients it
     * has no interceptor and no cache.
     */
    private OkHttpClient httpClient;
    /**
     * Retrofit interface on the identity base URL; its client carries the header interceptor, so
     * its requests get JSON headers and the expired-token retry.
     */
    private AuthApi identityService;
    /**
     * Retrofit interface on the main base URL whose client appends the default country, platform
     * and device query parameters to each request.
     */
    private ContentService pageService;
    /**
     * Built on the identity base URL with its own header interceptor instance; handed out through
     * getSettingsStore.
     */
    private com.quanero.android.remote.api.StarredMarkApi accountService;
    /**
     * Built with only a User-Agent interceptor and DefaultCallAdapterFactory; handed out through
     * getSessionStore.
     */
    private com.quanero.android.remote.api.ContentService contentService;
    /**
     * Built from the identity Retrofit instance; reads the nested "error" object of failed bodies
     * for dispatchErrorResponse.
     */
    private Converter<ResponseBody, ErrorResponse> errorConverter;
    /**
     * Built from the page Retrofit instance; reads the "msg" field of failed bodies for
     * dispatchMessageResponse.
     */
    private Converter<ResponseBody, MessageResponse> messageConverter;
    private Context context;
    /**
     * Created lazily by the first createHttpClient call and then reused, so every Retrofit client
     * built here writes into the same cache directory.
     */
    private Cache httpCache;

    /**
     * The context is assigned before initServices runs because createHttpClient reads
     * context.getCacheDir() while the services are being built.
     */
    public AuthApiClient(Context context, AccountSession accountSession, ApiEnvironment environment) {
        this.context = context;
        this.sessionStore = accountSession;
        this.initServices(environment);
    }

    /**
     * Gives the statistics client 10-second connect, read and write limits. It must run before
     * sendStreamRequest, which the constructor ensures through initServices.
     */
    private void configureTimeouts() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        httpClient = builder.build();

    }


    /**
     * Chains three identity calls. The ticket is sent as a refresh token to get an access token,
     * which is stored in the session; that token is validated to obtain a user id and token; those
     * are used to fetch the user, whose response goes to resultCallback. An error at any step goes
     * straight to resultCallback and stops the chain.
     */
    private void loginWithTicket(String ticket, final ResultCallback<UserResponse> resultCallback) {
        fetchAndStoreToken(ticket, new ResultCallback<AccessTokenResponse>() {
            @Override
            public void onSuccess(AccessTokenResponse response) {
                String accessToken = response.getAccessToken();
                exchangeToken(accessToken, new ResultCallback<TokenResponse>() {

                    @Override
                    public void onSuccess(TokenResponse response) {
                        // The user is fetched with the token returned by validation, not with the
                        // one obtained in the first step.
                        changeUserName(response.getUserId(), response.getAccessToken(), resultCallback);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        resultCallback.onError(throwable);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                resultCallback.onError(throwable);
            }
        });
    }

    @Override
    public void createSessionFromToken(String token, final ResultCallback<UserLoginResponse> resultCallback) {
        // Sends the external token as the body of a session-creation call; the session response or
        // the identity error code reaches resultCallback through enqueueMessageMappedCall.
        FacebookLoginRequestBody body = new FacebookLoginRequestBody(token);
        Call<UserLoginResponse> call = identityService.createFacebookSession(body);
        enqueueMessageMappedCall(call, resultCallback);
    }

    /**
     * Exchanges a refresh token for an access token and stores that token in the session before
     * the caller sees success. Code run in callback.onSuccess therefore already reads the new
     * token from sessionStore. On error the session is left unchanged.
     */
    public void fetchAndStoreToken(String refreshToken, final ResultCallback<AccessTokenResponse> callback) {
        RefreshTokenRequestBody body = new RefreshTokenRequestBody(refreshToken);
        Call<AccessTokenResponse> call = identityService.createAccessToken(body);
        enqueueMessageMappedCall(call, new ResultCallback<AccessTokenResponse>() {
            @Override
            public void onSuccess(AccessTokenResponse response) {
                sessionStore.setAuthToken(response.getAccessToken());
                callback.onSuccess(response);
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    /**
     * Validates an access token with the identity service; the returned TokenResponse carries the
     * user id and token that changeUserName needs.
     */
    public void exchangeToken(String token, final ResultCallback<TokenResponse> callback) {
        AccessTokenRequestBody body = new AccessTokenRequestBody(token);
        Call<TokenResponse> call = identityService.validateAccessToken(body);
        enqueueMessageMappedCall(call, callback);
    }

    /**
     * Returns false for a null user, a missing birthdate, or any day, month or year that is null
     * or not above zero. When the app's age check is on, an age under 15 today also fails. For
     * example, a user with a full birthdate who turns 15 next month fails with the check on and
     * passes with it off.
     */
    private boolean isProfileComplete(User user) {
        if (user == null || user.getBirthdate() == null
                || !isPositive(user.getBirthdate().getDay())
                || !isPositive(user.getBirthdate().getMonth())
                || !isPositive(user.getBirthdate().getYear())
                ||  (QuaneRoApplication2.getInstance().isAgeCheckEnabled() && user.getAgeAt(Calendar.getInstance()) < 15)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canChangeEmail(User user) {
        // A null list is replaced by an empty one on the user object itself, so the method mutates
        // its argument and the loop never sees null.
        if (user.getAcceptedPrivacyPolicies() == null) {
            user.setAcceptedPrivacyPolicies(new ArrayList<Regulation>());
        }
        // Returns true as soon as one accepted privacy policy passes isValidDanish; an empty list
        // gives false.
        for (Regulation r : user.getAcceptedPrivacyPolicies()) {
            if (r.isValidDanish()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first newsletter whose brand matches quanero_brand decides the result. With no
     * match, or a null list (set to empty), the result is false.
     */
    @Override
    public boolean isLoggedIn(User user) {
        // The null-to-empty replacement writes into the user, so later reads of getNewsletters see
        // an empty list instead of null.
        if (user.getNewsletters() == null) {
            user.setNewsletters(new ArrayList<Newsletter>());
        }
        for(Newsletter newsletter : user.getNewsletters()) {
            if (TextUtils.equals(newsletter.getBrand(), context.getString(R.string.quanero_brand))) {
                return newsletter.getSubscribe();
            }
        }
        return false;
    }

    /**
     * Builds a Retrofit instance whose converters are tried in order. The scalars converter takes
     * String and primitive bodies, and Gson handles the rest with the custom Midroll and Date
     * adapters; the Rx adapter lets interface methods return Observable. Each call creates a new
     * OkHttpClient through createHttpClient.
     */
    private Retrofit createRetrofit(String baseUrl, Gson gson, Interceptor httpInterceptor) {
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(createHttpClient(httpInterceptor))
            .build();
    }

    private com.quanero.android.remote.api.ContentService createContentService(String baseUrl, Gson gson, Interceptor httpInterceptor){
        // Unlike createRetrofit, this has no scalars converter and uses DefaultCallAdapterFactory
        // instead of the Rx adapter, so the content interface's return types are adapted by that
        // factory.
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(new DefaultCallAdapterFactory( ))
            .client(createHttpClient(httpInterceptor))
            .build()
            .create(com.quanero.android.remote.api.ContentService.class);
    }

    private com.quanero.android.remote.api.StarredMarkApi createAccountService(String baseUrl, Gson gson, Interceptor that){
        // Same construction as createContentService, but for the StarredMarkApi interface; the
        // interceptor it receives decides headers and token refresh.
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(new DefaultCallAdapterFactory( ))
            .client(createHttpClient(that))
            .build()
            .create(com.quanero.android.remote.api.StarredMarkApi.class);
    }

    private void initServices(ApiEnvironment environment) {
        // Order matters here: each createHttpClient call needs the context, the first one creates
        // the shared cache, and each converter must come from the Retrofit instance whose Gson it
        // uses. The page client gets query defaults; the identity client gets JSON headers with
        // token refresh; the content client gets only a User-Agent; the account client gets a
        // separate header interceptor on the identity base URL.
        Gson gson;
        GsonBuilder builder = new GsonBuilder();
        // Midroll values arrive as a bare JSON number and are built from its int value; a
        // non-numeric element makes getAsInt throw during parsing.
        builder.registerTypeAdapter(Midroll.class,  (JsonDeserializer<Midroll>) (json, typeOfT, context) -> new Midroll(json.getAsInt() ));
        builder.registerTypeAdapter(Date.class, new DateDeserializer());
        gson = builder.create();
        Interceptor cmsInterceptor = this.createDefaultParamsInterceptor();
        Retrofit rf = this.createRetrofit(environment.getBaseUrl(), gson, cmsInterceptor);

        // Taken from the page-content Retrofit, so dispatchMessageResponse parses failed bodies
        // with the same Gson as that client.
        this.messageConverter = rf.responseBodyConverter(MessageResponse.class, new Annotation[] {});

        pageService = rf.create(ContentService.class);


        // Passing false means the throttling header is not added; both header interceptors built
        // in this class use false.
        Interceptor identityInterceptor = this.createHeaderInterceptor(false);
        rf = this.createRetrofit(environment.getIdentityBaseUrl(), gson, identityInterceptor);
        identityService = rf.create(AuthApi.class);
        errorConverter = rf.responseBodyConverter(ErrorResponse.class, new Annotation[] {});

        // Runs after the Retrofit clients exist; the statistics client it builds shares neither
        // their interceptors nor their cache.
        this.configureTimeouts();

        Interceptor userAgentInterceptor = this.createUserAgentInterceptor();
        contentService = this.createContentService(environment.getQuaneroContentBaseUrl(), gson, userAgentInterceptor);

        Interceptor interceptor = this.createHeaderInterceptor(false);
        accountService = this.createAccountService(environment.getIdentityBaseUrl(), gson, interceptor);
    }

    @Override
    public void requestPasswordToken(String email, ResultCallback<Object> callback) {
        // The reset-token call returns a String body, which is handed to the Object callback
        // unchanged on success; failures go through the identity error-code mapping.
        Call<String> call = identityService.requestPasswordResetToken(email);
        enqueueMessageMappedCall(call, callback);
    }

    private Interceptor createUserAgentInterceptor() {
        // Adds only a User-Agent header, rebuilt from the context on every request; the URL and
        // the other headers are kept as they are.
        return chain -> {
            Request original = chain.request();
            String ua = buildUserAgent(context);
            Request.Builder requestBuilder = original.newBuilder();
            requestBuilder.url(original.url());
            requestBuilder.addHeader("User-Agent", ua);
            return chain.proceed(requestBuilder.build());
        };
    }

    @Override
    public void changeUserName(String userId, String accessToken, final ResultCallback<UserResponse> resultCallback) {
        // Fetches the user by id, sending the token after the same scheme prefix used by every
        // authorized identity call in this class; the UserResponse goes to resultCallback.
        Call<UserResponse> call = identityService.getUser(userId, "MTG-AT " + accessToken);
        enqueueMessageMappedCall(call, resultCallback);
    }

    private Interceptor createDefaultParamsInterceptor() {
        // Adds country, platform and include_prepublished to every URL, adds device when it is
        // absent, and sets the User-Agent header. A request carrying an Ignore-interceptor header
        // keeps its URL untouched, and that marker header is stripped so it never reaches the
        // server. Example: a request for /config leaves as
        // /config?country=dk&platform=android&include_prepublished=1&device=mobile.
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                HttpUrl newUrl;
                if (original.header("Ignore-interceptor") == null) {
                    HttpUrl.Builder newUrlBuilder = original.url().newBuilder();
                    newUrlBuilder.addQueryParameter("country", "dk");
                    newUrlBuilder.addQueryParameter("platform", "android");
                    newUrlBuilder.addQueryParameter("include_prepublished", "1");
                    // "device" is added only when the URL does not already contain it, so a
                    // caller-supplied device value is kept.
                    if (!original.url().toString().contains("device")) {
                        // The check is a substring test on the whole URL string, so "device"
                        // anywhere, even inside a path segment, suppresses the default value.
                        newUrlBuilder.addQueryParameter("device", "mobile");
                    }
                    newUrl = newUrlBuilder.build();
                }else{
                    newUrl = original.url();
                }
                String ua = buildUserAgent(context);
                Request.Builder requestBuilder = original.newBuilder()
                        .url(newUrl)
                        .addHeader("User-Agent", ua )
                        .removeHeader("Ignore-interceptor");
                return chain.proceed(requestBuilder.build());
            }
        };
    }

    @Override
    public boolean isSocialAccount(User user) {
        // Evaluates left to right and stops at the first false. For a user failing isFacebookUser
        // the later checks don't run, so their policy lists are not replaced when null.
        return isFacebookUser(user) && isEmailVerified(user)
                && canChangeEmail(user) && hasPassword(user);
    }

    @Override
    public void loadUserSettings(final ResultCallback<AppConfig> callback) {
        // Config comes from the page service; failures are mapped through the "msg" body by
        // enqueueErrorMappedCall.
        Call<AppConfig> call = pageService.getConfig();
        enqueueErrorMappedCall(call, callback);
    }

    @Override
    public void updateEmail(final String email, final String password, final ResultCallback<UserResponse> resultCallback) {

        // The email argument is sent to exchangeToken as the token. If that fails for any reason,
        // the password argument is used as the ticket for loginWithTicket instead. Either path
        // ends in a user fetch whose result goes to resultCallback.
        exchangeToken(email, new ResultCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse response) {
                changeUserName(response.getUserId(), response.getAccessToken(), resultCallback);
            }

            @Override
            public void onError(Throwable t) {
                loginWithTicket(password, resultCallback);
            }
        });
    }

    @Override
    public void loginWithFacebook(User user, final ResultCallback<UserLoginResponse> resultCallback) {
        // applyDanishDefaults is called on the caller's User before that object is sent as the
        // registration body.
        user.applyDanishDefaults();
        Call<UserLoginResponse> call = identityService.registerWithFacebook(user);
        enqueueMessageMappedCall(call, resultCallback);
    }

    @Override
    public boolean hasPassword(User user) {
        // Same null-to-empty pattern as canChangeEmail, here over the accepted cookie policies.
        if (user.getAcceptedCookiePolicies() == null) {
            user.setAcceptedCookiePolicies(new ArrayList<Regulation>());
        }

        for (Regulation r : user.getAcceptedCookiePolicies()) {
            if (r.isValidDanish()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void changePassword(String accessToken, String password, final ResultCallback<Object> resultCallback) {
        // The access token travels inside the ResetPasswordRequest body, not as a separate
        // authorization argument.
        Call<String> call = identityService.changePassword(
                new ResetPasswordRequest(accessToken, password));
        enqueueMessageMappedCall(call, resultCallback);
    }

    @Override
    public boolean isEmailVerified(User user) {
        // Same pattern again, over the accepted terms and conditions; the first entry that passes
        // isValidDanish makes the result true.
        if (user.getAcceptedTermsAndConditions() == null) {
            user.setAcceptedTermsAndConditions(new ArrayList<Regulation>());
        }
        for (Regulation r : user.getAcceptedTermsAndConditions()) {
            if (r.isValidDanish()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadSeriesInfo(String seriesId, final ResultCallback<BlockObject> callback) {
        // Loads page info for the series id through the page service, mapping failures with the
        // "msg" body.
        Call<BlockObject> call = pageService.fetchPageInfo(seriesId);
        enqueueErrorMappedCall(call, callback);
    }

    @Override
    public void isEmailRegistrable(String email, final ResultCallback<AllowedResponse> callback) {
        // Goes through executeCall with false, so a rejection is read from the "msg" body even
        // though the call targets the identity service.
        executeCall(false, identityService.checkRegistrationAllowed(email), callback);
    }

    protected void enqueueMessageMappedCall(Call call, final ResultCallback callback) {
        // Passes true, so failed responses are mapped from the identity "error" body by
        // dispatchErrorResponse.
        executeCall(true, call, callback);
    }

    /**
     * On success it forwards the parsed body, which Retrofit leaves null for an empty body. On
     * failure it reads the "msg" field. If conversion throws IOException, that is logged and the
     * ApiException carries only the HTTP status; for example, a 500 with an unreadable body gives
     * ApiException(500, null).
     */
    private void dispatchMessageResponse(Response response, final ResultCallback callback) {
        Object body = response.body();
        if (!response.isSuccessful()) {
            MessageResponse convertedError = null;
            try {
                convertedError = messageConverter.convert(response.errorBody());
            } catch (IOException e) {
                Logger2.logException(TAG, e);
            }
            callback.onError(new ApiException(response.code(), convertedError != null ? convertedError.message : null));
        } else {
            callback.onSuccess(body);
        }
    }

    @Override
    public void sendStreamRequest(ClientStreamRequest request) {
        Gson gson = new Gson();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(request));
        okhttp3.Call call = httpClient.newCall(new Request.Builder()
                .url(request.getDeviceKey())
                .post(body)
                .build());
        FirebasePerfOkHttpClient.enqueue(call, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Transport failures are logged only while the device reports a connection, so
                // failures while offline stay silent.
                if(NetworkMonitor.isConnected(context))
                    Logger2.logException("ClientStreamTracker", new Exception("Failed request: " + request.getActionType()));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if(!response.isSuccessful())
                    Logger2.logException("ClientStreamTracker", new Exception("Failed request: " + request.getActionType() + " response: " + response));
                // The response is closed in every case, success included, because its body is
                // never read and closing frees the connection.
                response.close();
            }
        });
    }

    /**
     * Produces "<app_name>/4.6.2 (Android <release>-<brand>-<model>)" from the app name string and
     * the device build fields. For example, release 10, brand b and model m give "<app_name>/4.6.2
     * (Android 10-b-m)".
     */
    private static String buildUserAgent(Context context) {
        return String.format("%s/%s (Android %s-%s-%s)", context.getString(R.string.app_name), "4.6.2",
                android.os.Build.VERSION.RELEASE, android.os.Build.BRAND, android.os.Build.MODEL);
    }

    @Override
    public com.quanero.android.remote.api.ContentService getSessionStore() {
        return contentService;
    }

    /**
     * Null counts as not positive, so a missing birthdate part fails isProfileComplete.
     */
    private boolean isPositive(Integer value) {
        return value != null && value > 0;
    }

    @Override
    public Call<String> requestAdTag(ProgramObject program, Freewheel freewheelSession, final ResultCallback<String> callback) {
        String[] segments = QuaneRoApplication2.getInstance().getSessionStore().getSegments();
        StringBuilder sb = new StringBuilder (freewheelSession.getServerUrl()
                +"/ad/g/1?prof=381929:MTG_Play_HTML5_Live" +
                "&nw=" + freewheelSession.getNetworkId() +
                "&csid=" + freewheelSession.getSiteSectionId() +
                "&caid=" + freewheelSession.getAssetId() +
                "&resp=ad;_fw_fss=_fw_search;" +
                "slid=ad_banner" +
                "&ptgt=s" +
                "&h=720&w=1280&" +
                "slau=1280x720%20Pause%7C1024x576%20Pause" +
                "&tpcl=DISPLAY" +
                "&flag=%2Bcmpn" +
                "&cd=1280,720%7C1024,576");

        for(String s : segments) {
            sb.append("&kxseg_").append(s).append("=1");
        }
        // Signed-in users add their id and, when a gender is set, the gender enum name; guests get
        // only SignedIn=0.
        if(sessionStore.isLoggedIn()){
            User u = sessionStore.getUser();
            sb.append("&User.SignedIn=1");
            sb.append("&User.Uuid=").append(u.getUserId());
            if(u.getGender()!=null){
                sb.append("&User.Gender=").append(u.getGender().name());
            }
        }else{
            sb.append("&User.SignedIn=0");
        }

        if(program.isLive()){
            sb.append("&mode=live");
        }
        sb.append("&_pbformat=").append(program.getFreewheelParameter("_pbformat"));
        sb.append("&_pbseason=").append(program.getFreewheelParameter("_pbseason"));
        // Sent through pageService's client, so its default-parameter interceptor still runs on
        // this URL; failures are mapped through the "msg" body.
        final Call<String> call = pageService.fetchHtml(sb.toString());
        enqueueErrorMappedCall(call, callback);
        return call;
    }

    @Override
    public void loginWithPassword(final String username, String password, final ResultCallback<UserLoginResponse> callback) {
        // Posts username and password as credentials; the session response or the identity error
        // code goes to callback.
        final Call<UserLoginResponse> call = identityService.createPasswordSession(new LoginCredentials(username, password));
        enqueueMessageMappedCall(call, callback);
    }

    @Override
    public void registerUser(final User user, final ResultCallback<UserLoginResponse> callback) {
        // Defaults are applied to the user before it is sent as the password registration body, as
        // in the social registration path.
        user.applyDanishDefaults();
        final Call<UserLoginResponse> call = identityService.registerWithPassword(user);
        enqueueMessageMappedCall(call, callback);
    }

    @Override
    public void updateUserPassword(User user, String accessToken, final ResultCallback<UserResponse> callback) {

        // Sends the user's fields as an update authorized with the given token. On success the
        // returned user data replaces the session's user before the callback runs, so code reading
        // sessionStore in onSuccess sees the update; on error the session is untouched.
        final Call<UserResponse> call = identityService.updateUser(user.getUserId(), "MTG-AT " + accessToken, UpdateUserRequestBody.fromUser(user));
        enqueueMessageMappedCall(call, new ResultCallback() {
            @Override
            public void onError(Throwable t)
            {
                callback.onError(t);
            }

            @Override
            public void onSuccess(Object response)
            {
                // The raw callback receives an Object; the cast relies on the call being typed
                // Call<UserResponse>.
                UserResponse userResponse = (UserResponse) response;
                sessionStore.setUser(userResponse.getData());
                callback.onSuccess(userResponse);
            }
        });
    }

    @Override
    public void updateUserDetails(User user, String accessToken, String currentPassword,
                                  String password, final ResultCallback<UserResponse> callback) {

        // Sends the current and new password as a ChangePasswordRequest for the user's id,
        // authorized with the given token.
        enqueueMessageMappedCall(identityService.updatePassword(user.getUserId(), "MTG-AT " + accessToken,
                new ChangePasswordRequest(currentPassword, password)), callback);
    }

    @Override
    public Observable<UserResponse> observeProfile(String email, String password, String userId) {
        // Fails fast with an Observable error when no one is logged in. Otherwise the user id and
        // auth token are read from the session store, and the email and password are sent in a
        // LoginRequestBody once the Observable is subscribed.
        if (!sessionStore.isLoggedIn()) {
            return Observable.error(new Exception("User needs to be logged in"));
        }
        LoginRequestBody body = new LoginRequestBody(email, password);
        String userId1 = sessionStore.getUser().getUserId();
        String auth = "MTG-AT " + sessionStore.getAuthToken();
        return identityService.updateEmailAddress(userId1, auth, body);
    }

    @Override
    public boolean isFacebookUser(User user) {
        // A user passes only with an address whose street is non-empty, non-empty given name,
        // family name and email, a gender set, and a profile that isProfileComplete accepts; a
        // user missing just the street fails.
        boolean addressMissing = !(user.getAddress() != null && !TextUtils.isEmpty(user.getAddress().getStreet()));
        boolean basicsMissing = TextUtils.isEmpty(user.getGivenName()) || TextUtils.isEmpty(user.getFamilyName()) ||
                TextUtils.isEmpty(user.getEmail());
        boolean profileMissing = !(user.getGender() != null && isProfileComplete(user));

        return !basicsMissing && !addressMissing && !profileMissing;
    }

    @Override
    public void endSession(String refreshToken) {
        // The logout request's result and errors are discarded through the no-op callback; the
        // local session is not touched here.
        enqueueMessageMappedCall(identityService.deleteSession(new RefreshTokenRequestBody(refreshToken)),
                ResultCallback.NO_OP_CALLBACK);
    }

    @Override
    public void loadConfig(final ResultCallback<StaticPagesResponse> callback) {
        // Static pages come from the page service; failures are mapped through the "msg" body.
        final Call<StaticPagesResponse> call = pageService.fetchStaticPages();
        enqueueErrorMappedCall(call, callback);
    }

    @Override
    public void loadProgramById(long programId, final ResultCallback<CustomDimensionResponse> callback) {
        // Custom dimensions for the program id come from the page service, with the same failure
        // mapping.
        final Call<CustomDimensionResponse> call = pageService.fetchCustomDimensions(programId);
        enqueueErrorMappedCall(call, callback);
    }

    @Override
    public <T> Observable<T> fetchAs(String url, final Type type, boolean authed) {
        Observable<String> observable;
        if (authed) {
            observable = identityService.fetchUrlWithAuth(url, "MTG-AT " + sessionStore.getAuthToken());
        } else {
            observable = identityService.fetchUrl(url);
        }
        return observable.map(content -> {
            Gson gson = new Gson();
            return gson.fromJson(content, type);
        });
    }

    @Override
    public void loadProfile(String profileId, final ResultCallback<QuaneroContentConfigResponse> callback) {
        // Loads a content config page for the profile id from the page service.
        final Call<QuaneroContentConfigResponse> call = pageService.fetchPage(profileId);
        enqueueErrorMappedCall(call, callback);
    }

    protected void enqueueErrorMappedCall(Call call, final ResultCallback callback) {
        // Passes false, so failed responses are mapped from the "msg" body by
        // dispatchMessageResponse.
        executeCall(false, call, callback);
    }

    // parseErrorCode: map failed responses through the identity error body instead of the "msg" body
    private void executeCall(final boolean parseErrorCode, Call call, final ResultCallback callback) {
        // Every callback method here ends in this one: HTTP error statuses and transport failures
        // both reach callback.onError, and 2xx responses reach onSuccess.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (parseErrorCode) {
                    dispatchErrorResponse(response, callback);
                } else {
                    dispatchMessageResponse(response, callback);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A cancelled call, such as one cancelled through the Call returned by
                // requestAdTag, gets neither onSuccess nor onError.
                if (call.isCanceled()) {
                    return;
                }
                HttpUrl url = call.request().url();
                boolean hasNetwork = NetworkMonitor.isNetworkAvailable(context);
                Logger2.debug(TAG, "Call failed, hasNetwork: " + hasNetwork + ", url: " + url);
                Logger2.crashlyticsLog("Call failed: " + url);
                // Without network the original throwable is replaced by AuthException, so callers
                // cannot see the underlying error in that case; with network the throwable is
                // forwarded as is.
                if (!hasNetwork) {
                    callback.onError(new AuthException());
                } else {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Mirrors dispatchMessageResponse but reads the identity error body. For a 400 whose error
     * object has errorCode "X" the callback gets ApiException(400, "X"); a missing error object
     * gives a null message.
     */
    private void dispatchErrorResponse(Response response, ResultCallback callback) {
        Object body = response.body();
        if (!response.isSuccessful()) {
            ErrorResponse convertedError = null;
            try {
                convertedError = errorConverter.convert(response.errorBody());
            } catch (IOException e) {
                Logger2.logException(TAG, e);
            }
            callback.onError(new ApiException(response.code(), convertedError != null ? convertedError.getErrorCode() : null));
        } else {
            callback.onSuccess(body);
        }
    }

    /**
     * Each call yields a new client with its own connection pool but the shared cache; the
     * interceptor, when given, is added as an application interceptor.
     */
    private OkHttpClient createHttpClient(Interceptor httpInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (httpInterceptor != null) {
            builder.addInterceptor(httpInterceptor);
        }

        int maxCores = Runtime.getRuntime().availableProcessors();
        // Keeps at most one idle connection per processor, each for up to one minute; on an 8-core
        // device each client keeps up to 8 idle connections.
        builder.connectionPool(new ConnectionPool(maxCores, 1, TimeUnit.MINUTES));
        // All services share one cache in the app cache dir: 10 * 1024 * 1024 = 10,485,760
        // bytes.
        if (httpCache == null) {
            httpCache = new Cache(context.getCacheDir(), 10 * 1024 * 1024); // 10MB
        }
        builder.cache(httpCache);

        return builder.build();
    }

    /**
     * Adds JSON Content-Type and Accept headers, and optionally the throttling-off header, then
     * runs the request; an expired-token answer triggers a synchronous refresh and one retry.
     */
    private Interceptor createHeaderInterceptor(final boolean bypassThrottling) {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {

                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("Accept", "application/json");

                Request request = requestBuilder.build();

                if (bypassThrottling) {
                    request = request.newBuilder()
                            .header("X-Gateway-Throttling", "disabled").build();
                }

                okhttp3.Response response = chain.proceed(request);
                int responseCode = response.code();

                // Refresh only when all of these hold: a session with a refresh token exists, the
                // status is in 400..499, and the reason phrase equals "Token expired". Any other 4xx is returned
                // unchanged.
                if (sessionStore.isLoggedIn() && !TextUtils.isEmpty(sessionStore.getRefreshToken())
                        && (responseCode >= 400 && responseCode <= 499) &&
                        TextUtils.equals(response.message(), "Token expired")) {

                    Logger2.errorFormatted(TAG, "authToken is expired so try to refresh the token");

                    String refreshToken = sessionStore.getRefreshToken();
                    Call<AccessTokenResponse> callRefresh = identityService.createAccessToken(new RefreshTokenRequestBody(refreshToken));

                    // The refresh runs synchronously on the interceptor's thread through
                    // identityService, whose client carries an interceptor of this kind too. A
                    // successful body's access token replaces the session token, and the original
                    // request is repeated once; the retried response is returned whatever its
                    // status.
                    retrofit2.Response<AccessTokenResponse> newResponse = callRefresh.execute();
                    if (newResponse.isSuccessful() && newResponse.body() instanceof AccessTokenResponse) {
                        String newToken = newResponse.body().getAccessToken();
                        Logger2.debug(TAG, "the new authToken is fetched successfully!");

                        sessionStore.setAuthToken(newToken);

                        requestBuilder = request.newBuilder();
                        // header() replaces any Authorization value the original request carried
                        // instead of adding a second one.
                        requestBuilder.header("Authorization", "MTG-AT " + newToken);

                        // The expired answer is closed first: OkHttp makes no new request while it is open.
                        response.close();
                        return chain.proceed(requestBuilder.build());
                    } else {
                        Logger2.errorFormatted(TAG, "failed to refresh token, so logout user... ");
                        // A failed refresh logs the user out with no Activity, and the original
                        // expired response is still returned to the caller.
                        sessionStore.logout((Activity) null);
                    }
                }
                return response;
            }
        };
    }

    /**
     * Changes the builder only below API level 21. There it builds a trust manager from the single
     * X.509 certificate in the raw certificates resource, and sets connection specs with TLS 1.2
     * first, then compatible TLS and cleartext. From API 21 up the builder is returned untouched.
     * Any exception is logged, and settings applied before it stay on the builder.
     */
    public static OkHttpClient.Builder applyTlsCompat(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT < 21) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                InputStream cert = QuaneRoApplication2.getInstance().getResources().openRawResource(R.raw.certificates);
                Certificate ca = cf.generateCertificate(cert);
                cert.close();

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // load(null, null) starts an empty key store, so the trust managers built from it
                // know only the one certificate added under the alias "ca".
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create trusting context
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);
                TrustManager[] trustManagers = tmf.getTrustManagers();
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(null, trustManagers, null);

                if (trustManagers.length > 0) {
                    // The two-argument sslSocketFactory needs an X509TrustManager; the cast takes
                    // the factory's first manager to be one.
                    builder.sslSocketFactory(tls.getSocketFactory(), (X509TrustManager) trustManagers[0]);
                } else {
                    builder.sslSocketFactory(tls.getSocketFactory());
                }

                ConnectionSpec cs = new ConnectionSpec
                        .Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // The TLS 1.2 spec comes first, followed by the compatible and cleartext specs.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                exc.printStackTrace();
                Logger2.error("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return builder;
    }

    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ss" strings in the device's default time zone, then shifts the
     * result by the Copenhagen offset in force now, not the one at the parsed instant. With
     * daylight saving active now, ZONE_OFFSET 3,600,000 plus DST_OFFSET 3,600,000 adds 7,200,000
     * ms, two hours; without it, one hour. Unparseable text is logged and yields null.
     */
    private class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date date = null;
            try {
                date = sdf.parse(json.getAsString());
            } catch (ParseException e) {
                Logger2.logException(TAG, e);
            }
            if (date == null) {
                return null;
            }

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Copenhagen"), Locale.getDefault());
            int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);

            Date d  = new Date(date.getTime() + offset);
            return d;
        }
    }

    @Override
    public com.quanero.android.remote.api.StarredMarkApi getSettingsStore() {
        return accountService;
    }

    /**
     * Gson target for identity error bodies shaped {"error":{"statusCode":...,"errorCode":...}};
     * only errorCode reaches callers, through getErrorCode.
     */
    public class ErrorResponse {

        @SerializedName("error")
        ErrorDetails error;

        /**
         * Returns null when the body had no error object; dispatchErrorResponse passes that on as
         * a null message.
         */
        String getErrorCode() {
            return this.error != null ? this.error.errorCode : null;
        }

        private class ErrorDetails {
            @SerializedName("statusCode")
            String statusCode;
            @SerializedName("errorCode")
            String errorCode;
        }
    }

    /**
     * Gson target for failure bodies that carry a "msg" string; a body without it leaves message
     * null.
     */
    public class MessageResponse {
        @SerializedName("msg")
        String message;
    }

    /**
     * Produced by the two dispatch methods for every non-2xx response. statusCode holds the HTTP
     * code; errorMessage holds either the "msg" text or the identity errorCode, depending on which
     * mapping ran, or null when nothing could be read.
     */
    public class ApiException extends Exception {

        private final int statusCode;
        private final String errorMessage;

        public ApiException(int statusCode, String errorMessage) {
            this.statusCode = statusCode;
            this.errorMessage = errorMessage;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getErrorMessage() {
            return errorMessage != null ? errorMessage : null;
        }
    }
}
