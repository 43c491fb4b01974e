/*
 * Records the version of an accepted agreement and the country it belongs to. The country starts
 * as DK and changes only when the object is read from a parcel; isValidDanish checks both values.
 * The parcel holds the version and then the country, as two strings.
 */
package com.quanero.android.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/** One accepted agreement (terms, privacy or cookie policy) in the version the user accepted. */
public class Regulation implements Parcelable {

    private String version;

    private String country = "DK";

    public Regulation(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    /** An acceptance of a Danish agreement that names its version. */
    public boolean isValidDanish() {
        // For example, new Regulation("3") passes, while a null or empty version, or a parcel that
        // carried another country, fails.
        return "DK".equals(country) && version != null && !version.isEmpty();
    }

    protected Regulation(Parcel in) {
        version = in.readString();
        country = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(country);
    }

    public static final Parcelable.Creator<Regulation> CREATOR = new Parcelable.Creator<Regulation>() {
        @Override
        public Regulation createFromParcel(Parcel source) {
            return new Regulation(source);
        }

        @Override
        public Regulation[] newArray(int size) {
            return new Regulation[size];
        }
    };
}
