/*
 * Profile update payload: fromUser fills a fresh body from a User's getters, Gson serializes it
 * with the listed JSON keys, and the body can also travel through a Parcel between Android
 * components. writeToParcel and the Parcel constructor write and read the twelve fields in one
 * fixed order, so adding or moving a field means changing both in step.
 */
package com.quanero.android.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quanero.android.common.models.Newsletter;
import com.quanero.android.common.models.Regulation;
import com.quanero.android.common.models.User;

import java.util.List;

public class UpdateUserRequestBody implements Parcelable {

    @SerializedName("email")
    private String email;
    @SerializedName("givenName")
    private String givenName;
    @SerializedName("familyName")
    private String familyName;
    @SerializedName("birthdate")
    private Birthday birthdate;
    @SerializedName("gender")
    private Gender gender;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address")
    private UserAddress address;
    @SerializedName("newsletter")
    private List<Newsletter> newsletter;
    @SerializedName("acceptedTermsAndCondition")
    private List<Regulation> acceptedTermsAndCondition;
    @SerializedName("acceptedPrivacyPolicy")
    private List<Regulation> acceptedPrivacyPolicy;
    @SerializedName("acceptedCookiePolicies")
    private List<Regulation> acceptedCookiePolicies;
    @SerializedName("favoriteTeam")
    private String favoriteTeam;

    /**
     * Leaves every field null; fromUser then assigns each one directly.
     */
    public UpdateUserRequestBody() {
    }

    /**
     * Each field receives whatever the matching User getter returns, lists included, so the body
     * holds those same list objects unless the getters hand out new ones; user must not be null.
     */
    public static UpdateUserRequestBody fromUser(User user) {
        UpdateUserRequestBody resultBody = new UpdateUserRequestBody();
        resultBody.email = user.getEmail();
        resultBody.givenName = user.getGivenName();
        resultBody.familyName = user.getFamilyName();
        resultBody.birthdate = user.getBirthdate();
        resultBody.gender = user.getGender();
        resultBody.phone = user.getPhone();
        resultBody.address = user.getAddress();
        resultBody.newsletter = user.getNewsletters();
        resultBody.acceptedTermsAndCondition = user.getAcceptedTermsAndConditions();
        resultBody.acceptedPrivacyPolicy = user.getAcceptedPrivacyPolicies();
        resultBody.acceptedCookiePolicies = user.getAcceptedCookiePolicies();
        resultBody.favoriteTeam = user.getFavoriteTeam();

        return resultBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
        dest.writeString(this.givenName);
        dest.writeString(this.familyName);
        dest.writeParcelable(this.birthdate, flags);
        // Gender is written as its ordinal, with -1 standing for null; for example FEMALE writes 1
        // and reads back as Gender.values()[1]. Reordering the Gender constants would change what
        // already-parceled values decode to.
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeString(this.phone);
        dest.writeParcelable(this.address, flags);
        // writeTypedList writes a -1 length for a null list, which createTypedArrayList on the
        // reading side turns back into null.
        dest.writeTypedList(this.newsletter);
        dest.writeTypedList(this.acceptedTermsAndCondition);
        dest.writeTypedList(this.acceptedPrivacyPolicy);
        dest.writeTypedList(this.acceptedCookiePolicies);
        dest.writeString(this.favoriteTeam);
    }

    protected UpdateUserRequestBody(Parcel in) {
        this.email = in.readString();
        this.givenName = in.readString();
        this.familyName = in.readString();
        // The class loaders come from the concrete types, so the parcel can instantiate Birthday
        // and UserAddress when reading them back.
        this.birthdate = in.readParcelable(Birthday.class.getClassLoader());
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.phone = in.readString();
        this.address = in.readParcelable(UserAddress.class.getClassLoader());
        // Each list is rebuilt with its element type's CREATOR, matching the writeTypedList calls
        // in writeToParcel.
        this.newsletter = in.createTypedArrayList(Newsletter.CREATOR);
        this.acceptedTermsAndCondition = in.createTypedArrayList(Regulation.CREATOR);
        this.acceptedPrivacyPolicy = in.createTypedArrayList(Regulation.CREATOR);
        this.acceptedCookiePolicies = in.createTypedArrayList(Regulation.CREATOR);
        this.favoriteTeam = in.readString();
    }

    /**
     * Lets Android rebuild the body from a Parcel through the protected constructor and allocate
     * arrays of it.
     */
    public static final Creator<UpdateUserRequestBody> CREATOR = new Creator<UpdateUserRequestBody>() {
        @Override
        public UpdateUserRequestBody createFromParcel(Parcel source) {
            return new UpdateUserRequestBody(source);
        }

        @Override
        public UpdateUserRequestBody[] newArray(int size) {
            return new UpdateUserRequestBody[size];
        }
    };
}
