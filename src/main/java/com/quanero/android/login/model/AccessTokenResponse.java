/*
 * Gson target for a response whose token sits under a data object; only the access token is
 * exposed, and the expiry stays inside the nested holder.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;

public class AccessTokenResponse {

    @SerializedName(value = "data")
    private AccessTokenResponse.AccessTokenData data;

    private class AccessTokenData {
        @SerializedName(value = "accessToken")
        private String accessToken;
        @SerializedName(value = "accessTokenExpiryEpochSeconds")
        private Long accessTokenExpiryEpochSeconds;

        public String getAccessToken() {
            return accessToken;
        }
    }

    /**
     * Reads through data, so a response without a data object makes this throw
     * NullPointerException.
     */
    public String getAccessToken() {
        return data.getAccessToken();
    }
}
