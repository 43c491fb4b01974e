/*
 * Immutable email and password pair, serialized by Gson under the email and password keys; the
 * constructor is the only place the fields are set.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginCredentials {
    @SerializedName("email")
    final String email;
    @SerializedName("password")
    final String password;

    public LoginCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
