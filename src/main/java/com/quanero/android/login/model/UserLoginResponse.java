/*
 * Login result as Gson reads it: a data object holding the user, the access and refresh tokens and
 * the token expiry, which the getters and setUser all reach through data. The whole object is
 * Parcelable by writing data as one nested Parcelable, so the write and read sides of
 * UserLoginResponseData must keep the same field order.
 */
package com.quanero.android.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quanero.android.common.models.User;

public class UserLoginResponse implements Parcelable {

    @SerializedName("data")
    private UserLoginResponseData data;

    /**
     * Like the getters, this reaches through data and throws NullPointerException when data is
     * null, as it is on an instance made by the public no-argument constructor.
     */
    public void setUser(User user) {
        this.data.user = user;
    }

    public String getRefreshToken() {
        return data.refreshToken;
    }

    public String getAccessToken() {
        return data.accessToken;
    }

    public User getUser() {
        return data.user;
    }

    public UserLoginResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested data object carries all the state, so parceling it alone preserves the whole
        // response.
        dest.writeParcelable(this.data, flags);
    }

    private UserLoginResponse(Parcel in) {
        this.data = in.readParcelable(UserLoginResponseData.class.getClassLoader());
    }

    public static final Creator<UserLoginResponse> CREATOR = new Creator<UserLoginResponse>() {
        @Override
        public UserLoginResponse createFromParcel(Parcel source) {
            return new UserLoginResponse(source);
        }

        @Override
        public UserLoginResponse[] newArray(int size) {
            return new UserLoginResponse[size];
        }
    };

    private static class UserLoginResponseData implements Parcelable {
        @SerializedName("userData")
        private User user;
        @SerializedName("accessToken")
        private String accessToken;
        @SerializedName("refreshToken")
        private String refreshToken;
        @SerializedName("accessTokenExpiryEpochSeconds")
        private Long accessTokenExpiryEpochSeconds;

        UserLoginResponseData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.user, flags);
            dest.writeString(this.accessToken);
            dest.writeString(this.refreshToken);
            // writeValue is used for the Long expiry so a missing expiry stays null after the
            // round trip; writeString also preserves null for the two tokens.
            dest.writeValue(this.accessTokenExpiryEpochSeconds);
        }

        UserLoginResponseData(Parcel in) {
            // Reads must follow the write order: user, access token, refresh token, expiry.
            this.user = in.readParcelable(User.class.getClassLoader());
            this.accessToken = in.readString();
            this.refreshToken = in.readString();
            this.accessTokenExpiryEpochSeconds = (Long) in.readValue(Long.class.getClassLoader());
        }

        public static final Creator<UserLoginResponseData> CREATOR = new Creator<UserLoginResponseData>() {
            @Override
            public UserLoginResponseData createFromParcel(Parcel source) {
                return new UserLoginResponseData(source);
            }

            @Override
            public UserLoginResponseData[] newArray(int size) {
                return new UserLoginResponseData[size];
            }
        };
    }
}
