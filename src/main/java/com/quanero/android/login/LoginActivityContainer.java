/*
 * Hosts a single LoginPageFragment and chooses its starting PageState with this precedence: saved
 * instance state, then the "extra.start_state" intent extra, then CHOOSE_LOGIN_METHOD. The static
 * start methods set that extra, plus a token or video bundle where a state needs one. Back and
 * toolbar-up presses first pop the fragment's child back stack, restoring the state named by the
 * entry that becomes current. On the last page they instead ask the fragment to confirm before the
 * activity closes. Every back press may also save the stored login response to settings.
 */
package com.quanero.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quanero.android.base.BaseActivity;
import com.quanero.android.base.ConnectivityObserver;
import com.quanero.android.login.LoginPageFragment.PageState;
import com.quanero.android.login.model.UserLoginResponse;

import dk.quanero.android.R;

public class LoginActivityContainer extends BaseActivity {

  /**
   * Also returned as the tracking name.
   */
  private static final String TAG = LoginActivityContainer.class.getSimpleName();

  /**
   * Restored from saved state. On back it is saved to settings when the user is not yet logged in.
   */
  private UserLoginResponse userResponse;
  private PageState pageState;
  /**
   * Set in onAttachFragment, including for a fragment re-attached after recreation. Back handling
   * and the toolbar listener dereference it.
   */
  private LoginPageFragment loginFragment;

  /**
   * No start-state extra, so onCreate falls back to CHOOSE_LOGIN_METHOD.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, LoginActivityContainer.class));
  }

  public static void startWithUpdateUserSettings(Context context) {
    Intent intent = new Intent(context, LoginActivityContainer.class);
    intent.putExtra("extra.start_state", PageState.UPDATE_USER_SETTINGS);
    context.startActivity(intent);
  }

  /**
   * Saves only when a response exists and settings report no login, so repeated back presses do
   * not save again.
   */
  private void setupCast(){
    if (userResponse != null && !settings.isLoggedIn()) {
        settings.saveLogin(userResponse);
      }
  }

  /**
   * Makes the toolbar the action bar with an up arrow. Up goes through the fragment's
   * confirmNavigation and then onBackPressed, so it follows the same path as the back key.
   */
  private void lockOrientation() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loginFragment.confirmNavigation(new ConnectivityObserver.Callback2() {
          @Override
          public void onConnectionChanged() {
            onBackPressed();
          }
        });
      }
    });
  }

  @Override
  protected String getTrackingName() {
    return TAG;
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
    if (fragment instanceof LoginPageFragment) {
      loginFragment = (LoginPageFragment) fragment;
    }
  }

  /**
   * With a child back-stack count of 3, entryPos is 1, the entry that will be on top after the
   * pop. Its name must be a PageState constant, or valueOf throws IllegalArgumentException. The
   * state is set before popBackStack. Since the branch requires a count above 1, entryPos is at
   * least 0.
   */
  @Override
  public void onBackPressed() {
    setupCast();
    if (loginFragment != null
        && loginFragment.getView() != null
        && loginFragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
      final int entryPos = Math.max(loginFragment.getChildFragmentManager().getBackStackEntryCount() - 2, 0);
      loginFragment.setPageState(PageState.valueOf(loginFragment.getChildFragmentManager().getBackStackEntryAt(entryPos).getName()));
      loginFragment.getChildFragmentManager()
          .popBackStack();
      return;
    }
    // Otherwise, leaving the activity waits for the fragment's confirmation. The default back
    // behaviour runs only from onConnectionChanged.
    loginFragment.confirmNavigation(new ConnectivityObserver.Callback2() {
      @Override
      public void onConnectionChanged() {
        LoginActivityContainer.super.onBackPressed();
      }
    });
  }

  /**
   * After recreation, the saved page state wins even though the intent still carries its original
   * start-state extra.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      userResponse = savedInstanceState.getParcelable("bundle.user_response");
      pageState = (PageState) savedInstanceState.getSerializable("bundle.page_state");
    } else if (getIntent() != null && getIntent().hasExtra("extra.start_state")) {
      pageState = (PageState) getIntent().getSerializableExtra("extra.start_state");
    } else {
      pageState = PageState.CHOOSE_LOGIN_METHOD;
    }
    lockOrientation();
    showLoginPage(pageState);
  }

  /**
   * Stores both values before calling super so they can be read back in onCreate.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("bundle.user_response", userResponse);
    outState.putSerializable("bundle.page_state", pageState);
    super.onSaveInstanceState(outState);
  }

  /**
   * A fragment found in the manager is reused with its existing arguments. Only a new fragment
   * gets the start state, plus the password token for CHANGE_USER_PASSWORD or the video bundle for
   * VIDEO_AUTH_REQUIRED when the intent carries them.
   */
  private void showLoginPage(PageState pageState) {
    Fragment fragment =
        getSupportFragmentManager().findFragmentByTag(LoginPageFragment.TAG);
    if (fragment == null) {
      fragment = new LoginPageFragment();
      Bundle args = new Bundle();
      args.putSerializable("extra.start_state", pageState);
      if (pageState == PageState.CHANGE_USER_PASSWORD
          && getIntent().hasExtra("extra.change_password_token")) {
        args.putString("extra.change_password_token",
            getIntent().getStringExtra("extra.change_password_token"));
      } else if (pageState == PageState.VIDEO_AUTH_REQUIRED && getIntent()
          .hasExtra("BUNDLE_VIDEO")) {

        Bundle bundle = getIntent().getBundleExtra("BUNDLE_VIDEO");
        args.putBundle("BUNDLE_VIDEO", bundle);
      }
      fragment.setArguments(args);
    }
    // replace puts the fragment into login_page_content, removing whatever fragment that container
    // held.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.login_page_content, fragment,
        LoginPageFragment.class.getSimpleName());
    transaction.commit();
  }

  public static void startCheckUserExists(Context context) {
    final Intent intent = new Intent(context, LoginActivityContainer.class);
    intent.putExtra("extra.start_state", PageState.CHECK_IF_USER_EXISTS_METHOD);
    context.startActivity(intent);
  }

  /**
   * The token reaches the fragment only through showLoginPage's CHANGE_USER_PASSWORD branch.
   */
  public static void startWithChangePasswordToken(Context context,
      String changePasswordToken) {
    final Intent intent = new Intent(context, LoginActivityContainer.class);
    intent.putExtra("extra.change_password_token", changePasswordToken);
    intent.putExtra("extra.start_state", PageState.CHANGE_USER_PASSWORD);
    context.startActivity(intent);
  }

  public static void startChangeEmail(Context context) {
    final Intent intent = new Intent(context, LoginActivityContainer.class);
    intent.putExtra("extra.start_state", PageState.CHANGE_USER_EMAIL);
    context.startActivity(intent);
  }

  /**
   * Needs an Activity because it starts for a result. Callers must match request code 2754 in
   * onActivityResult.
   */
  public static void startVideoAuth(Activity context, Bundle video) {
    final Intent intent = new Intent(context, LoginActivityContainer.class);
    intent.putExtra("BUNDLE_VIDEO", video);
    intent.putExtra("extra.start_state", PageState.VIDEO_AUTH_REQUIRED);
    context.startActivityForResult(intent, 2754);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  protected int getStatusBarColor() {
    return R.color.jumbo_dark_tone;
  }

  @Override
  protected String getTrackingPage() {
    return null;
  }

  /**
   * Returning false keeps the system bars visible on this screen.
   */
  @Override
  protected boolean shouldHideSystemUi() {
    return false;
  }
}
