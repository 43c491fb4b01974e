/*
 * Hosts one screen used for three account changes: resetting a password with a token, updating a
 * password, and changing the email address. A factory stores the page type in the arguments.
 * initViews turns that type into a PageDefinition whose texts, input type and submit listener
 * configure two generic fields, and the submit listener calls back into one of the three submit
 * methods here. Each submit method validates the fields, disables the button through setSubmitting
 * and calls the controller; the callback re-enables the button and either reports success or maps
 * errors onto the fields. The email page adds pull-to-refresh of the user and a watcher that
 * enables submit only when the email differs from the stored one.
 */
package com.quanero.android.login.changevitalsetting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.quanero.android.base.BaseActivity;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.login.identity.AuthApiClient;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.util.InputValidator;
import com.quanero.android.util.Logger2;
import com.quanero.android.common.custom_views.CustomFontEditText;
import com.quanero.android.login.callback.PageDefinition;
import com.quanero.android.login.model.UserResponse;

import dk.quanero.android.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class ChangeVitalSettingFragment extends BaseFragment implements PageDefinition.ActionListener {

    /**
     * Returned as the fragment tag and used as the log tag.
     */
    public static final String TAG = ChangeVitalSettingFragment.class.getSimpleName();

    /**
     * The page type and reset token travel in the fragment arguments; the two value keys below are
     * used only in the saved instance state.
     */
    private static final String EXTRA_PAGE_TYPE = "EXTRA_PAGE_TYPE";
    private static final String EXTRA_RESET_PASSWORD_TOKEN = "EXTRA_RESET_PASSWORD_TOKEN";
    private static final String EXTRA_NEW_VALUE = "EXTRA_NEW_VALUE";
    private static final String EXTRA_VALIDATION_VALUE = "EXTRA_VALIDATION_VALUE";

    /**
     * Filled in by the generated view binding. The first field holds the new email, the new
     * password or the old password, depending on the page; the second holds the password, the
     * confirmation or the new password.
     */
    @BindView(R.id.change_password_first_password) protected TextInputLayout mNewValueField;
    @BindView(R.id.change_password_second_password) protected TextInputLayout mValidationInputField;
    @BindView(R.id.change_password_error_message) protected TextView mErrorMessageView;
    @BindView(R.id.change_password_submit_text) protected TextView mSubmitText;
    @BindView(R.id.change_password_clarification_text) protected TextView mClarificationTextView;
    @BindView(R.id.change_password_progressbar) protected View mSubmitProgressbar;
    @BindView(R.id.change_password_submit_button_container) protected View mSubmitButtonContainer;
    @BindView(R.id.swipe_to_refresh_layout) protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Only this factory stores a reset token, so the other page types read null from that key.
     */
    public static ChangeVitalSettingFragment newResetPasswordInstance(String change_password_token) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_RESET_PASSWORD_TOKEN, change_password_token);
        extras.putSerializable(EXTRA_PAGE_TYPE, PageType.RESET_PASSWORD);
        ChangeVitalSettingFragment fragment = new ChangeVitalSettingFragment();
        fragment.setArguments(extras);
        return fragment;
    }
    /**
     * Creates the update-password page; no token is stored.
     */
    public static ChangeVitalSettingFragment newInstance() {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_PAGE_TYPE, PageType.UPDATE_PASSWORD);
        ChangeVitalSettingFragment fragment = new ChangeVitalSettingFragment();
        fragment.setArguments(extras);
        return fragment;
    }
    /**
     * Creates the change-email page, whose first field initViews prefills from the stored user.
     */
    public static ChangeVitalSettingFragment newChangeEmailInstance() {
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_PAGE_TYPE, PageType.CHANGE_EMAIL);
        ChangeVitalSettingFragment fragment = new ChangeVitalSettingFragment();
        fragment.setArguments(extras);
        return fragment;
    }
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_change_vital_setting;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Requires arguments set by one of the factories; without them getArguments() returns null
        // and this line throws.
        PageType pageType= (PageType) getArguments().getSerializable(EXTRA_PAGE_TYPE);
        PageDefinition setting = createSettings(pageType);
        mNewValueField.getEditText().setHint(getString(setting.getNewValueHint()));
        mValidationInputField.getEditText().setHint(getString(setting.getValidationHint()));
        mSubmitText.setText(setting.getSubmitText());
        mSubmitButtonContainer.setOnClickListener(setting.getOnSubmitClickListener());
        mClarificationTextView.setText(setting.getClarificationText());
        mNewValueField.getEditText().setInputType(setting.getInputType());
        // The toggle is shown only when the input type is exactly text plus the password
        // variation, as on the reset and update pages; the email page's type fails this
        // comparison.
        mNewValueField.setPasswordVisibilityToggleEnabled(setting.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        ((CustomFontEditText) mNewValueField.getEditText()).updateTypeface();

        // Becomes true when a first-field value is restored, which blocks the email prefill below
        // so that a rotation keeps the user's edit. Because onSaveInstanceState always writes both
        // keys, any restore sets this flag, even for an empty field.
        boolean validationFlag =false;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_NEW_VALUE)) {
                mNewValueField.getEditText().setText(savedInstanceState.getString(EXTRA_NEW_VALUE));
                validationFlag = true;
            }
            if (savedInstanceState.containsKey(EXTRA_VALIDATION_VALUE)) {
                mValidationInputField.getEditText().setText(savedInstanceState.getString(EXTRA_VALIDATION_VALUE));
            }
        }
        if(!validationFlag && pageType == PageType.CHANGE_EMAIL) {
            // Prefill the current email only when no value was restored from the saved state.
            mNewValueField.getEditText().setText(settings.getUser().getEmail());
        }

        // Both run after the restore and prefill above, so the watcher added by attachEmailWatcher
        // never sees that text; on the email page the button starts inactive until the next edit.
        setupRefreshListener( pageType);
        attachEmailWatcher( pageType);
    }

    private void attachEmailWatcher(PageType pageType) {
        if (pageType == PageType.CHANGE_EMAIL){
            mSubmitButtonContainer.setBackgroundResource(R.drawable.rounded_dark_widget_bg_inactive);
            mSubmitButtonContainer.setClickable(false);
            mSubmitButtonContainer.setEnabled(false);
            mNewValueField.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    boolean isEmailValueChanged = !TextUtils.equals(editable,settings.getUser().getEmail());
                    mSubmitButtonContainer.setBackgroundResource(isEmailValueChanged? R.drawable.rounded_dark_widget_bg : R.drawable.rounded_dark_widget_bg_inactive);
                    mSubmitButtonContainer.setClickable(isEmailValueChanged);
                    mSubmitButtonContainer.setEnabled(isEmailValueChanged);
                 }
            });
        }
    }

    /**
     * Pull-to-refresh is enabled only for the email page. A refresh calls
     * controller.changeUserName with the stored user id and auth token, stores the returned user,
     * and writes its email into the first field. That text change runs the watcher, which disables
     * submit because the field now equals the stored email.
     */
    private void setupRefreshListener(PageType pageType) {
        if (pageType == PageType.CHANGE_EMAIL){
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    controller.changeUserName(settings.getUser().getId(),settings.getAuthToken(), new BackendApi.ResultCallback<UserResponse>() {
                        @Override
                        public void onSuccess(UserResponse response) {
                            // Callbacks can arrive after the fragment has left its activity;
                            // returning early avoids touching views in that state.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            settings.setUser(response.getData());
                            mNewValueField.getEditText().setText(settings.getUser().getEmail());
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // The error path also skips the snackbar when the fragment is not
                            // visible.
                            if(!isVisible()){
                                return;
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            ((BaseActivity) getActivity()).showSnackbar(getString(R.string.login_unknown_error));
                        }
                    });
                }
            });
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.neworange));

        } else{
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both fields are saved as strings, empty or not, and initViews reads them back.
        outState.putString(EXTRA_NEW_VALUE, mNewValueField.getEditText().getText().toString());
        outState.putString(EXTRA_VALIDATION_VALUE, mValidationInputField.getEditText().getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResetPasswordSubmit() {
        player.trackAuthenticationClick("change password", "save password");
        clearErrors();

        // Read for the reset token, which only newResetPasswordInstance stores.
        Bundle extras = getArguments();

        String newPassword = mNewValueField.getEditText().getText().toString();
        String secondNewPassword = mValidationInputField.getEditText().getText().toString();

        // Checks run in order and stop at the first failure, marking one field. For example, if
        // "abc123" and "abc124" both pass isValidPassword, only the match check fails, and it
        // marks the first field.
        if (!InputValidator.isValidPassword(newPassword)) {
            showFieldErrors(R.string.create_user_invalid_password, true, false);
            return;
        }
        if (!InputValidator.isValidPassword(secondNewPassword)) {
            showFieldErrors(R.string.create_user_invalid_password, false, true);
            return;
        }
        if (!newPassword.equals(secondNewPassword)) {
            showFieldErrors(R.string.change_password_passwords_must_match, true, false);
            return;
        }

        // Disables the button until a callback calls setSubmitting(false), so a second tap cannot
        // send another request meanwhile.
        setSubmitting(true);

        String token = extras.getString(EXTRA_RESET_PASSWORD_TOKEN);
        controller.changePassword(token, newPassword, new BackendApi.ResultCallback<Object>() {
            @Override
            public void onError(Throwable error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                setSubmitting(false);
                handleChangePasswordError(error);
            }

            @Override
            public void onSuccess(Object result) {
                setSubmitting(false);
                Logger2.debug(TAG, "Change password succeeded");
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.myviafree_password_changed), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onUpdatePasswordSubmit() {
        player.trackAuthenticationClick("change password", "save password");
        clearErrors();

        // On this page the first field is the old password and the second the new one, matching
        // the hints in UpdatePasswordSetting; there is no second entry of the new password to
        // compare against.
        String oldPassword = mNewValueField.getEditText().getText().toString();
        String newPassword = mValidationInputField.getEditText().getText().toString();

        if (!InputValidator.isValidPassword(oldPassword)) {
            showFieldErrors(R.string.change_password_invalid_old_password, true, false);
            return;
        }
        if (!InputValidator.isValidPassword(newPassword)) {
            showFieldErrors(R.string.create_user_invalid_password, false, true);
            return;
        }

        setSubmitting(true);

        // Sends the stored user, the auth token and both passwords; error codes from the response
        // are mapped by handleChangePasswordError.
        controller.updateUserDetails(settings.getUser(), settings.getAuthToken(), oldPassword, newPassword, new BackendApi.ResultCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                Logger2.debug(TAG, "Change password succeeded");
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                setSubmitting(false);
                Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.myviafree_password_changed), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                setSubmitting(false);
                handleChangePasswordError(error);
            }
        });
    }


    @Override
    public void onChangeEmailSubmit() {
        player.trackAuthenticationClick("change email", "save email");
        clearErrors();

        // The first field is the new email and the second is the current password.
        String newEmail = mNewValueField.getEditText().getText().toString();
        String password = mValidationInputField.getEditText().getText().toString();

        // The email is checked first, so only the email error shows when both fields are wrong.
        if (!InputValidator.isValidEmail(newEmail)) {
            showFieldErrors(R.string.user_details_error_invalid_email, true, false);
            return;
        }
        if (!InputValidator.isValidPassword(password)) {
            showFieldErrors(R.string.user_details_error_invalid_password, false, true);
            return;
        }

        setSubmitting(true);

        submitEmailChange(newEmail, password);
    }

    /**
     * Shows the progress bar in place of the submit text and disables the button while submitting.
     * Calling it with false re-enables the button on every page, including the email page, where
     * the watcher otherwise decides the button's state.
     */
    private void setSubmitting(boolean submitting) {
        mSubmitProgressbar.setVisibility(submitting ? View.VISIBLE : View.GONE);
        mSubmitButtonContainer.setBackgroundResource(submitting? R.drawable.rounded_dark_widget_bg_inactive :R.drawable.rounded_dark_widget_bg );
        mSubmitButtonContainer.setClickable(!submitting);
        mSubmitButtonContainer.setEnabled(!submitting);
        mSubmitText.setVisibility(submitting ? View.GONE : View.VISIBLE);
    }

    /**
     * The request is subscribed via Schedulers.io() and observed on the main thread. The
     * subscription goes into disposables.
     */
    private void submitEmailChange(String newEmail , String password) {
        disposables.add(this.controller.observeProfile(newEmail, password ,settings.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserResponse>() {
                    @Override
                    public void accept(UserResponse userResponse) throws Exception {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Stores the returned user, so later watcher checks and refreshes compare
                        // against the new email.
                        settings.setUser(userResponse.getData());
                        setSubmitting(false);

                        Snackbar.make(getActivity().findViewById(android.R.id.content),
                                getString(R.string.myviafree_email_changed), Snackbar.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setSubmitting(false);

                        // Errors are told apart by the HTTP reason phrase from
                        // HttpException.message(), not by the status code. A phrase of "Conflict"
                        // marks the email on the first field as already taken, and "Unauthorized"
                        // marks the password field. Anything else, including non-HTTP errors,
                        // shows the unknown error with neither field marked.
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            String message = httpException.message();
                            if ("Conflict".equals(message)) {
                                showFieldErrors(R.string.create_user_user_already_exists, true, false);
                                return;
                            } else if ("Unauthorized".equals(message)) {
                                showFieldErrors(R.string.user_details_error_invalid_password, false, true);
                                return;
                            }
                        }
                        showFieldErrors(R.string.login_unknown_error, false, false);
                    }
                }));
    }

    /**
     * Maps the page type to its PageDefinition, each built with this fragment as its action
     * listener. A null type throws NullPointerException at the switch, and the final return is
     * reached only by a constant that is not listed.
     */
    private PageDefinition createSettings(PageType pageType) {
        switch (pageType) {
            case RESET_PASSWORD:
                return new ResetPasswordSetting(this);
            case UPDATE_PASSWORD:
                return new UpdatePasswordSetting(this);
            case CHANGE_EMAIL:
                return new ChangeEmailSetting(this);
        }
        return null;
    }

    /**
     * Starts from the generic change_password_failed message with no field marked, and refines it
     * only for an AuthApiClient.ApiException that has a non-null error code.
     * "INVALID_NEW_PASSWORD" marks the second field. "INVALID_OLD_PASSWORD" or "AUTH_FAIL" marks
     * the first field with the old-password message. Any other code, a null code or another
     * exception type keeps the generic message with no field marked.
     */
    private void handleChangePasswordError(Throwable throwable) {
        boolean newPassWordError = false;
        boolean oldPassWordError = false;
        int errorMessage = R.string.change_password_failed;

        if (throwable instanceof AuthApiClient.ApiException) {
            AuthApiClient.ApiException exception = (AuthApiClient.ApiException) throwable;
            String exceptionCode = exception.getErrorMessage();
            Logger2.error(TAG, "Change password failed with code: " + exception.getStatusCode() + ", message: " + exceptionCode, throwable);

            if (exceptionCode != null) {
                // Set before the switch and cleared again in every case except
                // INVALID_NEW_PASSWORD.
                newPassWordError = true;
                switch (exceptionCode) {
                    case "INVALID_NEW_PASSWORD":
                        errorMessage = R.string.change_password_invalid_new_password;
                        break;
                    case "INVALID_OLD_PASSWORD":
                    case "AUTH_FAIL":
                        newPassWordError = false;
                        oldPassWordError = true;
                        errorMessage = R.string.change_password_invalid_old_password;
                        break;
                    default:
                        newPassWordError = false;
                }
            }
        } else {
            Logger2.error(TAG, "Change password failed", throwable);
        }

        showFieldErrors(errorMessage, oldPassWordError, newPassWordError);
    }

    /**
     * Shows the message and gives each field either the error background or the normal one, so a
     * field flagged by an earlier call is reset when its flag is false.
     */
    private void showFieldErrors(int errorMessage, boolean mustChangePasswordInput, boolean mustChangeValidationInput) {
        String message = getString(errorMessage);
        mErrorMessageView.setText(message);
        mErrorMessageView.setVisibility(View.VISIBLE);
        mNewValueField.getEditText().setBackgroundResource(mustChangePasswordInput ? R.drawable.rounded_light_widget_error_bg : R.drawable.rounded_light_widget_bg);
        mValidationInputField.getEditText().setBackgroundResource(mustChangeValidationInput ? R.drawable.rounded_light_widget_error_bg : R.drawable.rounded_light_widget_bg);
    }

    /**
     * INVISIBLE rather than GONE keeps the message view's space in the layout.
     */
    private void clearErrors() {
        mErrorMessageView.setVisibility(View.INVISIBLE);
        mNewValueField.getEditText().setBackgroundResource(R.drawable.rounded_light_widget_bg);
        mValidationInputField.getEditText().setBackgroundResource(R.drawable.rounded_light_widget_bg);
    }

    /**
     * Stored in the arguments with putSerializable; its constant picks the PageDefinition in
     * createSettings and turns on the email-only behavior.
     */
    private enum PageType {
        RESET_PASSWORD,
        UPDATE_PASSWORD,
        CHANGE_EMAIL,
    }
}
