/*
 * Holds one client-stream tracking event, such as play, pause or a periodic "running" tick. Gson
 * serializes it using the annotated names. Because it is Parcelable, it can also be passed between
 * Android components. The CREATOR, writeToParcel and the protected Parcel constructor work as a
 * pair. One writes the fields in a fixed order and the other reads them back in that same order.
 */
package com.quanero.android.common.statistics.clientstream;

import android.os.Parcel;
import android.os.Parcelable;

import app.programs.info.RelativeTimeFormatter;

import com.google.gson.annotations.SerializedName;

public class ClientStreamRequest implements Parcelable {

    /**
     * Android uses this to rebuild instances. Each one is built through the protected Parcel
     * constructor.
     */
    public static final Creator<ClientStreamRequest> CREATOR = new Creator<ClientStreamRequest>() {
        @Override
        public ClientStreamRequest createFromParcel(Parcel source) {
            return new ClientStreamRequest(source);
        }

        @Override
        public ClientStreamRequest[] newArray(int size) {
            return new ClientStreamRequest[size];
        }
    };
    @SerializedName("clientVersion")
    private String clientVersion;
    /**
     * The public constructor never assigns this field. It gets a value only when the object is
     * rebuilt from a Parcel.
     */
    @SerializedName("bitrate")
    private String bitrate;
    @SerializedName("correlationId")
    private String correlationId;
    @SerializedName("deltaTime")
    private long deltaTime;
    @SerializedName("duration")
    private int duration;
    @SerializedName("actionType")
    private int actionType;
    @SerializedName("position")
    private int position;
    private String deviceKey;
    @SerializedName("sequenceNumber")
    private int sequenceNumber;
    @SerializedName("error")
    private String error;
    @SerializedName("startupTime")
    private double startupTime;

    /**
     * Stores every value exactly as given, with no checks. The caller is expected to clamp the
     * time, duration and position values first.
     */
    public ClientStreamRequest(String clientVersion, String correlationId, String deviceKey, int actionType,
                               long deltaTime, int duration, int position, int sequenceNumber, String error,
                               double startupTime) {
        this.clientVersion = clientVersion;
        this.actionType = actionType;
        this.correlationId = correlationId;
        this.deltaTime = deltaTime;
        this.duration = duration;
        this.position = position;
        this.deviceKey = deviceKey;
        this.sequenceNumber = sequenceNumber;
        this.error = error;
        this.startupTime = startupTime;
    }

    public int getActionType() {
        return actionType;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings, not file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints each time value both raw and formatted by RelativeTimeFormatter. startupTime is cast
     * to long first, so a value such as 1234.7 is formatted as 1234.
     */
    @Override
    public String toString() {
        return "{"
                + "Position=" + position + "(" + RelativeTimeFormatter.formatDuration(position) + ")"
                + ", StartupTime=" + startupTime + "(" + RelativeTimeFormatter.formatDuration((long) startupTime) + ")"
                + ", ActionType=" + actionType
                + ", Bitrate='" + bitrate
                + ", DeltaTime=" + deltaTime + "(" + RelativeTimeFormatter.formatDuration(deltaTime) + ")"
                + ", Duration=" + duration + "(" + RelativeTimeFormatter.formatDuration(duration) + ")"
                + ", SequenceNumber=" + sequenceNumber
                + ", CorrelationId=" + correlationId
                + '}';
    }

    /**
     * Fields are written in the order actionType, bitrate, correlationId, and so on, ending with
     * startupTime. The Parcel constructor must read them in exactly this order. If either side is
     * reordered alone, values land in the wrong fields or the read fails on a type mismatch.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionType);
        dest.writeString(this.bitrate);
        dest.writeString(this.correlationId);
        dest.writeLong(this.deltaTime);
        dest.writeInt(this.duration);
        dest.writeInt(this.position);
        dest.writeString(this.clientVersion);
        dest.writeString(this.deviceKey);
        dest.writeInt(this.sequenceNumber);
        dest.writeString(this.error);
        dest.writeDouble(this.startupTime);
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them.
     */
    protected ClientStreamRequest(Parcel in) {
        this.actionType = in.readInt();
        this.bitrate = in.readString();
        this.correlationId = in.readString();
        this.deltaTime = in.readLong();
        this.duration = in.readInt();
        this.position = in.readInt();
        this.clientVersion = in.readString();
        this.deviceKey = in.readString();
        this.sequenceNumber = in.readInt();
        this.error = in.readString();
        this.startupTime = in.readDouble();
    }
}
