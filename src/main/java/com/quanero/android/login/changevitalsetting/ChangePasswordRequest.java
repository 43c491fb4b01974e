/*
 * Holds an old and a new password as an immutable pair, which Gson writes under the JSON keys
 * oldPassword and newPassword.
 */
package com.quanero.android.login.changevitalsetting;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("oldPassword")
    final String oldPassword;
    @SerializedName("newPassword")
    final String newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
