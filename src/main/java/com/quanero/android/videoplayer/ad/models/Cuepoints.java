/*
 * Holds the list of midroll cue points, which Gson fills from a "midroll" key or a constructor
 * supplies, and carries it across Android Parcels. The list is written as a typed list and read
 * back with Midroll.CREATOR, so writeToParcel and the Parcel constructor must stay in step.
 */
package com.quanero.android.videoplayer.ad.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Cuepoints implements Parcelable {
    @SerializedName("midroll")
    private ArrayList<Midroll> midrolls;

    public Cuepoints(ArrayList<Midroll> midrolls) {
        this.midrolls = midrolls;
    }

    public ArrayList<Midroll> getMidrolls() {
        return midrolls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list goes through the round trip as null.
        dest.writeTypedList(this.midrolls);
    }

    /**
     * Leaves midrolls null, so getMidrolls returns null until something else sets it.
     */
    public Cuepoints() {
    }

    protected Cuepoints(Parcel in) {
        this.midrolls = in.createTypedArrayList(Midroll.CREATOR);
    }

    public static final Parcelable.Creator<Cuepoints> CREATOR = new Parcelable.Creator<Cuepoints>() {
        @Override
        public Cuepoints createFromParcel(Parcel source) {
            return new Cuepoints(source);
        }

        @Override
        public Cuepoints[] newArray(int size) {
            return new Cuepoints[size];
        }
    };
}
