/*
 * Builds the metadata record for one client-stream playback session, ready for Gson to serialize.
 * Most values are copied from the ClientStream DTO. A few values are trimmed or given fallbacks so
 * that they fit the report format.
 */
package com.quanero.android.common.statistics.clientstream;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quanero.viafreeandroidutility.dto.ClientStream;

public class ClientStreamMetadata {

    /**
     * This is final and initialized inline, so every instance reports "android".
     */
    @SerializedName("deviceKey")
    private final String deviceKey = "android";
    @SerializedName("isLiveNow")
    private boolean liveNow;
    @SerializedName("clientVersion")
    private String clientVersion;
    @SerializedName("mainContentStart")
    private long mainContentStart;
    @SerializedName("seriesGuid")
    private String seriesGuid;
    @SerializedName("productGuid")
    private String productGuid;
    @SerializedName("nextEpisodeProductGuid")
    private String nextEpisodeProductGuid;
    @SerializedName("correlationId")
    private String correlationId;
    @SerializedName("productType")
    private String productType;
    @SerializedName("mainContentEnd")
    private long mainContentEnd;
    @SerializedName("isAnonymous")
    private boolean anonymous;
    @SerializedName("userId")
    private String userId;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("mediaGuid")
    private String mediaGuid;
    @SerializedName("duration")
    private long duration;
    @SerializedName("title")
    private String title;
    @SerializedName("mediaUrl")
    private String mediaUrl;
    @SerializedName("programType")
    private int programType;

    /**
     * Preconditions: clientStream.getData() must be non-null, and so must the title, mediaUrl and
     * correlationId. Methods are called on each of them without a null check.
     */
    public ClientStreamMetadata(String clientVersion, String correlationId, String deviceId,
                                String userId, boolean anonymous,
                                String mediaUrl, ClientStream clientStream) {
        liveNow = clientStream.getData().isLive();
        mainContentStart = clientStream.getData().getMainContentStart();
        mainContentEnd = clientStream.getData().getMainContentEnd();
        seriesGuid = clientStream.getData().getSeriesGuid();
        nextEpisodeProductGuid = clientStream.getData().getNextEpisodeProductGuid();
        productType = clientStream.getData().getProductType();
        programType = clientStream.getData().getProgramType();
        duration = clientStream.getData().getDuration();
        this.correlationId = correlationId;
        mediaGuid = clientStream.getData().getMediaGuid();
        // Titles longer than 64 characters are cut down to their first 64. For example, a
        // 70-character title loses its last 6 characters.
        title = clientStream.getData().getTitle().length() > 64
                ? clientStream.getData().getTitle().substring(0, 64) : clientStream.getData().getTitle();
        this.deviceId = deviceId;
        productGuid = clientStream.getData().getProductGuid();
        this.anonymous = anonymous;
        // Falls back to the device id when no user id is given. A null or empty userId both count
        // as missing.
        this.userId = !TextUtils.isEmpty(userId) ? userId : deviceId;
        this.mediaUrl = mediaUrl.split("\\?")[0];
        this.clientVersion = clientVersion;

        // Keep only the last 36 characters of the correlation id
        if (this.correlationId.length() > 36) {
            // A 40-character id keeps its characters 4 through 39. Ids of 36 characters or fewer
            // are left as they are.
            this.correlationId = this.correlationId.substring(this.correlationId.length() - 36);
        }

    }
}
