package com.quanero.android.core.tracking.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;

import javax.inject.Inject;

import app.optout.OptOutChecker;
import app.pixel.PixelLogger;
import app.segments.SegmentParser;
import app.tracking.sdk.config.PixelConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The session store of the Krux audience segments of this install; the segments become the
 * "kxseg_" keys of the ad-tag request. refresh() (at creation and on a new push token) asks the
 * opt-out URL of the pixel config first: an install that opted out keeps no segments. Otherwise it
 * reads them from the segments URL ({"body":{"segments":[...]}}) and keeps them in the default
 * preferences, so they outlast the process.
 */
public class AnalyticsTracker {

    private static final String TAG = "SessionStore";

    static final String PREF_SEGMENTS = "kruxSegments";

    private final SharedPreferences preferences;

    private final PixelConfig config = new PixelConfig();

    private final OkHttpClient httpClient = new OkHttpClient();

    @Inject
    AccountSession accountSession;

    public AnalyticsTracker(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String krux = ((QuaneRoApplication2) context.getApplicationContext()).getApiEnvironment().getKruxUrl();
        config.pubId = "quanero-dk";
        config.segmentsUrl = krux + "/segments";
        config.optOutUrl = krux + "/optout?pubid=" + config.pubId;
        PixelLogger.setConfig(config);
        refresh();
    }

    /** The stored segments, an empty array when none were read yet. */
    public String[] getSegments() {
        String stored = preferences.getString(PREF_SEGMENTS, "");
        return TextUtils.isEmpty(stored) ? new String[0] : TextUtils.split(stored, ",");
    }

    /** Reads the opt-out status and then the segments again in the background, and stores the result. */
    public void refresh() {
        if (TextUtils.isEmpty(config.segmentsUrl)) {
            return;
        }
        PixelLogger.registerUrls();
        read(config.optOutUrl, status -> {
            if (OptOutChecker.isOptedOut(status, config.pubId)) {
                preferences.edit().putString(PREF_SEGMENTS, "").apply();
                return;
            }
            read(config.segmentsUrl, json -> {
                JSONArray segments = SegmentParser.getSegments(json);
                String[] values = new String[segments.length()];
                for (int i = 0; i < segments.length(); i++) {
                    values[i] = segments.getString(i);
                }
                preferences.edit().putString(PREF_SEGMENTS, TextUtils.join(",", values)).apply();
            });
        });
    }

    private interface Reply {
        void onJson(JSONObject json) throws JSONException;
    }

    private void read(final String url, final Reply reply) {
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportError(url, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        reportError(url, "HTTP " + response.code());
                        return;
                    }
                    reply.onJson(new JSONObject(response.body().string()));
                } catch (JSONException e) {
                    reportError(url, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void reportError(String url, String message) {
        Logger2.debug(TAG, "Segments request failed: " + message);
        try {
            PixelLogger.onRequestError(new URL(url), message);
        } catch (IOException e) {
            Logger2.debug(TAG, "Bad segments url: " + url);
        }
    }
}
