/*
 * Binds the fragment's eight view fields in ButterKnife's generated style. The constructor looks
 * up each id under the given root view and assigns the view to the matching target field, and
 * unbind clears the same fields so the fragment stops holding its views. Utils.findRequiredView
 * and findRequiredViewAsType fail with an exception naming the field when the id is missing or,
 * for the typed lookup, the view has the wrong type.
 */
package com.quanero.android.login.changevitalsetting;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import dk.quanero.android.R;

public class ChangeVitalSettingFragment_ViewBinding implements Unbinder {
    private ChangeVitalSettingFragment target;

    public ChangeVitalSettingFragment_ViewBinding(ChangeVitalSettingFragment target, View source) {
        this.target = target;

        target.mNewValueField = Utils.findRequiredViewAsType(source, R.id.change_password_first_password, "field 'mNewValueField'", TextInputLayout.class);
        target.mValidationInputField = Utils.findRequiredViewAsType(source, R.id.change_password_second_password, "field 'mValidationInputField'", TextInputLayout.class);
        target.mErrorMessageView = Utils.findRequiredViewAsType(source, R.id.change_password_error_message, "field 'mErrorMessageView'", TextView.class);
        target.mSubmitText = Utils.findRequiredViewAsType(source, R.id.change_password_submit_text, "field 'mSubmitText'", TextView.class);
        target.mClarificationTextView = Utils.findRequiredViewAsType(source, R.id.change_password_clarification_text, "field 'mClarificationTextView'", TextView.class);
        // The progress bar and the button container are bound as plain View, so no type check is
        // made for them.
        target.mSubmitProgressbar = Utils.findRequiredView(source, R.id.change_password_progressbar, "field 'mSubmitProgressbar'");
        target.mSubmitButtonContainer = Utils.findRequiredView(source, R.id.change_password_submit_button_container, "field 'mSubmitButtonContainer'");
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ChangeVitalSettingFragment target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewValueField = null;
        target.mValidationInputField = null;
        target.mErrorMessageView = null;
        target.mSubmitText = null;
        target.mClarificationTextView = null;
        target.mSubmitProgressbar = null;
        target.mSubmitButtonContainer = null;
        target.mSwipeRefreshLayout = null;
    }
}
