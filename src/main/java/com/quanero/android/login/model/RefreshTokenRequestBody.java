/*
 * Request body that Gson serializes as a JSON object holding the given token under the
 * refreshToken key.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequestBody {

    @SerializedName(value = "refreshToken")
    private String refreshToken;

    public RefreshTokenRequestBody(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
