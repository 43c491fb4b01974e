// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
package tv.freewheel.ad.request.config;

public class NonTemporalSlotConfiguration {
    public final String customId;
    public final String adUnit;
    public final int width;
    public final int height;

    public NonTemporalSlotConfiguration(String customId, String adUnit, int width, int height) {
        this.customId = customId;
        this.adUnit = adUnit;
        this.width = width;
        this.height = height;
    }
}
