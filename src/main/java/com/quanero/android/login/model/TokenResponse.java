/*
 * Gson target for a response whose data object carries a user id, an access token and its expiry
 * in epoch seconds; the two public getters read through data, and the expiry is kept but not
 * exposed.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName(value = "data")
    private TokenData data;

    private class TokenData {
        @SerializedName(value = "userId")
        private String userId;
        @SerializedName(value = "accessToken")
        private String accessToken;
        @SerializedName(value = "accessTokenExpiryEpochSeconds")
        private Long accessTokenExpiryEpochSeconds;

        private String getAccessToken() {
            return accessToken;
        }

        private String getUserId() {
            return userId;
        }
    }

    /**
     * Both public getters need the JSON to have had a data object; without one they throw
     * NullPointerException.
     */
    public String getAccessToken() {
        return data.getAccessToken();
    }

    public String getUserId() {
        return data.getUserId();
    }
}
