/*
 * Describes the update-password page. The first field is hinted as the old password and the second
 * as the new one, and submit clicks go to the listener's onUpdatePasswordSubmit, which reads the
 * fields in that same order.
 */
package com.quanero.android.login.changevitalsetting;

import android.text.InputType;
import android.view.View;

import com.quanero.android.login.callback.PageDefinition;

import dk.quanero.android.R;

public class UpdatePasswordSetting extends PageDefinition {
    public UpdatePasswordSetting(ActionListener listener) {
        super(listener);
    }

    @Override
    public int getClarificationText() {
        return R.string.change_password_we_use_same_login_explanation;
    }

    @Override
    public int getNewValueHint() {
        // Here the first field holds the old password, so errors the fragment maps to an
        // old-password problem highlight this field.
        return R.string.change_password_hint_old_password;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    @Override
    public int getSubmitText() {
        return R.string.change_password_button_title;
    }

    @Override
    public View.OnClickListener getOnSubmitClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdatePasswordSubmit();
            }
        };
    }

    @Override
    public int getValidationHint() {
        return R.string.change_password_hint_new_password;
    }
}
