/*
 * A single midroll cue point: a time in whole seconds and a seen flag that callers change through
 * setSeen. It is carried across Parcels as one int and two bytes.
 */
package com.quanero.android.videoplayer.ad.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Midroll implements Parcelable {
    private int timeSeconds;
    private boolean seen = false;
    /**
     * flag has no accessor; it is only read from and written to the parcel.
     */
    private boolean flag;

    public Midroll(int timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    /**
     * The stored int is widened to double; for example, 300 becomes 300.0.
     */
    public double getTimeSeconds() {
        return timeSeconds;
    }

    public boolean isSeen() {
        return seen;
    }

    @Override
    public String toString() {
        return String.format("[Midroll] timeS: %s, seen: %s", timeSeconds, seen);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.timeSeconds);
        // The booleans are stored as 1 or 0, and the Parcel constructor reads them back in this
        // order, treating any non-zero byte as true.
        dest.writeByte(this.seen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    protected Midroll(Parcel in) {
        this.timeSeconds = in.readInt();
        this.seen = in.readByte() != 0;
        this.flag = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Midroll> CREATOR = new Parcelable.Creator<Midroll>() {
        @Override
        public Midroll createFromParcel(Parcel source) {
            return new Midroll(source);
        }

        @Override
        public Midroll[] newArray(int size) {
            return new Midroll[size];
        }
    };
}
