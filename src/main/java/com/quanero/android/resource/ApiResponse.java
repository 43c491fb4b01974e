/*
 * Turns a Retrofit Response or a call failure into one immutable result, which
 * DefaultCallAdapterFactory posts once per call.
 */
package com.quanero.android.resource;

import java.io.IOException;

import retrofit2.Response;

/** The outcome of one Retrofit call: the body on success, else the HTTP code and an error message. */
public class ApiResponse<T> {

    public final int code;

    public final T body;

    public final String errorMessage;

    public ApiResponse(Throwable error) {
        // A failure with no HTTP answer is recorded as code 500, so isSuccessful reports false for
        // it.
        code = 500;
        body = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException ignored) {
                }
            }
            // Falls back to the HTTP status message when the error body is missing, unreadable or
            // blank; for example, a 404 with an empty body gets the status line's reason text.
            if (message == null || message.trim().isEmpty()) {
                message = response.message();
            }
            body = null;
            errorMessage = message;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
