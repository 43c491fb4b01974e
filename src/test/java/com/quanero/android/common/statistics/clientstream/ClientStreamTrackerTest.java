/*
 * Checks that a client-stream tracker, built from the server's reply to a session request, posts
 * one request per event the server knows, with sequence numbers starting at one. setUp starts the
 * app and takes its BackendApi from the started activity. It then calls requests once and drops
 * the result. The test creates the session itself with OkHttp and parses the reply into
 * ClientStreamSessionResponse. It calls trackEvent three times and collects the /clientstream/
 * requests the local server recorded.
 */
package com.quanero.android.common.statistics.clientstream;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.BaseActivity;
import com.quanero.android.login.api.BackendApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.List;

import localserver.LocalServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;

/** Client-stream statistics: a session, then numbered events posted to the reporting URL of the reply. */
@RunWith(AppTestRunner.class)
public class ClientStreamTrackerTest {

    private AppHost host;

    private Activity activity;
    /**
     * The tracker posts through this BackendApi. It is taken from the running activity, so it goes
     * to the same local server as the app.
     */
    private BackendApi backendApi;

    @Before
    public void setUp() throws Exception {
        LocalServer.reset();
        host = new AppHost();
        // Set before host.start, so that it applies to the first activity that starts.
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
        activity = host.start(null);
        // dataStore is private in BaseActivity, so it is read by reflection. If that field is
        // renamed, setUp fails with NoSuchFieldException.
        Field f = BaseActivity.class.getDeclaredField("dataStore");
        f.setAccessible(true);
        backendApi = (BackendApi) f.get(activity);
        // The returned list is dropped. The call waits up to 100 ms for /clientstream/ requests
        // before the test body runs.
        requests(100);
    }

    @Test
    public void numberedEventsGoToTheReportingUrl() throws Exception {
        String reply = post(System.getProperty("quanero.server") + "/clientstream/sessions",
                "{\"correlationId\":\"100101-20261216\",\"mediaGuid\":\"100101\",\"isAnonymous\":true}");
        // The expected path /clientstream/sessions/cs-1/events is not built by the test. It has to
        // come from this parsed reply.
        ClientStreamTracker tracker = new ClientStreamTracker(new Gson().fromJson(reply, ClientStreamSessionResponse.class), backendApi);
        tracker.trackEvent(activity, "play", 2580, 0, 800);
        tracker.trackEvent(activity, "pause", 2580, 30, 0);
        // This event name is not in the server's list, so it must produce no request.
        tracker.trackEvent(activity, "no-such-event", 2580, 30, 0);
        List<String[]> sent = requests(2000);
        // Exactly two requests: play and pause each send one, and the unknown name sends none.
        assertEquals(2, sent.size());
        // sent one by one in the background, they may arrive in either order
        sent.sort(java.util.Comparator.comparingInt(r -> JsonParser.parseString(r[1]).getAsJsonObject().get("sequenceNumber").getAsInt()));
        for (int i = 0; i < 2; i++) {
            assertEquals("/clientstream/sessions/cs-1/events", sent.get(i)[0]);
            JsonObject body = JsonParser.parseString(sent.get(i)[1]).getAsJsonObject();
            // After the sort, index 0 must hold sequenceNumber 1 and index 1 must hold 2, so
            // numbering starts at one with no gap.
            assertEquals(i + 1, body.get("sequenceNumber").getAsInt());
            assertEquals(i + 1, body.get("actionType").getAsInt()); // play, pause in the server's list
            assertEquals("100101-20261216", body.get("correlationId").getAsString());
        }
    }

    /**
     * The session request is itself under /clientstream/. The requests(100) call after reading the
     * reply is there so that, if it drains recorded requests, this request does not join the two
     * events counted later.
     */
    private static String post(String url, String json) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            String body = r.body().string();
            requests(100);
            return body;
        }
    }

    /**
     * Each entry is {path, body}: index 0 is compared with a path and index 1 is parsed as JSON.
     */
    private static List<String[]> requests(long waitMillis) throws Exception {
        return AppHost.serverRequests("/clientstream/", waitMillis);
    }
}
