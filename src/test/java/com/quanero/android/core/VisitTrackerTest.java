/*
 * Checks that starting the app sends a visit pixel request carrying the shadowed advertising id.
 * It reaches the local server's recorded requests by reflection: server() on LocalServer, then
 * takeRequest and getPath on the object it returns. Requests are taken one at a time, each with up
 * to 2 s of waiting, until a path starts with the pixel path or none arrives in time.
 */
package com.quanero.android.core;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import okhttp3.HttpUrl;
import start.AppHost;
import start.AppTestRunner;
import start.PlayServicesShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The application's start sends the visit pixel with the device's advertising id. */
@RunWith(AppTestRunner.class)
public class VisitTrackerTest {

    @Test
    public void startSendsTheVisitPixel() throws Exception {
        new AppHost().settle(); // the application has started: its background work runs
        String hit = null;
        Object web = LocalServer.class.getMethod("server").invoke(null);
        Method take = web.getClass().getMethod("takeRequest", long.class, TimeUnit.class);
        Object r;
        while (hit == null && (r = take.invoke(web, 2000L, TimeUnit.MILLISECONDS)) != null) {
            String path = (String) r.getClass().getMethod("getPath").invoke(r);
            if (path.startsWith("/visitanalytics/hit.gif")) hit = path;
        }
        assertNotNull(hit);
        // The recorded value is only a path with a query, so a host is added to let HttpUrl parse
        // it and read the parameters.
        HttpUrl url = HttpUrl.get("http://localhost" + hit);
        assertEquals(PlayServicesShadow.AdvertisingIdShadow.ID, url.queryParameter("d"));
        assertEquals("Streamhub", url.queryParameter("med"));
    }
}
