/*
 * Three gender choices, each paired with a string equal to its name; the order of the constants
 * also fixes their ordinal values.
 */
package com.quanero.android.login.model;

public enum Gender {
    MALE("MALE"), FEMALE("FEMALE"), OTHER("OTHER");
    private String genderValue;

    Gender(String genderValue) {
        this.genderValue = genderValue;
    }

    public String getGenderValue() {
        return genderValue;
    }
}
