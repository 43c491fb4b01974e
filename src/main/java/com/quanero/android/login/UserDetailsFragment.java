/*
 * Shows one form for four flows: completing a registration, creating a password account, creating
 * an account from a passed user, and editing profile settings. The static factories pack the user,
 * an optional prefilled email, the page type and the ordered fields to validate into the
 * arguments, and initViews unpacks them, fills the widgets and adapts the layout. On submit, the
 * fields are validated in order, copied into the shared user object and handed to the injected
 * repository to register or update. Its callback reports success or maps the server's error text
 * onto one field.
 */
package com.quanero.android.login;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.base.ConnectivityObserver;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.util.InputValidator;
import com.quanero.android.common.custom_views.UrlLinkMovementMethod;
import com.quanero.android.common.models.Newsletter;
import com.quanero.android.common.models.Regulation;
import com.quanero.android.common.models.User;
import com.quanero.android.login.model.Birthday;
import com.quanero.android.login.model.Gender;
import com.quanero.android.login.model.UserAddress;
import com.quanero.android.login.model.UserResponse;
import com.quanero.android.myviafree.StaticPageActivity;
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserDetailsFragment extends BaseFragment implements ConnectivityObserver {

    public static final String TAG = UserDetailsFragment.class.getSimpleName();
    private static final String EXTRA_USER = "extra.user";
    private static final String EXTRA_PAGE_TYPE = "extra.page_type";
    private static final String EXTRA_PREFILLED_EMAIL = "extra.prefilled.email";
    private static final String EXTRA_REQUIRED_VALIDATION_FIELDS = "extra.required_validation_fields";
    /**
     * Fields checked when editing settings; email, password, gender and terms are not re-validated
     * because those widgets are hidden or already set for an existing user.
     */
    private static final ValidationField[] updateSettingsFields = new ValidationField[]{
            ValidationField.FIRST_NAME,
            ValidationField.LAST_NAME,
            ValidationField.POSTAL_CODE,
            ValidationField.BIRTH_DATE
    };
    /**
     * Fields checked for the complete-registration and CREATE_FB_USER flows; it matches
     * createUserFields except that PASSWORD is left out, because the password layout is hidden in
     * those flows.
     */
    private static final ValidationField[] completeRegistrationFields = new ValidationField[]{
            ValidationField.EMAIL,
            ValidationField.FIRST_NAME,
            ValidationField.LAST_NAME,
            ValidationField.POSTAL_CODE,
            ValidationField.BIRTH_DATE,
            ValidationField.GENDER,
            ValidationField.TERM_AND_CONDITIONS_AND_COOKIES_AGREED
    };
    /**
     * Fields checked when creating an account from scratch; order matters because validateInputs
     * stops at the first failing entry, so an invalid email is reported before a bad password or
     * name.
     */
    private static final ValidationField[] createUserFields = new ValidationField[]{
            ValidationField.EMAIL,
            ValidationField.PASSWORD,
            ValidationField.FIRST_NAME,
            ValidationField.LAST_NAME,
            ValidationField.POSTAL_CODE,
            ValidationField.BIRTH_DATE,
            ValidationField.GENDER,
            ValidationField.TERM_AND_CONDITIONS_AND_COOKIES_AGREED
    };

    @BindView(R.id.loading_login)
    protected ProgressBar mLoadingProgressbar;
    @BindView(R.id.same_login_service_root)
    protected View mSameLoginServiceView;
    @BindView(R.id.complete_registration_submit_btn)
    protected TextView mSubmitText;
    @BindView(R.id.complete_registration_save_wrapper)
    protected FrameLayout mSubmitBtnWrapper;
    @BindView(R.id.complete_registration_subscribe_to_newsletter)
    protected CheckBox mNewsletterSubscribeCheckbox;
    @BindView(R.id.complete_registration_email)
    protected EditText mEmailInput;
    @BindView(R.id.complete_registration_explanation_description)
    protected TextView mCompleteRegistrationDecsription;
    @BindView(R.id.complete_registration_update_disclaimer)
    protected TextView mUpdateSettingsDisclaimerView;
    @BindView(R.id.complete_registration_first_name)
    protected EditText mFirstNameInput;
    @BindView(R.id.complete_registration_remote_text)
    protected TextView mRemoteTextView;
    @BindView(R.id.complete_registration_last_name)
    protected EditText mLastNameInput;
    @BindView(R.id.complete_registration_postal_code)
    protected EditText mPostalCodeInput;
    @BindView(R.id.complete_registration_accept_terms_and_conditions_text)
    protected TextView mTermsAndConditionCheckboxText;
    @BindView(R.id.complete_registration_accept_terms_and_conditions)
    protected CheckBox mTermsAndConditionCheckbox;
    @BindView(R.id.birthday_selector)
    protected TextView mBirthdaySelector;
    @BindView(R.id.complete_registration_explanation_text_wrapper)
    protected ViewGroup mExplanationTextViewWrapper;
    @BindView(R.id.complete_registration_explanation)
    protected TextView mExplanationView;
    @BindView(R.id.complete_registration_gender_choice)
    protected RadioGroup mGenderChoiceSelector;
    @BindView(R.id.complete_registration_error_message)
    protected TextView mErrorMessageView;
    @BindView(R.id.complete_registration_gender_choice_male)
    protected RadioButton mBtnMale;
    @BindView(R.id.complete_registration_gender_choice_female)
    protected RadioButton mBtnFemale;
    @BindView(R.id.complete_registration_gender_choice_other)
    protected RadioButton mBtnOtherGender;
    @BindView(R.id.complete_registation_swipe_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.complete_registration_password_input)
    protected EditText mPasswordInput;
    @BindView(R.id.complete_registration_password)
    protected TextInputLayout mPasswordInputLayout;

    /**
     * Working copy of the user that the form reads from and writes into; initViews replaces a null
     * argument with an empty User so later code can dereference it without null checks.
     */
    private User user;
    private PageType pageType;
    /**
     * Ordered list of fields validateInputs walks; it comes from the arguments and is chosen by
     * the factory that built the fragment.
     */
    private ValidationField[] requiredFields;
    /**
     * Source of consent and newsletter state and target of register or update calls;
     * populateFields already calls it, so it must be set before initViews runs or that call throws
     * a NullPointerException.
     */
    private UserRepository repository;

    /**
     * Existing user finishing a registration: not treated as a new user, and it validates email,
     * names, postal code, birth date, gender and terms.
     */
    public static UserDetailsFragment createCompleteRegistrationInstance(User user) {
        return createInstance(user, null, PageType.COMPLETE_REGISTRATION, completeRegistrationFields);
    }

    /**
     * Blank account creation: no user is passed, so initViews starts from an empty User and the
     * email and password inputs stay visible.
     */
    public static UserDetailsFragment createCreateUserInstance() {
        return createInstance(null, null, PageType.CREATE_USER, createUserFields);
    }

    /**
     * Like createCreateUserInstance, but the given email is stored so populateFields can put it in
     * the email input and lock that input.
     */
    public static UserDetailsFragment createUserInstanceWithEmail(String email) {
        return createInstance(null, email, PageType.CREATE_USER, createUserFields);
    }

    /**
     * New-user flow that starts from an existing user object; it shares the complete-registration
     * layout and field list, but isNewUser is true, so submitting calls register rather than
     * updateUser.
     */
    public static UserDetailsFragment createFbUserInstance(User user) {
        return createInstance(user, null, PageType.CREATE_FB_USER, completeRegistrationFields);
    }

    public static UserDetailsFragment createUpdateSettingsInstance(User user) {
        return createInstance(user, null, PageType.UPDATE_SETTINGS, updateSettingsFields);
    }

    /**
     * Puts every value into the arguments bundle rather than into fields, so the fragment can be
     * rebuilt with the same flow. The varargs array is stored as a Serializable and cast back to
     * ValidationField[] in initViews.
     */
    private static UserDetailsFragment createInstance(User user, String prefilledEmail, PageType pageType, ValidationField... fieldsToValidate) {
        UserDetailsFragment fragment = new UserDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USER, user);
        args.putString(EXTRA_PREFILLED_EMAIL, prefilledEmail);
        args.putSerializable(EXTRA_PAGE_TYPE, pageType);
        args.putSerializable(EXTRA_REQUIRED_VALIDATION_FIELDS, fieldsToValidate);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRepository(UserRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstance) {
        // pageType is read before populateFields runs, because populateFields uses
        // pageType.isNewUser to decide the initial checkbox states.
        pageType = (PageType) getArguments().getSerializable(EXTRA_PAGE_TYPE);
        user = getArguments().getParcelable(EXTRA_USER);
        if (user == null) {
            user = new User();
        }
        // If the arguments lack this key, the cast yields null and validateInputs would fail when
        // it iterates.
        requiredFields = (ValidationField[]) getArguments().getSerializable(EXTRA_REQUIRED_VALIDATION_FIELDS);
        // Filling the inputs comes before the submit state is set, so if text listeners fire while
        // the fields are filled, the later setSubmitEnabled call still has the final say.
        populateFields();
        setupTermsText();
        // Only the settings page uses the enabled state, and it starts disabled there until the
        // user changes something; for the other page types setSubmitEnabled does nothing.
        setSubmitEnabled(pageType != PageType.UPDATE_SETTINGS);
        applyPageType(pageType);
        // The terms checkbox and its text are hidden on the settings page, which also makes
        // validateInputs skip the terms check, since that check requires the checkbox to be
        // visible.
        boolean termsVisible = pageType != PageType.UPDATE_SETTINGS;
        mTermsAndConditionCheckbox.setVisibility(termsVisible ? View.VISIBLE : View.GONE);
        mTermsAndConditionCheckboxText.setVisibility(termsVisible ? View.VISIBLE : View.GONE);
        setupSwipeRefresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_complete_registration;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Adjusts the shared layout per flow; complete registration and CREATE_FB_USER fall through to
     * the same setup and also show the registration description.
     */
    private void applyPageType(PageType pageType) {
        switch (pageType) {
            case COMPLETE_REGISTRATION:
            case CREATE_FB_USER:
                configureSaveAndLoginLayout();
                mCompleteRegistrationDecsription.setVisibility(View.VISIBLE);
                break;
            case UPDATE_SETTINGS:
                configureUpdateSettingsLayout();
                break;
            case CREATE_USER:
                configureCreateUserLayout();
                break;
            default:
                break;
        }
    }

    /**
     * The settings page hides password, email and explanation, because only names, postal code,
     * birth date, gender and newsletter can be edited there.
     */
    private void configureUpdateSettingsLayout() {
        mPasswordInputLayout.setVisibility(View.GONE);
        mEmailInput.setVisibility(View.GONE);
        mExplanationView.setVisibility(View.GONE);
        mSubmitText.setText(getString(R.string.user_details_save));
    }

    /**
     * The password input stays hidden in these flows. The email input is hidden too when the user
     * already signs in with a password, and validateInputs then skips the email check for the same
     * reason.
     */
    private void configureSaveAndLoginLayout() {
        mSameLoginServiceView.setVisibility(View.GONE);
        mPasswordInputLayout.setVisibility(View.GONE);
        mUpdateSettingsDisclaimerView.setVisibility(View.GONE);
        if(hasPasswordAuthMethod()) {
            mEmailInput.setVisibility(View.GONE);
        }
        loadCompetitionText();
        mSubmitText.setText(getString(R.string.user_details_save_and_login));
    }

    /**
     * Account creation keeps the email and password inputs visible and only hides the same-login
     * panel and the settings disclaimer.
     */
    private void configureCreateUserLayout() {
        mSameLoginServiceView.setVisibility(View.GONE);
        mUpdateSettingsDisclaimerView.setVisibility(View.GONE);
        loadCompetitionText();
        mSubmitText.setText(getString(R.string.create_user_submit_text));
    }

    /**
     * Reads HTML from the Firebase Remote Config key; an empty or missing value hides the view,
     * otherwise it is rendered with clickable links.
     */
    private void loadCompetitionText() {
        String content = FirebaseRemoteConfig.getInstance().getString("android_login_competition_content");
        if(TextUtils.isEmpty(content)) {
            mRemoteTextView.setVisibility(View.GONE);
        } else {
            mRemoteTextView.setVisibility(View.VISIBLE);
            mRemoteTextView.setText(Html.fromHtml(content));
            mRemoteTextView.setMovementMethod(new UrlLinkMovementMethod() {
                @Override
                public void onUrlClicked(String url) {
                    // Links carrying "StaticPage=" open an in-app page whose id follows the
                    // marker, for example "StaticPage=12" looks up 12; a page that is not found
                    // does nothing.
                    if(url.contains("StaticPage=")) {
                        StaticPagesResponse.StaticPage page = QuaneRoApplication2.findChannelById(Integer.valueOf(url.split("StaticPage=")[1]));
                        if (page != null) {
                            startActivity(StaticPageActivity.createIntent(getActivity(), page.getTitle(), page.getBody()));
                        }
                    } else {
                        try {
                            // Any other link goes to an external viewer, and the exception from a
                            // device with no matching app is swallowed so the tap does nothing.
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            // No app on the device opens the link.
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the user into the widgets; called on start-up and again after a swipe refresh
     * replaces the user, so it overwrites whatever the user had typed.
     */
    private void populateFields() {
        if (user != null) {
            mFirstNameInput.setText(user.getGivenName());
            mLastNameInput.setText(user.getFamilyName());
            // A user without an address gets an empty postal code field instead of a
            // NullPointerException.
            mPostalCodeInput.setText(user.getAddress() != null ? user.getAddress().getPostalCode() : null);
            updateBirthdayText();
            // A null gender leaves the radio group untouched, so validateInputs will report the
            // missing choice for flows that require GENDER.
            if (user.getGender() != null) {
                if (Gender.MALE == user.getGender()) {
                    mGenderChoiceSelector.check(R.id.complete_registration_gender_choice_male);
                } else if (Gender.FEMALE == user.getGender()) {
                    mGenderChoiceSelector.check(R.id.complete_registration_gender_choice_female);
                } else if (Gender.OTHER == user.getGender()) {
                    mGenderChoiceSelector.check(R.id.complete_registration_gender_choice_other);
                }
            }
            // New-user flows always start with the newsletter and terms unchecked; existing users
            // see the stored state, and terms counts as checked only when cookies, terms and
            // privacy have all been accepted.
            mNewsletterSubscribeCheckbox.setChecked(!pageType.isNewUser && repository.isNewsletterSubscribed());
            mTermsAndConditionCheckbox.setChecked(!pageType.isNewUser && repository.hasAgreedToCookies() && repository.hasAgreedToTerms() && repository.hasAgreedToPrivacy());
            if (mEmailInput != null) {
                mEmailInput.setText(user.getEmail());
                // The prefilled email is used only when the user has no email of its own, and then
                // the input is locked so the passed address cannot be changed.
                if (TextUtils.isEmpty(user.getEmail()) &&
                        getArguments() != null &&
                        !TextUtils.isEmpty(getArguments().getString(EXTRA_PREFILLED_EMAIL))) {
                    mEmailInput.setText(getArguments().getString(EXTRA_PREFILLED_EMAIL));
                    mEmailInput.setEnabled(false);
                }
            }
        }
    }

    /**
     * Turns plain terms text into links. The highlight resource holds comma-separated "text=id"
     * pairs, and each occurrence of text becomes an anchor to "StaticPage=id". For example,
     * "Terms=5" turns "Terms" into <a href='StaticPage=5'>Terms</a> with a leading space. Pairs
     * without exactly one '=' are skipped.
     */
    private void setupTermsText() {
        if (mTermsAndConditionCheckbox != null) {
            String termsText = getString(R.string.user_details_accept_terms_and_conditions);

            String[] highlights = getString(R.string.user_details_terms_and_conditions_highlight).split(",");
            for (String highlight : highlights) {
                String[] textAndLink = highlight.split("=");
                if (textAndLink.length == 2) {
                    String text = textAndLink[0];
                    termsText = termsText.replace(text,
                            " <a href='StaticPage=" + textAndLink[1] + "'>" + text + "</a>");
                }
            }

            mTermsAndConditionCheckboxText.setText(Html.fromHtml(termsText));
            mTermsAndConditionCheckboxText.setMovementMethod(new UrlLinkMovementMethod() {
                @Override
                public void onUrlClicked(String url) {
                    // Only in-app page links are handled here; any other link in the terms text is
                    // ignored on click.
                    if(url.contains("StaticPage=")) {
                        StaticPagesResponse.StaticPage page = QuaneRoApplication2.findChannelByCode(Integer.valueOf(url.split("StaticPage=")[1]));
                        if (page != null) {
                            startActivity(StaticPageActivity.createIntent(getActivity(), page.getTitle(), page.getBody()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Pull-to-refresh is only enabled on the settings page, where it reloads the user from the
     * backend and refills the form.
     */
    private void setupSwipeRefresh() {
        if (pageType == PageType.UPDATE_SETTINGS) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The request uses the current user id and the stored auth token; on success
                    // the response becomes both the fragment's user and the stored user before the
                    // form is refilled.
                    controller.changeUserName(
                            user.getUserId(),
                            settings.getAuthToken(),
                            new BackendApi.ResultCallback<UserResponse>() {
                                @Override
                                public void onSuccess(final UserResponse response) {
                                    // Skips UI work if the fragment is no longer attached or its
                                    // activity is closing, which avoids touching dead views after
                                    // a late response.
                                    if (getActivity() == null || getActivity().isFinishing()) return;

                                    user = response.getData();
                                    settings.setUser(user);
                                    populateFields();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }

                                @Override
                                public void onError(final Throwable error) {
                                    // Errors are dropped silently when the fragment is not
                                    // visible, so the spinner is only stopped and the snackbar
                                    // only shown while the page is on screen.
                                    if (getActivity() == null || getActivity().isFinishing() || !UserDetailsFragment.this.isVisible())
                                        return;

                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Snackbar.make(
                                            getActivity().findViewById(android.R.id.content),
                                            getString(R.string.login_unknown_error),
                                            Snackbar.LENGTH_SHORT
                                    ).show();
                                }
                            });
                }
            });
            mSwipeRefreshLayout.setColorSchemeColors(
                    ContextCompat.getColor(getContext(), R.color.neworange)
            );
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Shows the birth date formatted as year, month and day in black bold, or the placeholder
     * prompt when no date is set.
     */
    private void updateBirthdayText() {
        if (user.getBirthdate() != null) {
            String birthdateText = getString(
                    R.string.format_birthday_date,
                    user.getBirthdate().getYear(),
                    user.getBirthdate().getMonth(),
                    user.getBirthdate().getDay()
            );
            SpannableString text = new SpannableString(birthdateText);
            // indexOf of the string in itself is 0, so both spans cover the whole date text.
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black)),
                    birthdateText.indexOf(birthdateText), birthdateText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, birthdateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mBirthdaySelector.setText(text);
        } else {
            mBirthdaySelector.setText(getString(R.string.user_details_birthday));
        }
    }

    /**
     * Opens a date picker. It starts at the user's birth date, or at today minus 18 years when
     * none is set: on 10 May 2024 that is 10 May 2006.
     */
    @OnClick(R.id.birthday_selector)
    protected void onBirthdayClick() {
        Calendar currentMay18Years = Calendar.getInstance();
        currentMay18Years.set(Calendar.YEAR, currentMay18Years.get(Calendar.YEAR) - 18);

        int year = user != null && user.getBirthdate() != null ? user.getBirthdate().getYear() : currentMay18Years.get(Calendar.YEAR);
        // Birthday stores months from 1 while the picker counts from 0, so a stored March (3)
        // opens the picker on 2.
        int month = user != null && user.getBirthdate() != null ? user.getBirthdate().getMonth() - 1 : currentMay18Years.get(Calendar.MONTH);
        int day = user != null && user.getBirthdate() != null ? user.getBirthdate().getDay() : currentMay18Years.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // month is 0-based
                month++;
                // A user without a birth date gets a new Birthday; otherwise the existing object
                // is changed in place, so code holding that object sees the new date.
                if (user.getBirthdate() == null) {
                    user.setBirthdate(new Birthday(year, month, day));
                } else {
                    user.getBirthdate().setYear(year);
                    user.getBirthdate().setMonth(month);
                    user.getBirthdate().setDay(day);
                }
                updateBirthdayText();
                // Picking a date counts as an edit and enables saving on the settings page.
                setSubmitEnabled(true);
            }
        }, year, month, day);

        // Set max to today
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    @OnClick(R.id.complete_registration_explanation)
    protected void onExplanationClick() {
        // Toggles the explanation text between shown and removed on each tap.
        mExplanationTextViewWrapper.setVisibility(mExplanationTextViewWrapper.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Each listener below only marks the form as changed, which unlocks the save button on the
     * settings page and does nothing on the other pages.
     */
    @OnClick({R.id.complete_registration_gender_choice_male,
            R.id.complete_registration_gender_choice_female,
            R.id.complete_registration_gender_choice_other})
    protected void onGenderChoiceClicked() {
        setSubmitEnabled(true);
    }

    @OnCheckedChanged(R.id.complete_registration_subscribe_to_newsletter)
    protected void onNewsletterCheckChanged() {
        setSubmitEnabled(true);
    }

    @OnTextChanged(value = {R.id.complete_registration_first_name,
            R.id.complete_registration_last_name,
            R.id.complete_registration_postal_code})
    protected void onTextChanged(Editable editable) {
        setSubmitEnabled(true);
    }

    @OnClick(R.id.complete_registration_read_more)
    protected void onReadMoreClick() {
        // Opens the in-app page looked up with the fixed code 69 if it exists.
        StaticPagesResponse.StaticPage page = QuaneRoApplication2.findChannelByCode(69);
        if (page != null) {
            startActivity(StaticPageActivity.createIntent(getActivity(), page.getTitle(), page
                    .getBody()));
        }
    }

    /**
     * Copies the current input into the user without submitting, then stores that user in the
     * outgoing state bundle under the same key used for the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        collectFormData(false);
        outState.putParcelable(EXTRA_USER, user);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records which page was submitted, then shows the spinner and clears old error styling before
     * validating, so a failed check can turn the spinner back off.
     */
    @OnClick(R.id.complete_registration_save_wrapper)
    protected void onSubmit() {
        if (pageType == PageType.UPDATE_SETTINGS) {
            player.trackAuthenticationClick("my profile", "save profile");
        } else {
            player.trackAuthenticationClick("almost done page", "create account");
        }
        setSubmitLoading(true);
        resetFieldBackgrounds();
        if (validateInputs()) {
            collectFormData(true);
        }
    }

    /**
     * Swaps the submit label for the progress bar while a request runs, and back again.
     */
    private void setSubmitLoading(boolean isLoading) {
        mSubmitText.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        mLoadingProgressbar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes every input into the shared user. With submit true it then sends the user: new-user
     * flows register and the others update. With false it only syncs the state.
     */
    private void collectFormData(boolean submit) {
        // Creates an address when missing so the postal code can always be stored.
        if (user.getAddress() == null) {
            user.setAddress(new UserAddress());
        }
        user.setGivenName(mFirstNameInput.getText().toString());
        user.setFamilyName(mLastNameInput.getText().toString());
        user.getAddress().setPostalCode(mPostalCodeInput.getText().toString());
        user.setGender(getSelectedGender());
        if(mEmailInput!=null) {
            user.setEmail(mEmailInput.getText().toString());
        }
        if(mPasswordInputLayout!=null) {
            // This reads the password layout's own edit text even in flows where the layout is
            // hidden, so the password set there is whatever that field holds.
            user.setPassword(mPasswordInputLayout.getEditText().getText().toString());
        }
        updateNewsletterSubscription();
        updateTermsRegulations();

        if (submit) {
            if (pageType.isNewUser) {
                repository.register(user, createAuthCallback());
            } else {
                repository.updateUser(user, createAuthCallback());
            }
        }
    }

    /**
     * Adds consent records only when acceptance is required and the box is checked. New users get
     * all three lists; existing users get only those not yet accepted. For example, an existing
     * user who accepted terms and privacy but not cookies has only the cookie list updated.
     */
    private void updateTermsRegulations() {
        boolean regulationsChecked = isTermsAcceptanceRequired() && mTermsAndConditionCheckbox.isChecked();

        if (regulationsChecked) {
            if (pageType.isNewUser || !repository.hasAgreedToTerms()) {
                // Each list is created when null and gets a new Regulation("1") only if no entry
                // passes hasValidDanish, so repeated saves do not stack duplicates.
                if (user.getAcceptedTermsAndConditions() == null) {
                    user.setAcceptedTermsAndConditions(new ArrayList<Regulation>());
                }
                if (!hasValidDanish(user.getAcceptedTermsAndConditions())) {
                    user.getAcceptedTermsAndConditions().add(new Regulation("1"));
                }
            }

            if (pageType.isNewUser || !repository.hasAgreedToPrivacy()) {
                if (user.getAcceptedPrivacyPolicies() == null) {
                    user.setAcceptedPrivacyPolicies(new ArrayList<Regulation>());
                }
                if (!hasValidDanish(user.getAcceptedPrivacyPolicies())) {
                    user.getAcceptedPrivacyPolicies().add(new Regulation("1"));
                }
            }

            if (pageType.isNewUser || !repository.hasAgreedToCookies()) {
                if (user.getAcceptedCookiePolicies() == null) {
                    user.setAcceptedCookiePolicies(new ArrayList<Regulation>());
                }
                if (!hasValidDanish(user.getAcceptedCookiePolicies())) {
                    user.getAcceptedCookiePolicies().add(new Regulation("1"));
                }
            }
        }
    }

    /**
     * Returns true on the first entry whose isValidDanish is true, and false for an empty list.
     */
    private static boolean hasValidDanish(List<Regulation> regulations) {
        for (Regulation regulation : regulations) {
            if (regulation.isValidDanish()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the subscription flag on the first newsletter whose brand matches the brand string
     * resource, or appends a new Newsletter when none matches, so each save keeps a single entry
     * for that brand.
     */
    private void updateNewsletterSubscription() {
        boolean subscribe = mNewsletterSubscribeCheckbox.isChecked();
        if (user.getNewsletters() == null) {
            user.setNewsletters(new ArrayList<Newsletter>());
        }

        boolean isNewsletterPresent = false;
        List<Newsletter> newsletters = user.getNewsletters();
        for (Newsletter newsletter : newsletters) {
            if (TextUtils.equals(newsletter.getBrand(), getString(R.string.quanero_brand))) {
                newsletter.setSubscribe(subscribe);
                isNewsletterPresent = true;
                break;
            }
        }
        if (!isNewsletterPresent) {
            newsletters.add(new Newsletter(subscribe));
        }

        user.setNewsletters(newsletters);
    }

    /**
     * Checks requiredFields in order and stops at the first failure. It shows that field's
     * message, turns the spinner off and returns false; only when every field passes does it
     * return true.
     */
    private boolean validateInputs() {
        for (ValidationField field : requiredFields) {
            String errorMessage = null;
            switch (field) {
                case TERM_AND_CONDITIONS_AND_COOKIES_AGREED:
                    // A hidden checkbox never fails this check, which is how the settings page
                    // avoids requiring terms.
                    if (mTermsAndConditionCheckbox.getVisibility() == View.VISIBLE && !mTermsAndConditionCheckbox.isChecked()) {
                        errorMessage = getString(R.string.user_details_error_term_and_conditions_not_agreed);
                    }
                    break;
                case FIRST_NAME:
                    if (!InputValidator.isValidText(mFirstNameInput.getText().toString())) {
                        mFirstNameInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mFirstNameInput.requestFocus();
                        errorMessage = getString(R.string.user_details_error_invalid_first_name);
                    }
                    break;
                case LAST_NAME:
                    if (!InputValidator.isValidText(mLastNameInput.getText().toString())) {
                        mLastNameInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mLastNameInput.requestFocus();
                        errorMessage = getString(R.string.user_details_error_invalid_last_name);
                    }
                    break;
                case EMAIL:
                    // The email is skipped for users who already sign in with a password, matching
                    // the hidden email input in that layout.
                    if (!hasPasswordAuthMethod() && !InputValidator.isValidEmail(mEmailInput.getText().toString())) {
                        mEmailInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mEmailInput.requestFocus();
                        errorMessage = getString(R.string.user_details_error_invalid_email);
                    }
                    break;
                case PASSWORD:
                    if (!InputValidator.isValidPassword(mPasswordInput.getText().toString())) {
                        mPasswordInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mPasswordInput.requestFocus();
                        errorMessage = getString(R.string.create_user_invalid_password);
                    }
                    break;
                case POSTAL_CODE:
                    // Only checks that the text is made of digits; no length is enforced here.
                    if (!InputValidator.isDigitsOnly(mPostalCodeInput.getText().toString())) {
                        mPostalCodeInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mPostalCodeInput.requestFocus();
                        errorMessage = getString(R.string.user_details_error_invalid_postal_code);
                    }
                    break;
                case BIRTH_DATE:
                    if (user.getBirthdate() == null) {
                        mBirthdaySelector.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        errorMessage = getString(R.string.user_details_error_invalid_birth_date);
                    } else if (QuaneRoApplication2.getInstance().isAgeCheckEnabled() && user.getAgeAt(Calendar.getInstance()) < 15) {
                        mBirthdaySelector.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        errorMessage = getString(R.string.user_details_error_user_age_to_low);
                    }
                    break;
                case GENDER:
                    // With no choice made, all three gender labels turn orange, because there is
                    // no single input to highlight.
                    if (getSelectedGender() == null) {
                        mBtnMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.error_orange));
                        mBtnFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.error_orange));
                        mBtnOtherGender.setTextColor(ContextCompat.getColor(getActivity(), R.color.error_orange));
                        errorMessage = getString(R.string.user_details_error_gender_not_selected);
                    }
                    break;

            }
            if (errorMessage != null) {
                // Show error message
                mErrorMessageView.setText(errorMessage);
                mErrorMessageView.setVisibility(View.VISIBLE);
                setSubmitLoading(false);
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the login methods list exists, is non-empty and contains the "PWD" entry.
     */
    private boolean hasPasswordAuthMethod() {
        return user.getLoginMethods()!=null &&
                !user.getLoginMethods().isEmpty() &&
                user.getLoginMethods().contains("PWD");
    }

    /**
     * Restores normal styling on every field validation can mark, and makes the error line
     * invisible while keeping its space in the layout; email, password and terms text are
     * null-checked.
     */
    private void resetFieldBackgrounds() {
        mFirstNameInput.setBackgroundResource(R.drawable.rounded_light_widget_bg);
        mLastNameInput.setBackgroundResource(R.drawable.rounded_light_widget_bg);
        mPostalCodeInput.setBackgroundResource(R.drawable.rounded_light_widget_bg);
        mBirthdaySelector.setBackgroundResource(R.drawable.rounded_light_widget_bg);
        mBirthdaySelector.setTextColor(mFirstNameInput.getHintTextColors());
        mBtnMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        mBtnFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        mBtnOtherGender.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        mErrorMessageView.setVisibility(View.INVISIBLE);
        if(mEmailInput!=null) {
            mEmailInput.setBackgroundResource(R.drawable.rounded_light_widget_bg);
        }
        if(mPasswordInput!=null) {
            mPasswordInput.setBackgroundResource(R.drawable.rounded_light_widget_bg);
        }
        if(mTermsAndConditionCheckboxText!=null) {
            mTermsAndConditionCheckboxText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
    }

    /**
     * Builds the callback for register and update. Both outcomes stop the spinner, and on the
     * settings page success also disables save again and confirms with a snackbar.
     */
    private UserSaveCallback createAuthCallback() {
        return new UserSaveCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if(pageType==PageType.UPDATE_SETTINGS) {
                    setSubmitEnabled(false);
                    Snackbar.make(mFirstNameInput, R.string.user_details_user_updated, Snackbar.LENGTH_SHORT).show();
                }
                setSubmitLoading(false);

            }

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null || getActivity().isFinishing()) return;

                int message = R.string.login_unknown_error;
                if (errorMessage != null) {
                    // Server errors are matched by comparing the text against string resources;
                    // any message that matches none of them, or a null message, falls back to the
                    // generic unknown-error text.
                    if (TextUtils.equals(errorMessage, getString(R.string.login_error_email_conflict)) &&
                            mEmailInput != null) { // Has email conflict
                        // An email conflict is handed to the repository with the typed email and
                        // returns early, so no error line is shown here.
                        repository.onEmailConflict(mEmailInput.getText().toString());
                        setSubmitLoading(false);
                        return;
                    } else if (TextUtils.equals(getString(R.string.login_error_all_fields_not_set), errorMessage)) {
                        message = R.string.login_fill_all_fields;
                    } else if (TextUtils.equals(getString(R.string.login_error_invalid_email), errorMessage)) {
                        message = R.string.user_details_error_invalid_email;
                        mEmailInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mEmailInput.requestFocus();
                    } else if (TextUtils.equals(getString(R.string.login_error_invalid_password), errorMessage)) {
                        message = R.string.user_details_error_invalid_password;
                        mPasswordInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mPasswordInput.requestFocus();
                    } else if (TextUtils.equals(getString(R.string.login_error_invalid_given_name), errorMessage)) {
                        message = R.string.user_details_error_invalid_first_name;
                        mFirstNameInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mFirstNameInput.requestFocus();
                    }  else if (TextUtils.equals(getString(R.string.login_error_invalid_family_name), errorMessage)) {
                        message = R.string.user_details_error_invalid_last_name;
                        mLastNameInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mLastNameInput.requestFocus();
                    }   else if (TextUtils.equals(getString(R.string.login_error_invalid_postal_code), errorMessage)) {
                        message = R.string.user_details_error_invalid_postal_code;
                        mPostalCodeInput.setBackgroundResource(R.drawable.rounded_light_widget_error_bg);
                        mPostalCodeInput.requestFocus();
                    }
                }
                mErrorMessageView.setText(getString(message));
                mErrorMessageView.setVisibility(View.VISIBLE);

                setSubmitLoading(false);
            }
        };
    }

    /**
     * Acceptance is never required on the settings page. Elsewhere it is always required for new
     * users, and for existing users only while one of cookies, terms or privacy is still
     * unaccepted.
     */
    private boolean isTermsAcceptanceRequired() {
        return pageType != PageType.UPDATE_SETTINGS &&
                (pageType.isNewUser || !repository.hasAgreedToCookies() || !repository.hasAgreedToTerms() || !repository.hasAgreedToPrivacy());
    }

    /**
     * Maps the checked radio id to a Gender: -1 means nothing is checked and returns null, and any
     * id other than female or male is treated as OTHER.
     */
    private Gender getSelectedGender() {
        if (mGenderChoiceSelector.getCheckedRadioButtonId() == -1) {
            return null;
        }
        switch (mGenderChoiceSelector.getCheckedRadioButtonId()) {
            case R.id.complete_registration_gender_choice_female:
                return Gender.FEMALE;
            case R.id.complete_registration_gender_choice_male:
                return Gender.MALE;
            default:
                return Gender.OTHER;
        }
    }

    @Override
    public void registerCallback(final ConnectivityObserver.Callback2 callback) {
        callback.onConnectionChanged();
    }

    /**
     * Only changes the button on the settings page, where a disabled wrapper both looks inactive
     * and ignores taps; on other pages the button stays as the layout defines it.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (pageType == PageType.UPDATE_SETTINGS) {
            mSubmitBtnWrapper.setBackgroundResource(enabled ? R.drawable.rounded_dark_widget_bg : R.drawable.rounded_dark_widget_bg_inactive);
            mSubmitBtnWrapper.setClickable(enabled);
            mSubmitBtnWrapper.setEnabled(enabled);
        }
    }

    /**
     * Contract the host supplies through setRepository: it performs the save calls and reports
     * stored newsletter and consent state to the form.
     */
    interface UserRepository {
        void register(User user, UserSaveCallback callback);

        void updateUser(User user, UserSaveCallback callback);

        void onEmailConflict(String email);

        boolean isNewsletterSubscribed();

        boolean hasAgreedToCookies();

        boolean hasAgreedToTerms();

        boolean hasAgreedToPrivacy();
    }

    /**
     * Result of a save; onError receives the server's error text, which createAuthCallback matches
     * against string resources.
     */
    interface UserSaveCallback {

        void onSuccess();

        void onError(String errorMessage);

    }

    /**
     * Inputs validateInputs can check, each tied to one case in its switch.
     */
    private enum ValidationField {
        EMAIL, PASSWORD, FIRST_NAME, LAST_NAME, POSTAL_CODE, BIRTH_DATE, GENDER, TERM_AND_CONDITIONS_AND_COOKIES_AGREED
    }

    /**
     * Flow shown by the fragment; isNewUser picks register over update and resets the newsletter
     * and terms checkboxes to unchecked.
     */
    private enum PageType {
        COMPLETE_REGISTRATION(false), UPDATE_SETTINGS(false), CREATE_USER(true), CREATE_FB_USER(true);

        private final boolean isNewUser;

        PageType(boolean isNewUser) {
            this.isNewUser = isNewUser;
        }
    }

}
