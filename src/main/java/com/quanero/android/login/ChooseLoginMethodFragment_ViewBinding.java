/*
 * Binds a ChooseLoginMethodFragment's view fields to views looked up by resource id in a given
 * view hierarchy, and attaches Butter Knife debouncing click listeners that forward taps on six
 * views to the fragment's handler methods. The constructor does all the binding in one pass. The
 * six clickable views are also kept here so that unbind can detach their listeners. unbind then
 * clears the fragment's fields and this object's references, and it may succeed only once: a
 * second call throws IllegalStateException.
 */
package com.quanero.android.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanero.android.common.custom_views.CustomFontEditText;
import com.quanero.android.common.custom_views.CustomFontTextView;

import dk.quanero.android.R;

public class ChooseLoginMethodFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that the bindings were
   * already cleared.
   */
  private ChooseLoginMethodFragment target;

  /**
   * This field and the five below are kept only so unbind can remove the click listeners from the
   * same view instances the constructor wired.
   */
  private View loginBtnView;

  private View fbLoginBtnView;

  private View checkExistingUserBtnView;

  private View forgotPassView;

  private View createAccountView;

  private View existingAccountView;

  /**
   * Each Utils lookup fails with an exception if the id is absent from source, so the layout must
   * contain every id used here. The quoted string names the field and method for that error
   * message. The AsType variants also cast to the given class.
   */
  public ChooseLoginMethodFragment_ViewBinding(final ChooseLoginMethodFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view, because the same found view is stored on the target, kept
    // for unbind and given a listener.
    View view;
    target.mUserExistsWrapper = Utils.findRequiredViewAsType(source, R.id.login_page_user_already_exists_desc_wrapper, "field 'mUserExistsWrapper'", LinearLayout.class);
    target.mUserExistsTextView = Utils.findRequiredViewAsType(source, R.id.login_page_user_already_exists, "field 'mUserExistsTextView'", CustomFontTextView.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.login_page_email_input, "field 'mEmailInput'", CustomFontEditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.login_page_password_input, "field 'mPasswordInput'", CustomFontEditText.class);
    // The login button is stored on the fragment as a plain View, so no cast is needed here.
    view = Utils.findRequiredView(source, R.id.login_page_login_btn, "field 'mLoginBtn' and method 'onLoginBtnClick'");
    target.mLoginBtn = view;
    loginBtnView = view;
    // The debouncing listener lets a quick double tap call onLoginBtnClick once rather than twice;
    // the View argument is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginBtnClick();
      }
    });
    target.mPasswordInputContainer = Utils.findRequiredView(source, R.id.login_page_password_input_container, "field 'mPasswordInputContainer'");
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.login_page_login_failed_message, "field 'mErrorTextView'", CustomFontTextView.class);
    target.mPwdLoginBtnText = Utils.findRequiredViewAsType(source, R.id.login_page_login_btn_text, "field 'mPwdLoginBtnText'", CustomFontTextView.class);
    target.mLoadingPwdLoginView = Utils.findRequiredViewAsType(source, R.id.loading_pwd_login, "field 'mLoadingPwdLoginView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.login_page_facebook_login_btn, "field 'mFbLoginBtn' and method 'onFbLoginClick'");
    // castView checks the view that was already found instead of looking it up again; the uncast
    // view is what unbind later uses.
    target.mFbLoginBtn = Utils.castView(view, R.id.login_page_facebook_login_btn, "field 'mFbLoginBtn'", FrameLayout.class);
    fbLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClick();
      }
    });
    target.mFbLoginTextView = Utils.findRequiredViewAsType(source, R.id.login_page_facebook_login_btn_text, "field 'mFbLoginTextView'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.login_page_check_user_existing_btn, "field 'mCheckExistingUserBtn' and method 'onCheckExistingUserBtnClick'");
    target.mCheckExistingUserBtn = view;
    checkExistingUserBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckExistingUserBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_page_forgot_password, "field 'mForgotPass' and method 'onForgotPasswordClick'");
    target.mForgotPass = view;
    forgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    target.mLoadingCheckExistingProgress = Utils.findRequiredViewAsType(source, R.id.loading_check_user_existing_progress, "field 'mLoadingCheckExistingProgress'", ProgressBar.class);
    target.mCheckExistingUserBtnTxt = Utils.findRequiredViewAsType(source, R.id.login_page_check_user_existing_btn_text, "field 'mCheckExistingUserBtnTxt'", CustomFontTextView.class);
    target.mLoadingFBLoginView = Utils.findRequiredViewAsType(source, R.id.loading_fb_login, "field 'mLoadingFBLoginView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.login_page_create_account, "field 'mCreateAccountBtn' and method 'onCreateUserClick'");
    // Same pattern as the Facebook button: the fragment gets a CustomFontTextView, while this
    // class keeps the plain View.
    target.mCreateAccountBtn = Utils.castView(view, R.id.login_page_create_account, "field 'mCreateAccountBtn'", CustomFontTextView.class);
    createAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_page_existing_account, "field 'mExistingAccountBtn' and method 'onExistingUserClick'");
    target.mExistingAccountBtn = Utils.castView(view, R.id.login_page_existing_account, "field 'mExistingAccountBtn'", CustomFontTextView.class);
    existingAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExistingUserClick();
      }
    });
    // The hint field is bound to the divider's id, and the wrapper field below to the divider's
    // wrapper.
    target.mLoginOptionsHint = Utils.findRequiredViewAsType(source, R.id.login_options_divider, "field 'mLoginOptionsHint'", CustomFontTextView.class);
    target.mLoginDividerWrapper = Utils.findRequiredViewAsType(source, R.id.login_options_divider_wrapper, "field 'mLoginDividerWrapper'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target before any other work means a repeated unbind
    // hits the check and throws, even if this call fails partway.
    ChooseLoginMethodFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views from the discarded hierarchy.
    target.mUserExistsWrapper = null;
    target.mUserExistsTextView = null;
    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mLoginBtn = null;
    target.mPasswordInputContainer = null;
    target.mErrorTextView = null;
    target.mPwdLoginBtnText = null;
    target.mLoadingPwdLoginView = null;
    target.mFbLoginBtn = null;
    target.mFbLoginTextView = null;
    target.mCheckExistingUserBtn = null;
    target.mForgotPass = null;
    target.mLoadingCheckExistingProgress = null;
    target.mCheckExistingUserBtnTxt = null;
    target.mLoadingFBLoginView = null;
    target.mCreateAccountBtn = null;
    target.mExistingAccountBtn = null;
    target.mLoginOptionsHint = null;
    target.mLoginDividerWrapper = null;

    // Clearing each listener removes the anonymous listener, which holds the fragment, before the
    // stored view reference is dropped.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    fbLoginBtnView.setOnClickListener(null);
    fbLoginBtnView = null;
    checkExistingUserBtnView.setOnClickListener(null);
    checkExistingUserBtnView = null;
    forgotPassView.setOnClickListener(null);
    forgotPassView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
    existingAccountView.setOnClickListener(null);
    existingAccountView = null;
  }
}
