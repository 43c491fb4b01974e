/*
 * Contract for reporting a login attempt: a result goes to onSuccess, and a failure goes to
 * onError with a LoginError category and the throwable behind it.
 */
package com.quanero.android.login.callback;

import com.quanero.android.login.model.UserLoginResponse;

public interface LoginCallback {

    void onSuccess(UserLoginResponse result);
    void onError(LoginError error, Throwable e);

    enum LoginError {
        /**
         * Apart from UNKNOWN, each constant's value is the same text as its name.
         */
        UNKNOWN(""), UNAUTHORIZED("UNAUTHORIZED"), NOT_FOUND("NOT_FOUND"), INCORRECT_EMAIL("INCORRECT_EMAIL"),
        INVALID_EMAIL("INVALID_EMAIL"), INVALID_PASSWORD("INVALID_PASSWORD");
        private String value;

        LoginError(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
