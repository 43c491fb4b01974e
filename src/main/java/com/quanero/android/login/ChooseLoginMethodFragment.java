/*
 * Runs a login screen in one of three modes picked from its arguments: a check-for-user mode that
 * validates an email and asks the presenter whether the account exists, a prefilled-email mode
 * that hides the Facebook and create-account buttons, and a plain email, password and Facebook
 * login. Clicks are handed to a LoginPresenter given through setPresenter. Its listeners send
 * failures to showLoginError and completion to resetLoadingState. The requestPending flag keeps a
 * second check or login from starting until one of those clears it. Facebook results come back
 * through callbackManager, which onActivityResult feeds, and reach this fragment as the registered
 * FacebookCallback.
 */
package com.quanero.android.login;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.AccountPicker;
import com.google.android.material.snackbar.Snackbar;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.util.InputValidator;
import com.quanero.android.util.Logger2;
import com.quanero.android.common.custom_views.CustomFontEditText;
import com.quanero.android.common.custom_views.CustomFontTextView;
import com.quanero.android.login.callback.LoginCallback;
import com.quanero.android.login.restorepassword.RestorePasswordActivity;

import dk.quanero.android.R;

import java.util.Arrays;
import java.util.List;

public class ChooseLoginMethodFragment extends BaseFragment implements FacebookCallback<LoginResult> {

  /**
   * Also returned by getFragmentTag and used as the log tag in onEmailFieldTouch.
   */
  private static final String TAG = ChooseLoginMethodFragment.class.getSimpleName();
  /**
   * Bundle keys for the typed email and password. onSaveInstanceState writes them and initViews
   * reads them back.
   */
  private static final String SAVED_INSTANCE_MAIL = "SAVED_INSTANCE_MAIL";
  private static final String SAVED_INSTANCE_PASS = "SAVED_INSTANCE_PASS";

  @BindView(R.id.login_options_divider_wrapper)
  protected ViewGroup mLoginDividerWrapper;
  @BindView(R.id.login_page_email_input)
  protected CustomFontEditText mEmailInput;
  @BindView(R.id.login_page_password_input)
  protected CustomFontEditText mPasswordInput;
  @BindView(R.id.login_page_password_input_container)
  protected View mPasswordInputContainer;
  @BindView(R.id.login_page_login_btn)
  protected View mLoginBtn;
  @BindView(R.id.login_page_forgot_password)
  protected View mForgotPass;
  @BindView(R.id.login_page_user_already_exists_desc_wrapper)
  protected LinearLayout mUserExistsWrapper;
  @BindView(R.id.login_page_user_already_exists)
  protected CustomFontTextView mUserExistsTextView;

  @BindView(R.id.login_options_divider)
  protected CustomFontTextView mLoginOptionsHint;

  @BindView(R.id.login_page_facebook_login_btn)
  protected FrameLayout mFbLoginBtn;
  @BindView(R.id.login_page_facebook_login_btn_text)
  protected CustomFontTextView mFbLoginTextView;
  @BindView(R.id.login_page_create_account)
  protected CustomFontTextView mCreateAccountBtn;
  @BindView(R.id.login_page_existing_account)
  protected CustomFontTextView mExistingAccountBtn;

  @BindView(R.id.login_page_login_failed_message)
  protected CustomFontTextView mErrorTextView;

  //Progress views
  @BindView(R.id.login_page_check_user_existing_btn)
  protected View mCheckExistingUserBtn;
  @BindView(R.id.login_page_check_user_existing_btn_text)
  protected CustomFontTextView mCheckExistingUserBtnTxt;
  @BindView(R.id.login_page_login_btn_text)
  protected CustomFontTextView mPwdLoginBtnText;
  @BindView(R.id.loading_fb_login)
  protected ProgressBar mLoadingFBLoginView;
  @BindView(R.id.loading_pwd_login)
  protected ProgressBar mLoadingPwdLoginView;
  @BindView(R.id.loading_check_user_existing_progress)
  protected ProgressBar mLoadingCheckExistingProgress;

  /**
   * Created and registered with LoginManager in initViews. onActivityResult forwards every result
   * to it so the Facebook SDK can call onSuccess, onCancel or onError.
   */
  private CallbackManager callbackManager;

  /**
   * Must be set through setPresenter before any click handler or onSuccess runs, because they call
   * it without a null check.
   */
  private LoginPresenter presenter;

  /**
   * Set when a user check, email login or Facebook login starts, and cleared by resetLoadingState
   * or showLoginError. The three request handlers return early while it is true. The
   * create-account, existing-user and forgot-password clicks ignore it.
   */
  private boolean requestPending = false;

  public interface LoginPresenter {
    void createAccount();

    void loginWithFacebook(AccessToken accessToken, LoginPageFragment.LoginErrorHandler errorHandler);

    void loginWithEmail(String email, String password, LoginPageFragment.LoginOutcomeListener outcomeListener);

    void checkUser(String email, LoginPageFragment.LoginOutcomeListener outcomeListener);

    void continueAsExistingUser();
  }

  /**
   * The check-for-user flag takes precedence over an email, so a bundle holding both shows the
   * check layout. With no arguments, as from newInstance, the last branch runs and the Facebook
   * and create-account buttons stay visible.
   */
  private void populateFromArguments() {
    String login = getArguments() != null ? getArguments().getString("extra.email") : null;
    boolean checkForUser = getArguments() != null && getArguments().getBoolean("extra.check.for.user", false);
    if (checkForUser) {
      showExistingUserLayout();
      mFbLoginTextView.setText(R.string.login_signup_with_facebook);
    } else if (login != null) {
      mUserExistsTextView.setText(getString(R.string.login_user_already_exists));
      mLoginDividerWrapper.setVisibility(View.GONE);
      // The cast needs the hint's parent to be a LinearLayout. Gravity START aligns the hint to
      // the start edge once its divider wrapper is gone.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoginOptionsHint.getLayoutParams();
      params.gravity = Gravity.START;
      mLoginOptionsHint.setLayoutParams(params);
      mEmailInput.setText(login);
      setUserExistsVisible(true);
    } else {
      setUserExistsVisible(false);
    }
  }

  /**
   * Hides all three spinners, clears requestPending and always shows the Facebook label again. The
   * mode is read from the arguments again rather than stored. In check-for-user mode the check
   * button and its text reappear; otherwise only the password login label does.
   */
  private void resetLoadingState() {
    requestPending = false;

    mLoadingPwdLoginView.setVisibility(View.GONE);
    mLoadingCheckExistingProgress.setVisibility(View.GONE);
    mLoadingFBLoginView.setVisibility(View.GONE);

    mFbLoginTextView.setVisibility(View.VISIBLE);
    if (getArguments() != null && getArguments().getBoolean("extra.check.for.user", false)) {
      mCheckExistingUserBtn.setVisibility(View.VISIBLE);
      mCheckExistingUserBtnTxt.setVisibility(View.VISIBLE);
    } else {
      mPwdLoginBtnText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * After this, the email field, check button and existing-account link remain, while password,
   * forgot-password, login, create-account and the user-exists notice are hidden.
   */
  private void showExistingUserLayout() {
    mCheckExistingUserBtn.setVisibility(View.VISIBLE);
    mUserExistsWrapper.setVisibility(View.GONE);
    mForgotPass.setVisibility(View.GONE);
    mPasswordInputContainer.setVisibility(View.GONE);
    mLoadingCheckExistingProgress.setVisibility(View.GONE);
    mLoginBtn.setVisibility(View.GONE);
    mCreateAccountBtn.setVisibility(View.GONE);
    mExistingAccountBtn.setVisibility(View.VISIBLE);
  }

  public static ChooseLoginMethodFragment newInstanceForUserCheck(boolean checkForUser) {
    ChooseLoginMethodFragment fragment = new ChooseLoginMethodFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("extra.check.for.user", checkForUser);
    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * Switches between the user-exists notice and the Facebook and create-account buttons: true
   * shows the notice and hides both buttons, and false does the reverse.
   */
  private void setUserExistsVisible(boolean isVisible) {
    mUserExistsWrapper.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    mFbLoginBtn.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    mCreateAccountBtn.setVisibility(isVisible ? View.GONE : View.VISIBLE);
  }


  public static ChooseLoginMethodFragment newInstanceWithEmail(String email) {

    ChooseLoginMethodFragment fragment = new ChooseLoginMethodFragment();
    Bundle bundle = new Bundle();
    bundle.putString("extra.email", email);
    fragment.setArguments(bundle);

    return fragment;
  }


  @Override
  public String getFragmentTag() {
    return TAG;
  }

  public static ChooseLoginMethodFragment newInstance() {
    return new ChooseLoginMethodFragment();
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to callbackManager first so a Facebook login can finish. Request code 1000
    // is the account picker started in onEmailFieldTouch.
    callbackManager.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1000) {
      if (resultCode == Activity.RESULT_OK) {
        // Only a RESULT_OK reply is read, and its data is then expected to be non-null. The chosen
        // name replaces the field only if it is non-empty and passes isValidEmail, and the cursor
        // moves to its end.
        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        // WRITE ACCOUNT NAME TO EDITTEXT HERE
        if (!TextUtils.isEmpty(email)) {
          if (InputValidator.isValidEmail(email)) {
            mEmailInput.setText(email);
            mEmailInput.setSelection(email.length());
          }
        }
      }
    }
  }

  /**
   * A cancelled Facebook login only resets the spinner and the pending flag, and no error is
   * shown.
   */
  @Override
  public void onCancel() {
    resetLoadingState();
  }

  @OnClick(R.id.login_page_check_user_existing_btn)
  protected void onCheckExistingUserBtnClick() {
    if (requestPending) {
      return;
    }
    // The click is tracked before the email is validated, so invalid attempts are counted too.
    player.trackAuthenticationClick("signup", "create account email");

    String mail = mEmailInput.getText().toString();
    // A valid email starts the check and swaps the button text for a spinner. An invalid one shows
    // the inline wrong-email message, and no request is made.
    if (InputValidator.isValidEmail(mail)) {
      requestPending = true;
      presenter.checkUser(mail, new LoginPageFragment.LoginOutcomeListener() {
        @Override
        public void onFailure(LoginCallback.LoginError error) {
          // Failures are shown only while the activity is alive and not finishing; onComplete is
          // what resets the loading state.
          if (getActivity() != null && !getActivity().isFinishing()) {
            showLoginError(error);
          }
        }

        @Override
        public void onComplete() {
          resetLoadingState();
        }
      });

      mLoadingCheckExistingProgress.setVisibility(View.VISIBLE);
      mCheckExistingUserBtnTxt.setVisibility(View.INVISIBLE);
    } else {
      showLoginError(LoginCallback.LoginError.INCORRECT_EMAIL);
    }
  }

  @OnClick(R.id.login_page_create_account)
  protected void onCreateUserClick() {
    player.trackAuthenticationClick("login", "create account");
    presenter.createAccount();
  }

  /**
   * A Facebook SDK error resets loading and falls to the Snackbar branch of showLoginError through
   * UNKNOWN.
   */
  @Override
  public void onError(FacebookException exception) {
    resetLoadingState();
    if (getActivity() != null && !getActivity().isFinishing()) {
      showLoginError(LoginCallback.LoginError.UNKNOWN);
    }
  }

  @OnClick(R.id.login_page_existing_account)
  protected void onExistingUserClick() {
    player.trackAuthenticationClick("signup", "already user");
    presenter.continueAsExistingUser();
  }

  /**
   * Swaps the label for a spinner and starts the SDK login with the read permissions listed in a
   * string array resource. The outcome returns through onActivityResult and callbackManager. The
   * analytics label depends on whether the fragment is in check-for-user mode.
   */
  @OnClick(R.id.login_page_facebook_login_btn)
  protected void onFbLoginClick() {
    if (requestPending) {
      return;
    }
    requestPending = true;

    mLoadingFBLoginView.setVisibility(View.VISIBLE);
    mFbLoginTextView.setVisibility(View.INVISIBLE);
    List<String> permissionNeeds = Arrays.asList(getResources().getStringArray(R.array.facebook_login_permission));
    LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);

    boolean checkForUser = getArguments() != null && getArguments().getBoolean("extra.check.for.user", false);
    if (checkForUser) {
      player.trackAuthenticationClick("signup", "create account facebook");
    } else {
      player.trackAuthenticationClick("login", "login facebook");
    }
  }

  @OnClick(R.id.login_page_forgot_password)
  protected void onForgotPasswordClick() {
    player.trackAuthenticationClick("login", "forgot password");
    startActivity(new Intent(getContext(), RestorePasswordActivity.class));
  }

  /**
   * Only non-empty fields are required here, with no email format check, unlike the user check.
   * Either field being empty shows the wrong-credentials message without calling the presenter.
   */
  @OnClick(R.id.login_page_login_btn)
  protected void onLoginBtnClick() {
    if (requestPending) {
      return;
    }
    player.trackAuthenticationClick("login", "login email");

    String mail = mEmailInput.getText().toString();
    String password = mPasswordInput.getText().toString();
    if (!TextUtils.isEmpty(mail) && !TextUtils.isEmpty(password)) {
      requestPending = true;
      presenter.loginWithEmail(mail, password, new LoginPageFragment.LoginOutcomeListener() {
        @Override
        public void onFailure(LoginCallback.LoginError error) {
          if (getActivity() != null && !getActivity().isFinishing()) {
            showLoginError(error);
          }
        }

        @Override
        public void onComplete() {
          resetLoadingState();
        }
      });

      mLoadingPwdLoginView.setVisibility(View.VISIBLE);
      mPwdLoginBtnText.setVisibility(View.INVISIBLE);
    } else {
      showLoginError(LoginCallback.LoginError.UNAUTHORIZED);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both texts are saved so initViews can put them back after the fragment is recreated.
    outState.putString(SAVED_INSTANCE_MAIL, mEmailInput.getText().toString());
    outState.putString(SAVED_INSTANCE_PASS, mPasswordInput.getText().toString());
  }

  public void setPresenter(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_choose_login_method;
  }


  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void initViews(View inflatedView, Bundle savedInstanceState) {
    // The callback manager is created and registered before the arguments are applied.
    callbackManager = CallbackManager.Factory.create();

    // The listener's return value decides whether the touch is consumed; see onEmailFieldTouch.
    mEmailInput.setOnTouchListener((v, event) -> onEmailFieldTouch(event));

    //Set fb login listener
    LoginManager.getInstance().registerCallback(callbackManager, this);

    populateFromArguments();

    // Saved text is applied after populateFromArguments, so a restored email overrides the one
    // passed in the arguments.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey(SAVED_INSTANCE_MAIL)) {
        mEmailInput.setText(savedInstanceState.getString(SAVED_INSTANCE_MAIL));
      }
      if (savedInstanceState.containsKey(SAVED_INSTANCE_PASS)) {
        mPasswordInput.setText(savedInstanceState.getString(SAVED_INSTANCE_PASS));
      }
    }
  }

  /**
   * Opens the account picker when ACTION_UP lands on the right compound drawable (index 2: left,
   * top, right, bottom). The hit area is widened by 10 px each way. For example, with getWidth()
   * 500, an icon 48 wide and right padding 16, touchX from 442 to 494 counts.
   */
  private boolean onEmailFieldTouch(MotionEvent event) {
    // Only the release is handled; down and move events return false and reach the field as usual.
    if (event.getAction() == MotionEvent.ACTION_UP) {

      int touchX = (int) event.getX();
      int touchY = (int) event.getY();

      if (mEmailInput.getCompoundDrawables().length > 2) {

        final int DRAWABLE_RIGHT = 2;

        Drawable rightIcon = mEmailInput.getCompoundDrawables()[DRAWABLE_RIGHT];

        if (rightIcon != null) {
          Rect drawableBounds = rightIcon.getBounds();

          boolean drawableTouched = true;
          // The left edge ignores the right padding, while the right edge subtracts it.
          // Vertically, with height 100 and top and bottom padding 8 each, touchY from -2 to 102
          // counts.
          boolean isInsideX = (touchX >= ((mEmailInput.getWidth() - drawableBounds.width()) - 10));
          boolean isInsideX2 = (touchX <= ((mEmailInput.getWidth() - mEmailInput.getPaddingRight()) + 10));
          boolean isInsideY = (touchY >= (mEmailInput.getPaddingTop() - 10));
          boolean isInsideY2 = (touchY <= ((mEmailInput.getHeight() - mEmailInput.getPaddingBottom()) + 10));

          if (!(isInsideX && isInsideX2 && isInsideY && isInsideY2)) {
            drawableTouched = false;
          }

          if (drawableTouched) {
            try {
              // Offers accounts of the three listed types. The chosen name returns to
              // onActivityResult under request code 1000.
              Intent intent = AccountPicker.newChooseAccountIntent(null,
                  null,
                  new String[]{"com.facebook.auth.login", "com.google", "com.google.android.legacyimap"},
                  false,
                  null,
                  null,
                  null,
                  null);
              intent.putExtra("overrideTheme", 1);
              intent.putExtra("overrideCustomTheme", 0);
              startActivityForResult(intent, 1000);
            } catch (ActivityNotFoundException ex) {
              Logger2.error(TAG, "onTouch: ", ex);
            }
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Clears the pending flag and every spinner, hides any earlier inline error, then shows the new
   * one. UNAUTHORIZED and INCORRECT_EMAIL appear in the inline text view, and every other error
   * appears in a long Snackbar anchored to the email field.
   */
  public void showLoginError(LoginCallback.LoginError loginError) {

    requestPending = false;
    mErrorTextView.setVisibility(View.INVISIBLE);
    resetLoadingState();

    switch (loginError) {
      case UNAUTHORIZED:
        mErrorTextView.setText(R.string.login_wrong_credentials);
        mErrorTextView.setVisibility(View.VISIBLE);
        break;
      case INCORRECT_EMAIL:
        mErrorTextView.setText(R.string.login_wrong_email);
        mErrorTextView.setVisibility(View.VISIBLE);
        break;
      default:
        Snackbar.make(mEmailInput, R.string.login_unknown_error, Snackbar.LENGTH_LONG).show();
        break;
    }
  }

  @Override
  public void onSuccess(LoginResult loginResult) {
    // Loading is reset as soon as the SDK returns a token, before the presenter finishes; any
    // token error from the presenter is sent to showLoginError.
    resetLoadingState();
    AccessToken token = loginResult.getAccessToken();
    presenter.loginWithFacebook(token, new LoginPageFragment.LoginErrorHandler() {
      @Override
      public void onTokenResult(LoginCallback.LoginError loginError) {
        showLoginError(loginError);
      }
    });
  }
}
