package app.tracking.sdk.config;

/**
 * Where the pixel, segment and opt-out requests go, and who sends them (publisher id and site name).
 * Empty until the app sets its own; each URL is compared as https://host/path.
 */
public class PixelConfig {

    public String pixelUrl = "";

    public String segmentsUrl = "";

    public String optOutUrl = "";

    public String pubId = "";

    public String siteName = "";
}
