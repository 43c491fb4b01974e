/*
 * Holds one brand's subscribe flag and carries it between components as a Parcelable. New
 * instances always take the app's brand, and only the flag can change afterwards. The parcel holds
 * the brand and then the subscribe flag as one byte, and the Parcel constructor reads them back in
 * that order.
 */
package com.quanero.android.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A newsletter subscription of one brand; the app's own brand is the string resource quanero_brand. */
public class Newsletter implements Parcelable {

    /** The app's brand, the value of R.string.quanero_brand. */
    public static final String BRAND = "quanero";

    private String brand;

    private boolean subscribe;

    public Newsletter(boolean subscribe) {
        this.brand = BRAND;
        this.subscribe = subscribe;
    }

    public String getBrand() {
        return brand;
    }

    public boolean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    protected Newsletter(Parcel in) {
        brand = in.readString();
        // Any nonzero byte reads as subscribed; writeToParcel writes only 1 or 0.
        subscribe = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeByte((byte) (subscribe ? 1 : 0));
    }

    public static final Parcelable.Creator<Newsletter> CREATOR = new Parcelable.Creator<Newsletter>() {
        @Override
        public Newsletter createFromParcel(Parcel source) {
            return new Newsletter(source);
        }

        @Override
        public Newsletter[] newArray(int size) {
            return new Newsletter[size];
        }
    };
}
