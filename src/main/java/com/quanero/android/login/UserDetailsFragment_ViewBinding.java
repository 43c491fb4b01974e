/*
 * Binds the registration-details screen's views to fields on a UserDetailsFragment and routes
 * their events to the fragment's handler methods, then undoes both in unbind. The constructor
 * finds each view in the source hierarchy by id, casts it to the field's type and assigns it to
 * the target. For each view that has a handler, it also keeps the view here, plus its watcher for
 * text fields, so unbind can later detach the same listener. Three text fields share one
 * text-change callback, the clickable views use debounced click listeners, and the newsletter
 * checkbox uses a checked-change listener. Call unbind at most once per binding; a second call
 * throws.
 */
package com.quanero.android.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import dk.quanero.android.R;

public class UserDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and also serves as the "already unbound" flag checked
   * there.
   */
  private UserDetailsFragment target;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to; the fragment's own
   * field is nulled before that happens.
   */
  private View firstNameView;

  /**
   * The exact instance is stored because removeTextChangedListener only removes the object that
   * was originally added.
   */
  private TextWatcher firstNameWatcher;

  private View lastNameView;

  private TextWatcher lastNameWatcher;

  private View postalCodeView;

  private TextWatcher postalCodeWatcher;

  /**
   * Click-bound views are stored only so unbind can clear their listeners; the fragment reaches
   * them through its own fields.
   */
  private View birthdaySelectorView;

  private View maleButtonView;

  private View femaleButtonView;

  private View otherGenderButtonView;

  private View explanationView;

  private View newsletterCheckboxView;

  private View submitWrapperView;

  private View readMoreView;

  public UserDetailsFragment_ViewBinding(final UserDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string appears in
    // that error and names both the field and the handler it feeds.
    view = Utils.findRequiredView(source, R.id.complete_registration_first_name, "field 'mFirstNameInput' and method 'onTextChanged'");
    // castView throws if the found view is not an EditText, so a layout/type mismatch fails here
    // at bind time rather than later in use.
    target.mFirstNameInput = Utils.castView(view, R.id.complete_registration_first_name, "field 'mFirstNameInput'", EditText.class);
    firstNameView = view;
    firstNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only this callback forwards anything: the text is cast to Editable to fit the fragment's
        // method, and start, before and count are dropped, so the fragment cannot tell which of
        // the three fields changed.
        target.onTextChanged(Utils.castParam(text, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      // Required by TextWatcher but deliberately empty; only the change itself is reported.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(firstNameWatcher);
    // Same pattern as the first-name field, and it calls the same target method.
    view = Utils.findRequiredView(source, R.id.complete_registration_last_name, "field 'mLastNameInput' and method 'onTextChanged'");
    target.mLastNameInput = Utils.castView(view, R.id.complete_registration_last_name, "field 'mLastNameInput'", EditText.class);
    lastNameView = view;
    lastNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(Utils.castParam(text, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(lastNameWatcher);
    // Views with no handler use the combined lookup-and-cast call, and no reference is kept here
    // because there is nothing to detach.
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.complete_registration_email, "field 'mEmailInput'", EditText.class);
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.complete_registration_password, "field 'mPasswordInputLayout'", TextInputLayout.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.complete_registration_password_input, "field 'mPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.complete_registration_postal_code, "field 'mPostalCodeInput' and method 'onTextChanged'");
    target.mPostalCodeInput = Utils.castView(view, R.id.complete_registration_postal_code, "field 'mPostalCodeInput'", EditText.class);
    postalCodeView = view;
    postalCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(Utils.castParam(text, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(postalCodeWatcher);
    view = Utils.findRequiredView(source, R.id.birthday_selector, "field 'mBirthdaySelector' and method 'onBirthdayClick'");
    target.mBirthdaySelector = Utils.castView(view, R.id.birthday_selector, "field 'mBirthdaySelector'", TextView.class);
    birthdaySelectorView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a fast
    // double tap calls onBirthdayClick once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBirthdayClick();
      }
    });
    // The group itself gets no listener; handlers on the individual buttons below report changes.
    target.mGenderChoiceSelector = Utils.findRequiredViewAsType(source, R.id.complete_registration_gender_choice, "field 'mGenderChoiceSelector'", RadioGroup.class);
    // All three gender buttons call the same no-argument method, so the fragment must read the
    // selected button from its fields to know which one was chosen.
    view = Utils.findRequiredView(source, R.id.complete_registration_gender_choice_male, "field 'mBtnMale' and method 'onGenderChoiceClicked'");
    target.mBtnMale = Utils.castView(view, R.id.complete_registration_gender_choice_male, "field 'mBtnMale'", RadioButton.class);
    maleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGenderChoiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_registration_gender_choice_female, "field 'mBtnFemale' and method 'onGenderChoiceClicked'");
    target.mBtnFemale = Utils.castView(view, R.id.complete_registration_gender_choice_female, "field 'mBtnFemale'", RadioButton.class);
    femaleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGenderChoiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_registration_gender_choice_other, "field 'mBtnOtherGender' and method 'onGenderChoiceClicked'");
    target.mBtnOtherGender = Utils.castView(view, R.id.complete_registration_gender_choice_other, "field 'mBtnOtherGender'", RadioButton.class);
    otherGenderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGenderChoiceClicked();
      }
    });
    // The explanation view is both stored on the fragment and made clickable, with
    // mExplanationTextViewWrapper bound separately just after.
    view = Utils.findRequiredView(source, R.id.complete_registration_explanation, "field 'mExplanationView' and method 'onExplanationClick'");
    target.mExplanationView = Utils.castView(view, R.id.complete_registration_explanation, "field 'mExplanationView'", TextView.class);
    explanationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onExplanationClick();
      }
    });
    target.mExplanationTextViewWrapper = Utils.findRequiredViewAsType(source, R.id.complete_registration_explanation_text_wrapper, "field 'mExplanationTextViewWrapper'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.complete_registration_subscribe_to_newsletter, "field 'mNewsletterSubscribeCheckbox' and method 'onNewsletterCheckChanged'");
    target.mNewsletterSubscribeCheckbox = Utils.castView(view, R.id.complete_registration_subscribe_to_newsletter, "field 'mNewsletterSubscribeCheckbox'", CheckBox.class);
    newsletterCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Unlike the click handlers, this fires on every checked-state change, including
      // programmatic setChecked calls, and is not debounced; isChecked is not passed on, so the
      // fragment must query the checkbox.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onNewsletterCheckChanged();
      }
    });
    // The terms checkbox and its label are bound with no listener, so the fragment only reads
    // their state when it needs it.
    target.mTermsAndConditionCheckbox = Utils.findRequiredViewAsType(source, R.id.complete_registration_accept_terms_and_conditions, "field 'mTermsAndConditionCheckbox'", CheckBox.class);
    target.mTermsAndConditionCheckboxText = Utils.findRequiredViewAsType(source, R.id.complete_registration_accept_terms_and_conditions_text, "field 'mTermsAndConditionCheckboxText'", TextView.class);
    target.mErrorMessageView = Utils.findRequiredViewAsType(source, R.id.complete_registration_error_message, "field 'mErrorMessageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.complete_registration_save_wrapper, "field 'mSubmitBtnWrapper' and method 'onSubmit'");
    target.mSubmitBtnWrapper = Utils.castView(view, R.id.complete_registration_save_wrapper, "field 'mSubmitBtnWrapper'", FrameLayout.class);
    submitWrapperView = view;
    // The click is bound to the FrameLayout wrapper, not to the submit text inside it
    // (mSubmitText), so a tap anywhere in the wrapper triggers onSubmit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit();
      }
    });
    target.mSubmitText = Utils.findRequiredViewAsType(source, R.id.complete_registration_submit_btn, "field 'mSubmitText'", TextView.class);
    target.mLoadingProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_login, "field 'mLoadingProgressbar'", ProgressBar.class);
    // Bound without a cast because the fragment field takes any View.
    target.mSameLoginServiceView = Utils.findRequiredView(source, R.id.same_login_service_root, "field 'mSameLoginServiceView'");
    target.mUpdateSettingsDisclaimerView = Utils.findRequiredViewAsType(source, R.id.complete_registration_update_disclaimer, "field 'mUpdateSettingsDisclaimerView'", TextView.class);
    target.mRemoteTextView = Utils.findRequiredViewAsType(source, R.id.complete_registration_remote_text, "field 'mRemoteTextView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.complete_registation_swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCompleteRegistrationDecsription = Utils.findRequiredViewAsType(source, R.id.complete_registration_explanation_description, "field 'mCompleteRegistrationDecsription'", TextView.class);
    // This view has a handler but no fragment field, so the description names only the method, and
    // readMoreView is the sole reference to it.
    view = Utils.findRequiredView(source, R.id.complete_registration_read_more, "method 'onReadMoreClick'");
    readMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReadMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before any other work, so a
    // repeated call reaches the null check and throws.
    UserDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field keeps the fragment from holding the view hierarchy after the views
    // are torn down.
    target.mFirstNameInput = null;
    target.mLastNameInput = null;
    target.mEmailInput = null;
    target.mPasswordInputLayout = null;
    target.mPasswordInput = null;
    target.mPostalCodeInput = null;
    target.mBirthdaySelector = null;
    target.mGenderChoiceSelector = null;
    target.mBtnMale = null;
    target.mBtnFemale = null;
    target.mBtnOtherGender = null;
    target.mExplanationView = null;
    target.mExplanationTextViewWrapper = null;
    target.mNewsletterSubscribeCheckbox = null;
    target.mTermsAndConditionCheckbox = null;
    target.mTermsAndConditionCheckboxText = null;
    target.mErrorMessageView = null;
    target.mSubmitBtnWrapper = null;
    target.mSubmitText = null;
    target.mLoadingProgressbar = null;
    target.mSameLoginServiceView = null;
    target.mUpdateSettingsDisclaimerView = null;
    target.mRemoteTextView = null;
    target.mSwipeRefreshLayout = null;
    target.mCompleteRegistrationDecsription = null;

    ((TextView) firstNameView).removeTextChangedListener(firstNameWatcher);
    // The watcher has just been removed with the same TextView cast used when adding it; both
    // references are dropped afterwards so this binding no longer pins the view.
    firstNameWatcher = null;
    firstNameView = null;
    ((TextView) lastNameView).removeTextChangedListener(lastNameWatcher);
    lastNameWatcher = null;
    lastNameView = null;
    ((TextView) postalCodeView).removeTextChangedListener(postalCodeWatcher);
    postalCodeWatcher = null;
    postalCodeView = null;
    // Setting the click listener to null detaches the anonymous listener, which captures the
    // fragment, from the view.
    birthdaySelectorView.setOnClickListener(null);
    birthdaySelectorView = null;
    maleButtonView.setOnClickListener(null);
    maleButtonView = null;
    femaleButtonView.setOnClickListener(null);
    femaleButtonView = null;
    otherGenderButtonView.setOnClickListener(null);
    otherGenderButtonView = null;
    explanationView.setOnClickListener(null);
    explanationView = null;
    ((CompoundButton) newsletterCheckboxView).setOnCheckedChangeListener(null);
    // Passing null removes the checked-change listener the constructor set, so later checked-state
    // changes no longer reach onNewsletterCheckChanged.
    newsletterCheckboxView = null;
    submitWrapperView.setOnClickListener(null);
    submitWrapperView = null;
    // The last detach: after this every stored view and listener is null, and the binding holds no
    // references to the fragment or its views.
    readMoreView.setOnClickListener(null);
    readMoreView = null;
  }
}
