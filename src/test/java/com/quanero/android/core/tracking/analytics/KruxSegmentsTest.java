/*
 * Checks that the session store's audience segments become kxseg_ query parameters on the ad-tag
 * URL, and that the parameters vanish once the server data marks the install as opted out. The app
 * starts and BackendApi is read from BaseActivity's private dataStore field. The test then polls
 * until the store holds two segments and builds an ad-tag call only to read its URL. Next it
 * writes a changed copy of the bundled server data to a temporary file, points quanero.server.data
 * at it, resets the server, and triggers a new push token so the store reads again. @After clears
 * the property and resets, so later tests get the bundled data back.
 */
package com.quanero.android.core.tracking.analytics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.BaseActivity;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.push.MessagingService;
import com.quanero.viafreeandroidutility.dto.ContentAdInfo;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import localserver.LocalServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The session store's audience segments reach the ad-tag request as kxseg_ keys; the opt-out answer stops them. */
@RunWith(AppTestRunner.class)
public class KruxSegmentsTest {

    private AppHost host;

    @After
    public void plainData() {
        System.clearProperty("quanero.server.data");
        LocalServer.reset();
    }

    @Test
    public void segmentsReachTheAdTagUntilTheInstallOptsOut() throws Exception {
        LocalServer.reset();
        host = new AppHost();
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
        Field f = BaseActivity.class.getDeclaredField("dataStore");
        f.setAccessible(true);
        BackendApi api = (BackendApi) f.get(host.start(null));
        // Segments arrive through background work, so the test polls instead of reading them once.
        waitForSegments(host, 2);
        HttpUrl tag = adTag(api);
        // Each segment name becomes kxseg_<name>=1, so sport gives kxseg_sport=1.
        assertEquals("1", tag.queryParameter("kxseg_sport"));
        assertEquals("1", tag.queryParameter("kxseg_drama"));

        // Starts from the data.json stored beside LocalServer and changes only krux.optedOut.
        // Every other answer stays as before.
        JsonObject d = JsonParser.parseReader(new InputStreamReader(LocalServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        d.getAsJsonObject("krux").addProperty("optedOut", true);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, d.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set before the reset, so that the server's next reset can read this
        // file.
        System.setProperty("quanero.server.data", file.toString());
        LocalServer.reset();
        Robolectric.setupService(MessagingService.class).onNewToken("token-2"); // the store reads again
        waitForSegments(host, 0);
        assertFalse(adTag(api).toString().contains("kxseg_"));
    }

    private static void waitForSegments(AppHost host, int count) {
        // Up to 100 waits of 50 ms, about 5 s in all. The assert that follows gives a clear count
        // when the wait runs out.
        for (int i = 0; i < 100 && QuaneRoApplication2.getInstance().getSessionStore().getSegments().length != count; i++) host.waitFor(50);
        assertEquals(count, QuaneRoApplication2.getInstance().getSessionStore().getSegments().length);
    }

    private static HttpUrl adTag(BackendApi api) throws Exception {
        String url = System.getProperty("quanero.server") + "/quanero-content/v1/dk/adinfo/100101";
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ContentAdInfo info = new Gson().fromJson(r.body().string(), ContentAdInfo.class);
            // The Freewheel settings come from the server's ad info for the video. An empty
            // ProgramObject is enough, since only the URL is checked.
            retrofit2.Call<String> call = api.requestAdTag(new Gson().fromJson("{}", ProgramObject.class), new com.quanero.android.videoplayer.ad.models.Freewheel(info.getEmbedded().getFreewheel()),
                    BackendApi.ResultCallback.NO_OP_CALLBACK);
            // Only the built request is needed. request() gives its URL without the call being
            // executed.
            call.cancel();
            return call.request().url();
        }
    }
}
