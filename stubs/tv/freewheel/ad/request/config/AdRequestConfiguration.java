// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
package tv.freewheel.ad.request.config;

import java.util.ArrayList;
import java.util.List;

import tv.freewheel.ad.request.config.utils.Size;

public class AdRequestConfiguration {
    public final String serverUrl;
    public final String profile;
    public final Size size;
    public SiteSectionConfiguration siteSection;
    public VideoAssetConfiguration videoAsset;
    public final List<KeyValueConfiguration> keyValues = new ArrayList<>();
    public final List<Object> slots = new ArrayList<>();

    /**
     * Profile and size are only stored, and this stub's request never sends them, unlike
     * FreeWheel's SDK, which puts them in the ad request.
     */
    public AdRequestConfiguration(String serverUrl, String profile, Size size) {
        this.serverUrl = serverUrl;
        this.profile = profile;
        this.size = size;
    }

    public void setSiteSectionConfiguration(SiteSectionConfiguration configuration) {
        siteSection = configuration;
    }

    public void setVideoAssetConfiguration(VideoAssetConfiguration configuration) {
        videoAsset = configuration;
    }

    public void addKeyValueConfiguration(KeyValueConfiguration configuration) {
        keyValues.add(configuration);
    }

    /** A TemporalSlotConfiguration or a NonTemporalSlotConfiguration. */
    public void addSlotConfiguration(Object configuration) {
        slots.add(configuration);
    }
}
