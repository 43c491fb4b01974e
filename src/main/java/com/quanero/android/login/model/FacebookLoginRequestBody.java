/*
 * Request body that Gson serializes as a JSON object carrying the given token under the
 * fbAccessToken key.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginRequestBody {
    @SerializedName("fbAccessToken")
    private String fbAccessToken;

    public FacebookLoginRequestBody(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
    }
}
