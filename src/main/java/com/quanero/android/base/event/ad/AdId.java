/*
 * Holds the identifiers of one ad: a numeric ad id, a numeric creative id and a string custom id.
 * Only the ad id has a getter.
 */
package com.quanero.android.base.event.ad;

public class AdId {
    private int adId;
    private int creativeId;
    private String customId;

    public AdId(int adId, int creativeId, String customId) {
        this.adId = adId;
        this.creativeId = creativeId;
        this.customId = customId;
    }

    public int getAdId() {
        return adId;
    }

    @Override
    public String toString() {
        // The custom id is printed inside quotes, so a null custom id shows as 'null'.
        return "AdId{" +
                "adId=" + adId +
                ", creativeId=" + creativeId +
                ", customId='" + customId + '\'' +
                '}';
    }
}
