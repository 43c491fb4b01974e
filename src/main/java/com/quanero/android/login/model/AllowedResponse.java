/*
 * Gson target reading a data.allowed flag; isAllowed answers false when the data object is absent,
 * so a missing payload counts as not allowed.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;

public class AllowedResponse {

    public boolean isAllowed() {
        return data != null && data.allowed;
    }

    @SerializedName(value = "data")
    private AllowedData data;

    private static class AllowedData {
        @SerializedName(value = "allowed")
        private boolean allowed;
    }
}
