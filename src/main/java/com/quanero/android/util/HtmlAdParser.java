/*
 * Fetches an ad tag's HTML through the backend API, pulls one image URL and one link URL out of it
 * with regular expressions, and hands both to an HtmlCallback. Each new request cancels the call
 * still held in pendingCall, so only the latest one can be cancelled. On success, background tasks
 * are started to fetch the image found between the opening body tag and the first span. After that
 * the callback receives the image inside the span block and the first link in the page.
 */
package com.quanero.android.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

public class HtmlAdParser {

    /**
     * Call returned by the most recent requestAdTag; kept only so that a later request can cancel
     * it.
     */
    private Call<String> pendingCall;
    private BackendApi adService;

    public HtmlAdParser(BackendApi BackendApi) {
        this.adService = BackendApi;
    }

    public void requestAdHtml(ProgramObject programObject, Freewheel freeWheel, final HtmlCallback htmlCallback) {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        // When the server URL is empty, the previous call has already been cancelled, and neither
        // callback method is invoked.
        if (TextUtils.isEmpty(freeWheel.getServerUrl())) {
            return;
        }
        pendingCall = adService.requestAdTag(programObject, freeWheel, new BackendApi.ResultCallback<String>() {
            @Override public void onSuccess(String value) {
                if (value == null || value.isEmpty()) {
                    htmlCallback.onFailure(new Throwable("No html response!"));
                    return;
                }
                // Without the (?s) flag this match cannot cross a line break, so body markup split
                // over lines yields null and nothing is prefetched. Group 0 keeps the whole match,
                // tags included, for the img search below.
                String body = firstMatch(value, "<body(.+?)<span", 0);
                // (?s) with a greedy .+ spans from the first <span to the last </span>, across
                // lines.
                String span = firstMatch(value, "(?s)(<span)(.+)(<\\/span>)", 0);
                String imagePath = firstMatch(span, "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", 1);
                // The link is searched in the whole document, not only in the span; either value
                // may be null when its pattern does not match.
                String linkPath = firstMatch(value, "<a[^>]+href\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", 1);
                // findAllMatches yields at most one entry, so at most one prefetch task starts.
                List<String> imagePaths = findAllMatches(body, "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", 1);
                if (imagePaths != null) {
                    for (String path : imagePaths) {
                        if (path != null) {
                            new ImagePrefetchTask().execute(path);
                        }
                    }
                }
                htmlCallback.onHtmlParsed(imagePath, linkPath);
            }

            @Override public void onError(Throwable error) {
                error.printStackTrace();
                htmlCallback.onFailure(error);
            }
        });
    }


    /**
     * Returns null when there is no match or when either input is empty.
     */
    private String firstMatch(String html, String pattern, int group) {
        List<String> list = findAllMatches(html, pattern, group);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Only the first match is searched for, so the list holds zero or one item; an empty pattern
     * or empty html gives an empty list. The group must exist in the pattern, or matcher.group
     * throws.
     */
    private List<String> findAllMatches(String html, String pattern, int group) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(html)) {
            return list;
        }
        Pattern p = Pattern.compile(pattern);
        if (p == null) {
            return list;
        }

        Matcher matcher = p.matcher(html);
        if (matcher.find()) {
            list.add(matcher.group(group));
        }
        return list;
    }

    /**
     * Sends one GET for strings[0] on a background thread through a fresh OkHttpClient, timed by
     * Firebase Performance, and closes the response without reading it. Only the first argument is
     * used, and failures are only printed.
     */
    private static class ImagePrefetchTask extends AsyncTask<String, Void, Void> {

        @Override protected Void doInBackground(String... strings) {
            OkHttpClient okHttpClient = new OkHttpClient();

            Request.Builder compactHttpKitRequest = new Request.Builder();
            compactHttpKitRequest.url(strings[0]);

            Request request = compactHttpKitRequest.build();
            try {
                okhttp3.Call call = okHttpClient.newCall(request);
                okhttp3.Response response = FirebasePerfOkHttpClient.execute(call);
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public interface HtmlCallback {

        void onHtmlParsed(String imagePath, String link);

        void onFailure(Throwable throwable);
    }
}
