/*
 * Password reset screen: the user enters an email, which is validated before a reset request goes
 * out through the navigator, and the screen then switches to a confirmation state. The isDone flag
 * decides what the single submit button does: it sends the request first and closes the screen
 * once the confirmation shows. The flag is saved along with the entered email, so a recreated
 * activity returns to the same state. setLoading disables the button while a request is pending.
 */
package com.quanero.android.login.restorepassword;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.quanero.android.base.BaseActivity;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.util.InputValidator;
import com.quanero.android.util.Logger2;

import dk.quanero.android.R;

public class RestorePasswordActivity extends BaseActivity {

    private static final String TAG = RestorePasswordActivity.class.getSimpleName();

    @BindView(R.id.restore_password_text)
    protected TextView mInstructionsTextView;

    @BindView(R.id.restore_password_failed)
    protected TextView mFailedTextView;

    @BindView(R.id.restore_password_email)
    protected EditText mEmailEditText;

    @BindView(R.id.restore_password_button)
    protected TextView mSendEmailButton;

    @BindView(R.id.restore_password_progressbar)
    protected ProgressBar mProgressBar;

    @BindView(R.id.restore_password_submit_button_container)
    protected View mSubmitButtonContainer;
    /**
     * Becomes true once a reset request finishes, either way, and survives recreation through
     * onSaveInstanceState.
     */
    private boolean isDone = false;

    @Override
    protected String getTrackingName() {
        return TAG;
    }

    @Override
    protected boolean shouldHideSystemUi() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_restore_password;
    }

    @Override
    protected String getTrackingPage() {
        return null; // None, we have our own custom Tracking
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.jumbo_dark_tone;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String title = getString(R.string.change_password_restore_title);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(title);

        // Restores the flag before the click listener and the confirmation check below read it.
        if (savedInstanceState != null) {
            isDone = savedInstanceState.getBoolean("SAVED_INSTANCE_IS_DONE");
        }

        mSubmitButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click is tracked before branching, so both sending and closing are recorded.
                RestorePasswordActivity.this.playerConfig.trackAuthenticationClick("reset password page", "reset password");
                if (isDone) {
                    finish();
                } else {
                    setupCast();
                }
            }
        });

        // savedInstanceState is non-null here, because isDone can only be true at this point when
        // it was restored from the bundle; the confirmation text is rebuilt from the saved email.
        if (isDone) {
            showEmailSent(savedInstanceState.getString("SAVED_INSTANCE_EMAIL", ""));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SAVED_INSTANCE_IS_DONE", isDone);
        // The email is taken from the input field even after that field is hidden, so
        // showEmailSent can repeat it after recreation.
        outState.putString("SAVED_INSTANCE_EMAIL", mEmailEditText.getText().toString());
        super.onSaveInstanceState(outState);
    }

    private void showErrorMessage2(final int errorTextId) {
        mFailedTextView.setVisibility(View.VISIBLE);
        mFailedTextView.setText(errorTextId);
    }

    /**
     * Switches to the confirmation state: the instructions now name the email, the button reads as
     * done, and the input and error views are hidden.
     */
    private void showEmailSent(String email) {
        final String message = getString(R.string.change_password_restore_sent_email_text, email);
        final String buttonTitle = getString(R.string.change_password_restore_button_title_done);

        hideKeyboard(getApplicationContext(), mEmailEditText);
        mInstructionsTextView.setText(message);
        mSendEmailButton.setText(buttonTitle);
        mEmailEditText.setVisibility(View.GONE);
        mFailedTextView.setVisibility(View.GONE);
    }

    private void setupCast() {
        // INVISIBLE rather than GONE keeps the error view's space, so the layout does not shift
        // when an error appears.
        mFailedTextView.setVisibility(View.INVISIBLE);
        final String resendEmail = mEmailEditText.getText().toString();
        // Invalid input stops here with an error message and no request, leaving the button active
        // for another try.
        if (!InputValidator.isValidEmail(resendEmail)) {
            Logger2.errorFormatted(TAG, "Email is not valid: " + resendEmail);
            showErrorMessage2(R.string.user_details_error_invalid_email);
            return;
        }

        // Loading disables the button until one of the callbacks below calls setLoading(false).
        setLoading(true);
        // The sent-email screen is shown whether the request succeeds or fails
        navigator.requestPasswordToken(resendEmail, new BackendApi.ResultCallback<Object>() {
            @Override
            public void onError(Throwable e) {
                setLoading(false);
                isDone = true;
                showEmailSent(resendEmail);
            }

            @Override
            public void onSuccess(Object result) {
                setLoading(false);
                isDone = true;
                showEmailSent(resendEmail);
            }
        });
    }

    /**
     * Asks the input method service to hide the soft keyboard attached to the given view's window.
     */
    private static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The progress bar and button label swap visibility, and the container gets the inactive
     * background while clicks are blocked, so a second tap during a pending request does nothing.
     */
    private void setLoading(final boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mSubmitButtonContainer.setBackgroundResource(loading ? R.drawable.rounded_dark_widget_bg_inactive : R.drawable.rounded_dark_widget_bg);
        mSubmitButtonContainer.setClickable(!loading);
        mSubmitButtonContainer.setEnabled(!loading);

        mSendEmailButton.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
