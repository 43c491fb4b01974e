/*
 * Describes the reset-password page: the fragment shows these hints for a new password and its
 * confirmation and labels the submit button with them. Clicks go to the listener's
 * onResetPasswordSubmit, which checks both fields and sends the token from the fragment's
 * arguments.
 */
package com.quanero.android.login.changevitalsetting;

import android.text.InputType;
import android.view.View;

import com.quanero.android.login.callback.PageDefinition;

import dk.quanero.android.R;

public class ResetPasswordSetting extends PageDefinition{

    public ResetPasswordSetting(ActionListener listener) {
        super(listener);
    }

    @Override
    public int getClarificationText() {
        return R.string.change_password_we_use_same_login_explanation;
    }

    @Override
    public int getNewValueHint() {
        return R.string.change_password_hint_new_password;
    }

    @Override
    public int getInputType() {
        // Exactly this combination makes the fragment enable the password visibility toggle on the
        // first field.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    @Override
    public int getSubmitText() {
        return R.string.change_password_confirm_new_password;
    }

    @Override
    public View.OnClickListener getOnSubmitClickListener() {
        return (View v) -> listener.onResetPasswordSubmit();
    }

    @Override
    public int getValidationHint() {
        return R.string.change_password_hint_new_password_confirm;
    }
}
