package app.pixel;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.krux.androidsdk.aggregator.KruxHttpClient;

import app.tracking.sdk.config.PixelConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Pattern;

/**
 *
 * Krux pixel logger
 *
 */
public class PixelLogger {

    private static final String TAG = "d";

    /**
     * Used to validate IDs
     */
    private static final Pattern ID_PATTERN = Pattern.compile("^[a-zA-Z0-9-_]{8,10}$");
    /**
     * Matches one or more dot-terminated labels of 1 to 63 letters, digits or hyphens, none
     * starting or ending with a hyphen, then the fixed suffix. Case is ignored.
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile("^((?!\\-)[a-zA-Z0-9\\-]{1,63}(?<!-)\\.)+(krxd\\.net)$", Pattern.CASE_INSENSITIVE);

    /**
     * The endpoint URL used for logging
     */
    private static String logEndpoint;

    /**
     * URLs whose request errors are reported
     */
    private static Set<String> reportedUrls = new ConcurrentSkipListSet<>();

    /**
     * Status codes accepted from the log endpoint
     */
    private static final Set<Integer> successCodes = new HashSet<>(Arrays.asList(204, 202));

    /**
     * Pixel config
     */
    private static PixelConfig config = new PixelConfig();

    /**
     * Register the config's urls for error reporting
     */
    public static void registerUrls() {
        // Each URL must be non-null, since the skip-list set rejects null. URLs from an earlier
        // config stay registered.
        if (config != null) {
            reportedUrls.add(config.pixelUrl);
            reportedUrls.add(config.segmentsUrl);
            reportedUrls.add(config.optOutUrl);
        }
    }

    /**
     * Set the configuration for the Pixel Logger
     * @param config configuration to use
     */
    public static void setConfig(PixelConfig config) {
        // Does not update reportedUrls; call registerUrls afterwards to report the new URLs.
        PixelLogger.config = config;
    }

    /**
     * Callback when there is a request error
     * @param url failed request url
     * @param message error description
     */
    public static void onRequestError(URL url, String message) {
        if (config != null &&
                reportedUrls.contains(String.format("https://%s%s",
                        url.getHost(), url.getPath()))) {
            logError(String.format("Error executing request %s : %s", url, message));
        }
    }

    /**
     * Is site id valid
     * @param siteId id to check
     * @return boolean
     */
    public static boolean isValidId(String siteId) {

        if (siteId == null || siteId.isEmpty()) {
            return false;
        }

        // Requires 8 to 10 letters, digits, hyphens or underscores, so a 7-character id fails.
        return ID_PATTERN.matcher(siteId).matches();
    }

    /**
     * Is domain valid
     * @param domain domain to check
     * @return true if the domain matches the allowed domain pattern
     */
    public static boolean isValidDomain(String domain) {

        if (domain.isEmpty()) {
            return false;
        }

        return DOMAIN_PATTERN.matcher(domain).matches();
    }

    /**
     * Log Error to Krux telemetry endpoint
     * @param message error description
     */
    public static void logError(String message) {

        Bundle bundle = new Bundle();
        // Requires a non-null config.
        bundle.putString("pubid", config.pubId);
        bundle.putString("site_name", config.siteName);
        bundle.putString("errors", message);
        bundle.putString("browser_bucket", "android_app");
        bundle.putString("lang", Locale.getDefault().getLanguage());
        bundle.putString("android_device", Build.MODEL);
        bundle.putString("android_manufacturer", Build.MANUFACTURER);
        bundle.putString("android_os","Android_" + Integer.toString(Build.VERSION.SDK_INT));
        bundle.putString("krux_sdk_version", "4.3.2");

        // Until setLogHost runs, logEndpoint is null. appendParams then returns "", and the URL
        // constructor below throws, which is only logged.
        String url = UrlParamAppender.appendParams(logEndpoint, bundle);

        try {
            Pair2<String, String> response = KruxHttpClient.getInstance().get(new URL(url));

            // The first value is parsed as a status code, and only 202 and 204 count as success.
            // Exceptions other than the two caught below reach the caller.
            if (!successCodes.contains(Integer.parseInt(response.first))) {
                Log.e(TAG, String.format("Status code returned from jslog.gif is incorrect: %s.", response.second));
            }
        } catch (MalformedURLException | NumberFormatException e) {
            Log.e(TAG, String.format("Unable to Log to Krux: %s", e.getMessage()));
        }
    }

    /**
     * Set the log endpoint on the given host
     * @param logHost host of the log endpoint
     */
    public static void setLogHost(String logHost) {
        // The host is inserted as given, so it must carry no scheme or trailing slash.
        PixelLogger.logEndpoint = String.format("https://%s/%s", logHost, "jslog.gif");
    }
}
