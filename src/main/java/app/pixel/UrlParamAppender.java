package app.pixel;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Utility class that appends parameters to a given URL
 */
public class UrlParamAppender {

    private static final String TAG = "b";

    /**
     * Appends parameters to given URL, skipping null or empty values
     * @param urlString base URL
     * @param params parameters to append
     * @return String representation of appended URL, or an empty string on error
     */
    public static String appendParams(final String urlString, Bundle params) {

        try {
            // A null urlString throws here, so the caller gets an empty string rather than the
            // input.
            Uri.Builder uriBuilder = Uri.parse(urlString).buildUpon();

            if (params != null && params.keySet().size() > 0) {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    // Values are sent as their toString(). Null values and values with empty text
                    // are dropped, not sent as "key=".
                    if (value != null && !value.toString().isEmpty()) {
                        uriBuilder.appendQueryParameter(key, value.toString());
                    }
                }
            }

            return uriBuilder.build().toString();
        } catch (Exception p) {
            Log.e(TAG, "Exception when adding parameters to url " + urlString + ": " + p);
        }

        return "";
    }
}
