/*
 * Sends a visit hit to the visit-analytics pixel once the app has a push token, with the token as
 * the d parameter. The response and any failure are ignored.
 */
package com.quanero.android.core;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.quanero.android.QuaneRoApplication2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class VisitTracker {
    private void sendHitPixel(String url) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        String rnd = String.valueOf(System.currentTimeMillis());

        Request.Builder builder = new Request.Builder();
        // rnd is the current time in milliseconds, so the URL of each hit differs from the last.
        builder.url(String.format("%s?t=TRACKING_ID_PLACEHOLDER&rnd=%s&d=%s&med=Streamhub",
                QuaneRoApplication2.getInstance().getApiEnvironment().getVisitPixelUrl(), rnd,
                url));

        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(builder.build()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection; the body is never read.
                response.close();
            }
        });
    }

    public void trackVisit() {
        QuaneRoApplication2.getInstance().fetchPushToken(pushToken -> {
            // A null or empty token sends no hit at all.
            if (!TextUtils.isEmpty(pushToken)) {
                sendHitPixel(pushToken);
            }
        });
    }
}
