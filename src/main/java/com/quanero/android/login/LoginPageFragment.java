/*
 * Acts as presenter and repository for its child pages. Each page calls back into this fragment,
 * which starts the matching request through a fresh LoginManager2 or the controller. The result
 * either opens the next page through showPage or ends the flow through settings.saveLogin and
 * finishLogin. Three fields, pageState, pendingLogin and facebookSignup, carry the flow across
 * pages and survive recreation through the saved-instance bundle. The Facebook path sets
 * facebookSignup so that register picks the Facebook endpoint. pendingLogin is set when a login's
 * user fails controller.isSocialAccount, and it is cleared and saved as the session once
 * updateUser succeeds.
 */
package com.quanero.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.base.ConnectivityObserver;
import com.quanero.android.common.models.User;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.login.authentication.LoginManager2;
import com.quanero.android.login.callback.LoginCallback;
import com.quanero.android.login.changevitalsetting.ChangeVitalSettingFragment;
import com.quanero.android.login.identity.AuthApiClient;
import com.quanero.android.login.model.UserLoginResponse;
import com.quanero.android.login.model.UserResponse;

import dk.quanero.android.R;

/**
 * Hosts the login, sign-up and account pages as child fragments, each on the child back stack
 * under its PageState name, and runs the calls those pages ask for. A login whose profile is not
 * complete is kept until the complete-registration page has been saved.
 */
public class LoginPageFragment extends BaseFragment
    implements ChooseLoginMethodFragment.LoginPresenter, UserDetailsFragment.UserRepository {

  public static String TAG = LoginPageFragment.class.getSimpleName();

  /**
   * Each name also labels the child back-stack entry of the page opened with it.
   */
  public enum PageState {
    CHOOSE_LOGIN_METHOD, CHECK_IF_USER_EXISTS_METHOD, UPDATE_USER_SETTINGS, CHANGE_USER_PASSWORD,
    CHANGE_USER_EMAIL, VIDEO_AUTH_REQUIRED
  }

  /**
   * Adds two Facebook outcomes that are neither a finished login nor an error: a user to carry on
   * to the sign-up page, and an email that already has an account.
   */
  public interface SocialLoginCallback extends LoginCallback {
    void onUserReady(User user);

    void onEmailTaken(String email);
  }

  /**
   * Passed by checkUser to LoginManager2.checkEmail, where it chooses the next page.
   */
  public interface UserExistenceListener {
    void userExists();

    void userNotFound();
  }

  public interface LoginOutcomeListener {
    void onComplete();

    void onFailure(LoginCallback.LoginError error);
  }

  /**
   * Receives only the error kind; the Throwable from onError is not passed on.
   */
  public interface LoginErrorHandler {
    void onTokenResult(LoginCallback.LoginError error);
  }

  private PageState pageState;
  /**
   * A login held back until its profile is saved; updateUser uses its token in place of the
   * session's.
   */
  private UserLoginResponse pendingLogin;
  /**
   * True only after the Facebook flow offered a new user; createAccount and userNotFound reset it,
   * and register reads it.
   */
  private boolean facebookSignup;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the flow after recreation, using the same keys that onSaveInstanceState writes.
    if (savedInstanceState != null) {
      pageState = (PageState) savedInstanceState.getSerializable("bundle.page_state");
      pendingLogin = savedInstanceState.getParcelable("bundle.user_response");
      facebookSignup = savedInstanceState.getBoolean("bundle.facebook_signup");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("bundle.page_state", pageState);
    outState.putParcelable("bundle.user_response", pendingLogin);
    outState.putBoolean("bundle.facebook_signup", facebookSignup);
  }

  @Override
  protected int getContentViewId() {
    return 0;
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  protected View createCustomView() {
    FrameLayout pageContainer = new FrameLayout(getContext());
    pageContainer.setId(R.id.login_page_content);
    return pageContainer;
  }

  /**
   * The first page comes from the start state; pages already on the child back stack are kept.
   */
  @Override
  protected void initViews(View rootView, Bundle savedInstanceState) {
    if (getChildFragmentManager().findFragmentById(R.id.login_page_content) != null) {
      return;
    }
    // The start state comes from the arguments under extra.start_state; any state without its own
    // case, CHOOSE_LOGIN_METHOD included, opens the plain choose-login page.
    PageState startState = (PageState) getArguments().getSerializable("extra.start_state");
    switch (startState) {
      case CHECK_IF_USER_EXISTS_METHOD:
        showPage(startState, ChooseLoginMethodFragment.newInstanceForUserCheck(true));
        break;
      case UPDATE_USER_SETTINGS:
        showPage(startState, UserDetailsFragment.createUpdateSettingsInstance(settings.getUser()));
        break;
      case CHANGE_USER_PASSWORD:
        // Without a token the logged-in user changes the password instead of resetting it.
        String token = getArguments().getString("extra.change_password_token");
        showPage(startState, token != null ? ChangeVitalSettingFragment.newResetPasswordInstance(token)
            : ChangeVitalSettingFragment.newInstance());
        break;
      case CHANGE_USER_EMAIL:
        showPage(startState, ChangeVitalSettingFragment.newChangeEmailInstance());
        break;
      case VIDEO_AUTH_REQUIRED:
        ForcedLoginFragment forcedLogin = new ForcedLoginFragment();
        // The forced-login page gets the same BUNDLE_VIDEO bundle that finishLogin later hands
        // back to the caller.
        forcedLogin.setArguments(getArguments().getBundle("BUNDLE_VIDEO"));
        showPage(startState, forcedLogin);
        break;
      default:
        showPage(PageState.CHOOSE_LOGIN_METHOD, ChooseLoginMethodFragment.newInstance());
        break;
    }
  }

  /**
   * Also runs for pages the child FragmentManager restores, so they get their callbacks back.
   */
  @Override
  public void onAttachFragment(Fragment childFragment) {
    super.onAttachFragment(childFragment);
    if (childFragment instanceof ChooseLoginMethodFragment) {
      ((ChooseLoginMethodFragment) childFragment).setPresenter(this);
    } else if (childFragment instanceof UserDetailsFragment) {
      ((UserDetailsFragment) childFragment).setRepository(this);
    } else if (childFragment instanceof ForcedLoginFragment) {
      ((ForcedLoginFragment) childFragment).setListener(this);
    }
  }

  public void setPageState(PageState pageState) {
    this.pageState = pageState;
  }

  /**
   * The current page may hold the user back; otherwise the callback runs at once.
   */
  public void confirmNavigation(ConnectivityObserver.Callback2 callback) {
    Fragment page = getChildFragmentManager().findFragmentById(R.id.login_page_content);
    if (page instanceof ConnectivityObserver) {
      ((ConnectivityObserver) page).registerCallback(callback);
    } else {
      // With no ConnectivityObserver page, the callback runs synchronously, before
      // confirmNavigation returns.
      callback.onConnectionChanged();
    }
  }

  private void showPage(PageState state, Fragment page) {
    // The state is set now, but the transaction runs later, because commit is asynchronous.
    pageState = state;
    // Each page replaces the one in the container and is pushed on the child back stack, so Back
    // returns to the previous page. Like any commit, this throws IllegalStateException once the
    // state has been saved.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.login_page_content, page)
        .addToBackStack(state.name())
        .commit();
  }

  private LoginManager2 loginManager() {
    // Creates a new manager for each request; all of them share the same controller.
    return new LoginManager2(controller);
  }

  /**
   * A complete profile is saved as the session at once; otherwise the profile is completed first.
   */
  private void onLoggedIn(UserLoginResponse response) {
    // The branch is chosen by controller.isSocialAccount on the returned user alone.
    if (controller.isSocialAccount(response.getUser())) {
      settings.saveLogin(response);
      finishLogin();
    } else {
      // Not yet saved as the session; it is kept in the instance state so that a recreated
      // fragment can still finish it in updateUser.
      pendingLogin = response;
      showPage(PageState.CHOOSE_LOGIN_METHOD,
          UserDetailsFragment.createCompleteRegistrationInstance(response.getUser()));
    }
  }

  /**
   * Only the login activity is closed, handing a video that waited for the login back to the caller.
   */
  private void finishLogin() {
    Activity activity = getActivity();
    if (activity instanceof LoginActivityContainer) {
      Bundle video = getArguments().getBundle("BUNDLE_VIDEO");
      // Without a waiting video, the activity finishes without setting a result.
      if (video != null) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("BUNDLE_VIDEO", video));
      }
      activity.finish();
    }
  }

  private static String errorMessage(Throwable error) {
    // Only AuthApiClient.ApiException carries a message for the page; any other error gives null.
    return error instanceof AuthApiClient.ApiException
        ? ((AuthApiClient.ApiException) error).getErrorMessage() : null;
  }

  private User editedUser() {
    // During a pending login the page edits that login's user; otherwise it edits the session's
    // user.
    return pendingLogin != null ? pendingLogin.getUser() : settings.getUser();
  }

  @Override
  public void createAccount() {
    // This is a plain sign-up, so register will call registerUser.
    facebookSignup = false;
    showPage(PageState.CHECK_IF_USER_EXISTS_METHOD, UserDetailsFragment.createCreateUserInstance());
  }

  @Override
  public void loginWithFacebook(AccessToken accessToken, final LoginErrorHandler errorHandler) {
    loginManager().loginWithFacebook(accessToken, new SocialLoginCallback() {
      @Override
      public void onSuccess(UserLoginResponse result) {
        onLoggedIn(result);
      }

      @Override
      public void onError(LoginCallback.LoginError error, Throwable e) {
        errorHandler.onTokenResult(error);
      }

      @Override
      public void onUserReady(User user) {
        // Makes a later register call go to controller.loginWithFacebook with the completed user.
        facebookSignup = true;
        showPage(PageState.CHECK_IF_USER_EXISTS_METHOD, UserDetailsFragment.createFbUserInstance(user));
      }

      @Override
      public void onEmailTaken(String email) {
        showPage(PageState.CHOOSE_LOGIN_METHOD, ChooseLoginMethodFragment.newInstanceWithEmail(email));
      }
    });
  }

  @Override
  public void loginWithEmail(String email, String password, final LoginOutcomeListener outcomeListener) {
    loginManager().login(email, password, new LoginCallback() {
      @Override
      public void onSuccess(UserLoginResponse result) {
        // The page hears of the success before onLoggedIn may replace it with the next page or
        // close the activity.
        outcomeListener.onComplete();
        onLoggedIn(result);
      }

      @Override
      public void onError(LoginCallback.LoginError error, Throwable e) {
        outcomeListener.onFailure(error);
      }
    });
  }

  @Override
  public void checkUser(final String email, LoginOutcomeListener outcomeListener) {
    // outcomeListener also goes to checkEmail; the existence listener only decides which page
    // opens next.
    loginManager().checkEmail(email, new UserExistenceListener() {
      @Override
      public void userExists() {
        // An existing account opens the choose-login page with the email filled in.
        showPage(PageState.CHOOSE_LOGIN_METHOD, ChooseLoginMethodFragment.newInstanceWithEmail(email));
      }

      @Override
      public void userNotFound() {
        facebookSignup = false;
        showPage(PageState.CHECK_IF_USER_EXISTS_METHOD, UserDetailsFragment.createUserInstanceWithEmail(email));
      }
    }, outcomeListener);
  }

  @Override
  public void continueAsExistingUser() {
    showPage(PageState.CHOOSE_LOGIN_METHOD, ChooseLoginMethodFragment.newInstance());
  }

  @Override
  public void register(User user, final UserDetailsFragment.UserSaveCallback callback) {
    // On success the page is told first; then the login becomes the session and the activity
    // closes.
    BackendApi.ResultCallback<UserLoginResponse> result = new BackendApi.ResultCallback<UserLoginResponse>() {
      @Override
      public void onSuccess(UserLoginResponse response) {
        callback.onSuccess();
        settings.saveLogin(response);
        finishLogin();
      }

      @Override
      public void onError(Throwable error) {
        callback.onError(errorMessage(error));
      }
    };
    if (facebookSignup) {
      controller.loginWithFacebook(user, result);
    } else {
      controller.registerUser(user, result);
    }
  }

  /**
   * Saves the profile with the pending login's token, or the session's when there is none; a
   * pending login becomes the session once the profile is saved.
   */
  @Override
  public void updateUser(User user, final UserDetailsFragment.UserSaveCallback callback) {
    // Captured once, so the callback finishes the login that was pending when the request started,
    // even if pendingLogin changes in the meantime.
    final UserLoginResponse login = pendingLogin;
    String accessToken = login != null ? login.getAccessToken() : settings.getAuthToken();
    controller.updateUserPassword(user, accessToken, new BackendApi.ResultCallback<UserResponse>() {
      @Override
      public void onSuccess(UserResponse response) {
        callback.onSuccess();
        // With no pending login, this was a settings update for the session user, and nothing more
        // happens after the page is told.
        if (login != null) {
          pendingLogin = null;
          settings.saveLogin(login);
          // setUser runs after saveLogin, so the session ends up with the profile from
          // response.getData().
          settings.setUser(response.getData());
          finishLogin();
        }
      }

      @Override
      public void onError(Throwable error) {
        callback.onError(errorMessage(error));
      }
    });
  }

  @Override
  public void onEmailConflict(String email) {
    // Sends the user to the choose-login page with the conflicting email filled in.
    showPage(PageState.CHOOSE_LOGIN_METHOD, ChooseLoginMethodFragment.newInstanceWithEmail(email));
  }

  @Override
  public boolean isNewsletterSubscribed() {
    // Each of these four answers comes from one controller check on editedUser(), so while a login
    // is pending they describe that login's user, not the session's.
    return controller.isLoggedIn(editedUser());
  }

  @Override
  public boolean hasAgreedToCookies() {
    return controller.hasPassword(editedUser());
  }

  @Override
  public boolean hasAgreedToTerms() {
    return controller.isEmailVerified(editedUser());
  }

  @Override
  public boolean hasAgreedToPrivacy() {
    return controller.canChangeEmail(editedUser());
  }
}
