package com.quanero.android.common.models;

/**
 * The server sets the app can talk to. Every base URL is read from the setting {@code quanero.server}
 * (a system property holding the server's root, e.g. the local stand-in server in stubs/), so the
 * app can be pointed at any host without a rebuild.
 */
public enum ApiEnvironment {
    PRODUCTION("Production"),
    STAGING("Staging");

    private final String title;

    ApiEnvironment(String title) {
        this.title = title;
    }

    /** The server root without a trailing slash. */
    private static String server() {
        String server = System.getProperty("quanero.server", "http://localhost:8089");
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** The CMS: app config, static pages, custom dimensions, page info. */
    public String getBaseUrl() {
        return server() + "/cms/";
    }

    public String getIdentityBaseUrl() {
        return server() + "/identity/";
    }

    public String getQuaneroContentBaseUrl() {
        return server();
    }

    /** Host (and port) that replaces {mtg-api-domain} in the links the server hands out. */
    public String getMtgApiDomain() {
        return server().replaceFirst("^[a-z]+://", "");
    }

    /** The audience-segment service: the segments and the opt-out status of this install. */
    public String getKruxUrl() {
        return server() + "/krux";
    }

    /** The visit-analytics hit pixel. */
    public String getVisitPixelUrl() {
        return server() + "/visitanalytics/hit.gif";
    }

    public String getClientStreamUrl() {
        return server() + "/clientstream/sessions";
    }

    public String getTechNotifierUrl(String section, String programGuid) {
        StringBuilder url = new StringBuilder(server()).append("/technotifier?section=").append(section == null ? "" : section);
        if (programGuid != null) {
            url.append("&program=").append(programGuid);
        }
        return url.toString();
    }

    public String getChromecastToken() {
        return ChromecastTokenType.PRODUCTION.getToken();
    }

    public String getFacebookAppId() {
        return System.getProperty("quanero.facebook.appId", "0");
    }

    public String getFacebookClientToken() {
        return System.getProperty("quanero.facebook.clientToken", "0");
    }

    @Override
    public String toString() {
        return title;
    }
}
