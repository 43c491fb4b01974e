/*
 * Describes the change-email page for the shared settings screen. The fragment reads these string
 * resource ids for the clarification text, hints and submit label, applies the email input type to
 * the first field, and installs the returned click listener on the submit button, which forwards
 * to the inherited listener's onChangeEmailSubmit. The second field asks for the current password.
 */
package com.quanero.android.login.changevitalsetting;

import android.text.InputType;
import android.view.View;

import com.quanero.android.login.callback.PageDefinition;

import dk.quanero.android.R;

public class ChangeEmailSetting extends PageDefinition {

    public ChangeEmailSetting(ActionListener listener) {
        super(listener);
    }

    @Override
    public int getClarificationText() {
        return R.string.login_change_email_we_use_same_login_explanation;
    }

    @Override
    public int getNewValueHint() {
        return R.string.your_new_email;
    }

    @Override
    public int getInputType() {
        // This is not the exact text-plus-password combination, so the fragment leaves the
        // password visibility toggle off on this page.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    @Override
    public int getSubmitText() {
        return R.string.change_email_title;
    }

    @Override
    public View.OnClickListener getOnSubmitClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChangeEmailSubmit();
            }
        };
    }

    @Override
    public int getValidationHint() {
        return R.string.your_password;
    }
}
