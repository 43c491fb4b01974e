/*
 * Gson target whose data object is parsed directly into a User and returned unchanged by getData.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;
import com.quanero.android.common.models.User;

public class UserResponse {
    @SerializedName("data")
    private User data;

    public User getData() {
        return data;
    }
}
