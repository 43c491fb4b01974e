/*
 * Carries a street and a postal code, filled by Gson from the identity service JSON or rebuilt
 * from a Parcel so the address can pass between Android components. Only the postal code can be
 * changed after creation.
 */
package com.quanero.android.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The user's postal address as the identity service stores it. */
public class UserAddress implements Parcelable {

    @SerializedName("street")
    private String street;

    @SerializedName("postalCode")
    private String postalCode;

    public UserAddress() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, street then postal code; changing
     * one order without the other swaps the two values.
     */
    protected UserAddress(Parcel in) {
        street = in.readString();
        postalCode = in.readString();
    }

    public String getStreet() {
        return street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(street);
        dest.writeString(postalCode);
    }

    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel source) {
            return new UserAddress(source);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };
}
