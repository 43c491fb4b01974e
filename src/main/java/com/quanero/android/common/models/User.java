/*
 * Holds the account profile, its login methods and its lists of newsletter subscriptions and
 * accepted agreement versions, and carries them between components as a Parcelable. The copy
 * constructor gives each list its own ArrayList but shares the element objects, the birthdate and
 * the address. Adding to a copy's list leaves the original alone, but editing a shared Newsletter
 * shows in both. getAgeAt derives an age from the birthdate, and applyDanishDefaults prepares a
 * new account. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.quanero.android.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanero.android.login.model.Birthday;
import com.quanero.android.login.model.Gender;
import com.quanero.android.login.model.UserAddress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The account's profile as the identity service keeps it (read and sent as JSON, kept in the session). */
public class User implements Parcelable {

    private String userId;
    private String email;
    private String givenName;
    private String familyName;
    private Birthday birthdate;
    private Gender gender;
    private UserAddress address;
    private String phone;
    private String favoriteTeam;
    /**
     * Only written: there is a setter but no getter, as with fbAccessToken.
     */
    private String password;
    private String fbAccessToken;
    private String country;
    /**
     * May stay null, which hasPasswordLogin treats the same as having no "PWD" entry.
     */
    private List<String> loginMethods;
    private List<Newsletter> newsletters;
    private List<Regulation> acceptedTermsAndConditions;
    private List<Regulation> acceptedPrivacyPolicies;
    private List<Regulation> acceptedCookiePolicies;

    public User() {
    }

    /**
     * Copies every field from other; birthdate and address are the same objects as in other, not
     * copies.
     */
    public User(User other) {
        userId = other.userId;
        email = other.email;
        givenName = other.givenName;
        familyName = other.familyName;
        birthdate = other.birthdate;
        gender = other.gender;
        address = other.address;
        phone = other.phone;
        favoriteTeam = other.favoriteTeam;
        password = other.password;
        fbAccessToken = other.fbAccessToken;
        country = other.country;
        loginMethods = copy(other.loginMethods);
        newsletters = copy(other.newsletters);
        acceptedTermsAndConditions = copy(other.acceptedTermsAndConditions);
        acceptedPrivacyPolicies = copy(other.acceptedPrivacyPolicies);
        acceptedCookiePolicies = copy(other.acceptedCookiePolicies);
    }

    private static <T> List<T> copy(List<T> list) {
        // Null stays null, so a copied user keeps the difference between a missing list and an
        // empty one.
        return list == null ? null : new ArrayList<>(list);
    }

    public String getUserId() { return userId; }
    public String getId() { return userId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getGivenName() { return givenName; }
    public void setGivenName(String givenName) { this.givenName = givenName; }
    public String getFamilyName() { return familyName; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public Birthday getBirthdate() { return birthdate; }
    public void setBirthdate(Birthday birthdate) { this.birthdate = birthdate; }
    public Gender getGender() { return gender; }
    public void setGender(Gender gender) { this.gender = gender; }
    public UserAddress getAddress() { return address; }
    public void setAddress(UserAddress address) { this.address = address; }
    public String getPhone() { return phone; }
    public String getFavoriteTeam() { return favoriteTeam; }
    public void setPassword(String password) { this.password = password; }
    public void setFbAccessToken(String fbAccessToken) { this.fbAccessToken = fbAccessToken; }
    public List<String> getLoginMethods() { return loginMethods; }
    public List<Newsletter> getNewsletters() { return newsletters; }
    public void setNewsletters(List<Newsletter> newsletters) { this.newsletters = newsletters; }
    public List<Regulation> getAcceptedTermsAndConditions() { return acceptedTermsAndConditions; }
    public void setAcceptedTermsAndConditions(List<Regulation> list) { acceptedTermsAndConditions = list; }
    public List<Regulation> getAcceptedPrivacyPolicies() { return acceptedPrivacyPolicies; }
    public void setAcceptedPrivacyPolicies(List<Regulation> list) { acceptedPrivacyPolicies = list; }
    public List<Regulation> getAcceptedCookiePolicies() { return acceptedCookiePolicies; }
    public void setAcceptedCookiePolicies(List<Regulation> list) { acceptedCookiePolicies = list; }

    public boolean hasPasswordLogin() {
        return loginMethods != null && loginMethods.contains("PWD");
    }

    /** Whole years of age on the given day; 0 when the birthdate is not (fully) known. */
    public int getAgeAt(Calendar day) {
        // Any missing part of the birthdate gives 0, the same result as for a child not yet one
        // year old.
        if (birthdate == null || birthdate.getYear() == null || birthdate.getMonth() == null || birthdate.getDay() == null) {
            return 0;
        }
        int age = day.get(Calendar.YEAR) - birthdate.getYear();
        // Calendar.MONTH counts from 0, so 1 is added before comparing with the birthdate's month,
        // which is taken here as 1 to 12.
        int month = day.get(Calendar.MONTH) + 1;
        // Example: for a birthdate of 2000-06-15, on 2024-06-14 the year difference is 24 and the
        // months are equal, but day 14 is before 15, so the result is 23; on 2024-06-15 it stays
        // 24.
        if (month < birthdate.getMonth() || (month == birthdate.getMonth() && day.get(Calendar.DAY_OF_MONTH) < birthdate.getDay())) {
            age--;
        }
        return age;
    }

    /** A new account registers in the Danish market, with empty subscription and agreement lists. */
    public void applyDanishDefaults() {
        // The country is always overwritten, while any lists already present are kept with their
        // entries.
        country = Country.DK.name();
        if (newsletters == null) newsletters = new ArrayList<>();
        if (acceptedTermsAndConditions == null) acceptedTermsAndConditions = new ArrayList<>();
        if (acceptedPrivacyPolicies == null) acceptedPrivacyPolicies = new ArrayList<>();
        if (acceptedCookiePolicies == null) acceptedCookiePolicies = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added on one side must
     * be added at the same place on the other.
     */
    protected User(Parcel in) {
        userId = in.readString();
        email = in.readString();
        givenName = in.readString();
        familyName = in.readString();
        birthdate = in.readParcelable(Birthday.class.getClassLoader());
        String genderName = in.readString();
        // Gender travels as its enum name, and null stands for no gender; a name that Gender lacks
        // makes valueOf throw IllegalArgumentException.
        gender = genderName == null ? null : Gender.valueOf(genderName);
        address = in.readParcelable(UserAddress.class.getClassLoader());
        phone = in.readString();
        favoriteTeam = in.readString();
        password = in.readString();
        fbAccessToken = in.readString();
        country = in.readString();
        // Lists written as null come back as null, and empty lists come back as empty ArrayLists.
        loginMethods = in.createStringArrayList();
        newsletters = in.createTypedArrayList(Newsletter.CREATOR);
        acceptedTermsAndConditions = in.createTypedArrayList(Regulation.CREATOR);
        acceptedPrivacyPolicies = in.createTypedArrayList(Regulation.CREATOR);
        acceptedCookiePolicies = in.createTypedArrayList(Regulation.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(email);
        dest.writeString(givenName);
        dest.writeString(familyName);
        // writeParcelable also writes the class name, which is why the matching readParcelable
        // calls pass a class loader that can find Birthday and UserAddress.
        dest.writeParcelable(birthdate, flags);
        dest.writeString(gender == null ? null : gender.name());
        dest.writeParcelable(address, flags);
        dest.writeString(phone);
        dest.writeString(favoriteTeam);
        dest.writeString(password);
        dest.writeString(fbAccessToken);
        dest.writeString(country);
        dest.writeStringList(loginMethods);
        dest.writeTypedList(newsletters);
        dest.writeTypedList(acceptedTermsAndConditions);
        dest.writeTypedList(acceptedPrivacyPolicies);
        dest.writeTypedList(acceptedCookiePolicies);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
