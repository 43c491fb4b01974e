/*
 * Holds ad-server settings for one video and its midroll cue points, built either by Gson from
 * JSON or by copying a ContentAdInfo.Embedded.Freewheel, and carries them across Android Parcels.
 * Midrolls live in cuepoints. When Gson supplies only the flat midrollCuepoints list, getMidrolls
 * builds cuepoints from it once and caches it. writeToParcel forces that build before writing, so
 * the midrolls are kept. The write order in writeToParcel must match the read order in the Parcel
 * constructor field for field.
 */
package com.quanero.android.videoplayer.ad.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quanero.viafreeandroidutility.dto.ContentAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Freewheel implements Parcelable {

    @SerializedName("assetId")
    private String assetId;
    @SerializedName("serverUrl")
    private String serverUrl;
    //Used to build the cuepoints when none were provided
    @SerializedName("midrollCuepoints")
    private ArrayList<Integer> midrollCuepoints;
    @SerializedName("networkId")
    private String networkId;
    @SerializedName("siteSectionId")
    private String siteSectionId;
    @SerializedName("profileId")
    private String profileId;
    @SerializedName("castProfile")
    private String castProfile;
    @SerializedName("showPreroll")
    private boolean showPreroll;
    @SerializedName("showPostroll")
    private boolean showPostroll;
    @SerializedName("cuepoints")
    private Cuepoints cuepoints;
    /**
     * With no annotation, Gson still maps this field under its own name.
     */
    private Map<String, String> metadata;

    /**
     * Each source cue point becomes a Midroll in the same order; for example, [300, 900] gives
     * midrolls at 300 and 900. castProfile and midrollCuepoints stay unset, and cuepoints is never
     * null here, so getMidrolls skips its lazy branch for objects built this way.
     */
    public Freewheel(ContentAdInfo.Embedded.Freewheel freewheel) {
        assetId = freewheel.getVideoAssetId();
        serverUrl = freewheel.getServerUrl();
        networkId = freewheel.getNetworkId();
        siteSectionId = freewheel.getSiteSectionId();
        profileId = freewheel.getProfileId();
        showPreroll = freewheel.getShowPrerolls();
        showPostroll = freewheel.getShowPostrolls();
        metadata = freewheel.getAdRequestKeyValues();

        ArrayList<Midroll> midrolls = new ArrayList<>();
        for (Integer cuepoint : freewheel.getMidrollCuepoints()) {
            midrolls.add(new Midroll(cuepoint));
        }
        cuepoints = new Cuepoints(midrolls);

    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public String getAssetId() {
        return assetId;
    }

    /**
     * The lazy branch runs only when Gson left cuepoints null but filled midrollCuepoints. The
     * result is stored, so later calls and writeToParcel return the same Midroll objects and their
     * seen flags.
     */
    public ArrayList<Midroll> getMidrolls() {
        if (cuepoints == null && midrollCuepoints != null) {
            final ArrayList<Midroll> cues = new ArrayList<>();
            for (Integer cue : midrollCuepoints) {
                cues.add(new Midroll(cue));
            }
            cuepoints = new Cuepoints(cues);
        }
        return cuepoints.getMidrolls();
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getSiteSectionId() {
        return siteSectionId;
    }

    @Override
    public String toString() {
        // Only the network, site section and profile ids appear; other fields are left out.
        return "Freewheel{\n" +
                "\tmNetworkId=" + networkId + ",\n" +
                "\tmSiteSectionId='" + siteSectionId + ",\n" +
                "\tmProfile=" + profileId + ",\n" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the read order in the Parcel constructor; adding a field means
     * adding it in the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assetId);
        dest.writeString(this.serverUrl);
        dest.writeString(this.networkId);
        dest.writeString(this.siteSectionId);
        dest.writeString(this.profileId);
        dest.writeString(this.castProfile);
        dest.writeByte(this.showPreroll ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPostroll ? (byte) 1 : (byte) 0);
        // midrollCuepoints itself is never written, so this turns it into cuepoints first;
        // otherwise a Gson-built object would lose its midrolls in the parcel.
        if (cuepoints == null && midrollCuepoints != null) {
            getMidrolls();
        }
        // writeParcelable records the class name before the contents, and a null cuepoints is
        // written as null.
        dest.writeParcelable(this.cuepoints, flags);
        // Null metadata is written as an empty map. It is written as a count, then key and value
        // pairs. For example, two entries write 2, k1, v1, k2, v2.
        final Map<String, String> meta = metadata != null ? metadata : new HashMap<String, String>();
        dest.writeInt(meta.size());
        for (Map.Entry<String, String> entry : meta.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected Freewheel(Parcel in) {
        this.assetId = in.readString();
        this.serverUrl = in.readString();
        this.networkId = in.readString();
        this.siteSectionId = in.readString();
        this.profileId = in.readString();
        this.castProfile = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written above.
        this.showPreroll = in.readByte() != 0;
        this.showPostroll = in.readByte() != 0;
        // Cuepoints' class loader is needed to resolve the class name written by writeParcelable.
        this.cuepoints = in.readParcelable(Cuepoints.class.getClassLoader());
        int metadataSize = in.readInt();
        // After unparcelling, metadata is never null; a null map was written as count 0 and comes
        // back empty.
        metadata = new HashMap<>(metadataSize);
        for (int i = 0; i < metadataSize; i++) {
            String key = in.readString();
            String value = in.readString();
            metadata.put(key, value);
        }
    }

    public static final Parcelable.Creator<Freewheel> CREATOR = new Parcelable.Creator<Freewheel>() {
        @Override
        public Freewheel createFromParcel(Parcel source) {
            return new Freewheel(source);
        }

        @Override
        public Freewheel[] newArray(int size) {
            return new Freewheel[size];
        }
    };
}
