/*
 * Holds the five profile fields that Gson fills from the Facebook Graph JSON by their serialized
 * names. A field absent from the JSON stays null, and since there are no setters, values come only
 * from deserialization.
 */
package com.quanero.android.login.model;

import com.google.gson.annotations.SerializedName;

/** The fields of the Facebook Graph /me answer that sign-up uses. */
public class FacebookProfile {

    @SerializedName("email")
    private String email;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }
}
