package app.optout;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OptOut checker
 */
public class OptOutChecker {

    private  static final String TAG = "a";

    /**
     * Returns whether the given key is marked as opted out in the response status
     * @param jsonObject response holding a "body" object
     * @param key status key to look up
     * @return boolean value
     */
    public static boolean isOptedOut(JSONObject jsonObject,
                                     String key) {

        Map<String, String> statusMap = new HashMap<>();
        JSONObject statusObject;

        try {

            // A missing or non-object "body" makes getJSONObject throw; every failure is logged
            // and the method returns false rather than throwing.
            if (jsonObject.getJSONObject("body").has("status")) {

                statusObject = jsonObject.getJSONObject("body").getJSONObject("status");

                if (statusObject != null && statusObject.length() > 0) {

                    Iterator<String> keysItr = statusObject.keys();

                    while (keysItr.hasNext()) {
                        String tempKey = keysItr.next();
                        String value = statusObject.getString(tempKey);
                        statusMap.put(tempKey, value);
                    }

                    if (statusMap.containsKey(key)) {
                        // Only the value under this key matters, and case is ignored; a missing
                        // key or any other value returns false.
                        if (statusMap.get(key).equalsIgnoreCase("OPTED_OUT")) {
                            return true;
                        }
                    }
                }
            }
        } catch (JSONException p) {
            Log.e(TAG, "Krux optout status parse error." + p);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }

        return false;
    }
}
