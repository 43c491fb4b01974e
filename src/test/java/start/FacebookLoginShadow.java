package start;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * Stand-in for the Facebook login service on the host's device, where the app's code meets the
 * Facebook SDK: the login dialog, in which the user grants what is asked and signs in (with the
 * token {@link #token}), and the Graph "me" request, which answers with the user's {@link #profile}.
 * The default user is the local server's Facebook user (fb-test-token); a test may sign in as
 * another person. Not part of the app.
 */
@Implements(LoginManager.class)
public class FacebookLoginShadow {

    public static String token;
    public static String profile;
    private static FacebookCallback<LoginResult> callback;

    static {
        reset();
    }

    /** Back to the local server's Facebook user; a test that signs in as another person calls it first. */
    public static void reset() {
        token = "fb-test-token";
        profile = "{\"id\":\"1001\",\"first_name\":\"Face\",\"last_name\":\"Book\",\"email\":\"facebook@quanero.dk\","
                + "\"birthday\":\"01/02/1985\",\"gender\":\"male\"}";
        callback = null;
    }

    @Implementation
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> facebookCallback) {
        callback = facebookCallback;
    }

    /** The user signs in and grants every permission asked for; the result comes back as the dialog closes. */
    @Implementation
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "1001", permissions, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, new Date(), null);
        AccessToken.setCurrentAccessToken(accessToken);
        FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() ->
                target.onSuccess(new LoginResult(accessToken, new HashSet<>(permissions), new HashSet<>())));
    }

    /** The Graph API: "me" answers with the profile of the signed-in user. */
    @Implements(GraphRequest.class)
    public static class GraphShadow {

        @RealObject
        private GraphRequest request;

        @Implementation
        public GraphRequestAsyncTask executeAsync() {
            try {
                JSONObject me = new JSONObject(profile);
                GraphResponse response = new GraphResponse(request, null, profile, me);
                new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return null;
        }
    }
}
