/*
 * Returns the "segments" array from a response's "body" object, or a new empty array when either
 * key is missing.
 */
package app.segments;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentParser {
    private static final String TAG = "a";

    public static JSONArray getSegments(JSONObject jsonObject) {
        JSONArray segmentsArray = new JSONArray();
        try {
            if (jsonObject.has("body")) {
                JSONObject segmentJSONObject = jsonObject.getJSONObject("body");
                if (segmentJSONObject.has("segments")) {
                    segmentsArray = segmentJSONObject.getJSONArray("segments");
                }
            }
            // A null response, or a "segments" value that is not an array, throws; the handlers
            // log it, and the empty array is returned.
            return segmentsArray;
        } catch (JSONException p) {
            Log.e(TAG, "Krux segments parse segments error.");
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
        return segmentsArray;
    }
}
