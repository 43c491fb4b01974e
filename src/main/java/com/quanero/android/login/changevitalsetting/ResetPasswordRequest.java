/*
 * Holds a password reset token and the new password, which Gson writes under the JSON keys
 * passwordToken and newPassword.
 */
package com.quanero.android.login.changevitalsetting;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {

    @SerializedName("passwordToken")
    final String passwordToken;
    @SerializedName("newPassword")
    final String newPassword;

    public ResetPasswordRequest(String passwordToken, String newPassword) {
        this.passwordToken = passwordToken;
        this.newPassword = newPassword;
    }
}
