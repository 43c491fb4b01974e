/*
 * Connects the six view fields of RestorePasswordActivity to views under a given root: the
 * constructor looks each one up by id and assigns it, and unbind later clears them. Binding must
 * happen before the activity touches those fields, and unbind may run only once.
 */
package com.quanero.android.login.restorepassword;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class RestorePasswordActivity_ViewBinding implements Unbinder {
  private RestorePasswordActivity target;

  public RestorePasswordActivity_ViewBinding(RestorePasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing, and the AsType
    // variants also check the view's class.
    target.mInstructionsTextView = Utils.findRequiredViewAsType(source, R.id.restore_password_text, "field 'mInstructionsTextView'", TextView.class);
    target.mFailedTextView = Utils.findRequiredViewAsType(source, R.id.restore_password_failed, "field 'mFailedTextView'", TextView.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.restore_password_email, "field 'mEmailEditText'", EditText.class);
    target.mSendEmailButton = Utils.findRequiredViewAsType(source, R.id.restore_password_button, "field 'mSendEmailButton'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.restore_password_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mSubmitButtonContainer = Utils.findRequiredView(source, R.id.restore_password_submit_button_container, "field 'mSubmitButtonContainer'");
  }

  @Override
  public void unbind() {
    RestorePasswordActivity target = this.target;
    // Clearing target first marks the binding as spent, so a second unbind throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInstructionsTextView = null;
    target.mFailedTextView = null;
    target.mEmailEditText = null;
    target.mSendEmailButton = null;
    target.mProgressBar = null;
    target.mSubmitButtonContainer = null;
  }
}
