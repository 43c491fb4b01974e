/*
 * Receives the Facebook Graph "me" profile for a token that has no backend account yet, and
 * decides how sign-up goes on. With no email it builds a User right away. With an email it first
 * asks the backend whether that email may register, and ExistingUserCallback finishes the flow,
 * calling back into toUser and into the shared callback field. toUser maps the raw JSON into a
 * User, including birthday, gender and the Facebook access token.
 */
package com.quanero.android.login.authentication;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.quanero.android.common.models.User;
import com.quanero.android.login.LoginPageFragment;
import com.quanero.android.login.model.Birthday;
import com.quanero.android.login.model.FacebookProfile;
import com.quanero.android.login.model.Gender;

import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginManager2 loginManager;
    final LoginPageFragment.SocialLoginCallback callback;
    final AccessToken token;

    FacebookProfileCallback(LoginManager2 loginManager, LoginPageFragment.SocialLoginCallback callback, AccessToken token) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // The JSON is converted to a string and read by Gson into the profile model.
        FacebookProfile profile = new Gson().fromJson(object.toString(), FacebookProfile.class);
        String email = profile.getEmail();
        if (TextUtils.isEmpty(email)) {
            callback.onUserReady(toUser(object));
        } else {
            // The check runs asynchronously; nothing is reported from here until
            // ExistingUserCallback receives the answer.
            loginManager.api.isEmailRegistrable(email, new ExistingUserCallback(this, object, email));
        }
    }

    User toUser(JSONObject object) {
        User fbUser = new User();
        // The profile is read again from the raw JSON, because ExistingUserCallback calls this
        // method with only that object.
        FacebookProfile profile = new Gson().fromJson(object.toString(), FacebookProfile.class);
        fbUser.setEmail(profile.getEmail());
        Birthday birthday = parseBirthday(profile.getBirthday());
        // A birthday that is absent or does not split into one or three parts leaves the birthdate
        // unset.
        if (birthday != null) {
            fbUser.setBirthdate(birthday);
        }
        fbUser.setGivenName(profile.getFirstName());
        fbUser.setFamilyName(profile.getLastName());

        // set gender
        if (!TextUtils.isEmpty(profile.getGender())) {
            // Matching ignores case; any non-empty value that matches neither male nor female
            // becomes OTHER, while an empty value leaves gender unset.
            fbUser.setGender(profile.getGender().equalsIgnoreCase(Gender.MALE.getGenderValue()) ? Gender.MALE : (profile.getGender().equalsIgnoreCase(Gender.FEMALE.getGenderValue()) ? Gender.FEMALE : Gender.OTHER));
        }
        // The token stored on the user is the one that started this Facebook login.
        fbUser.setFbAccessToken(this.token.getToken());
        return fbUser;
    }

    /**
     * Parses a "/"-separated birthday; a single part is taken as the year,
     * three parts as a full date.
     *
     * @param birthday date from facebook
     * @return null if date is invalid
     */
    private Birthday parseBirthday(String birthday) {

        if (TextUtils.isEmpty(birthday)) {
            // empty return null
            return null;
        }

        // For example "1990" gives one part and "12/25/1990" gives three; "12/25" gives two parts
        // and returns null.
        String[] dates = birthday.split("/");
        switch (dates.length) {
            case 1:
                // Year only
                int bYear = Integer.parseInt(dates[0]);
                // Zero is used for both day and month when only the year is known.
                return new Birthday(bYear, 0, 0);
            case 3:
                // Date, month and year
                int bYear0 = Integer.parseInt(dates[2]);
                int bDay = Integer.parseInt(dates[0]);
                int bMonth = Integer.parseInt(dates[1]);
                // The first part goes in as the second constructor argument, so "12/25/1990"
                // becomes Birthday(1990, 12, 25).
                return new Birthday(bYear0, bDay, bMonth);
            default:
                return null;
        }
    }
}
