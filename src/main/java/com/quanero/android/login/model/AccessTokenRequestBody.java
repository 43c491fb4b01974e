/*
 * Request body that Gson serializes as a JSON object with one accessToken field holding the given
 * token.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;

public class AccessTokenRequestBody {
    @SerializedName(value = "accessToken")
    private String accessToken;

    public AccessTokenRequestBody(String accessToken) {
        this.accessToken = accessToken;
    }
}
