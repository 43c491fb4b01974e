/*
 * Checks that a tech notice from the local server appears as a banner. One test starts the app
 * normally and expects the notice only after moving to the sports page. The other removes the app
 * configuration from the server's data so the start fails, and expects the notice on the splash.
 * Each test starts from a reset LocalServer and a fresh AppHost.
 */
package com.quanero.android.technotifier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server's tech notice shows as a banner on the content pages and on the splash. */
@RunWith(AppTestRunner.class)
public class TechNotifierTest {

    /**
     * Matched as a substring of the screen dump, so it must equal the text of the server's first
     * tech notice.
     */
    private static final String NOTICE = "Vi har i øjeblikket problemer med livestreams";

    private AppHost host;

    @Before
    public void setUp() {
        LocalServer.reset();
        host = new AppHost();
        // Set before any host.start, so the start-up already reads it as shown.
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
    }

    @After
    public void tearDown() {
        // Clears the data-file override the splash test sets before resetting, so the next test's
        // server reads its default data.
        System.clearProperty("quanero.server.data");
        LocalServer.reset();
    }

    @Test
    public void noticeShowsOnItsContentPage() {
        host.start(null);
        // The notice is absent from the first page and appears only on the page it belongs to.
        assertFalse(host.screen().contains(NOTICE));
        host.tap("nav_sports_page");
        String screen = host.screen();
        // The screen dump is the failure message, so a miss shows what was on screen.
        assertTrue(screen, screen.contains(NOTICE));
        assertTrue(screen.contains("Read more"));
    }

    @Test
    public void noticeShowsOnTheSplashWhenTheStartFails() throws Exception {
        // Empties the loaded configuration so the start has to fetch it from the server.
        for (String name : new String[]{"appConfig", "contentUrls", "channelMap"}) {
            Field f = QuaneRoApplication2.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        JsonObject d = JsonParser.parseReader(new InputStreamReader(LocalServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Without appConfig the start cannot complete, which leaves the app on the splash.
        d.remove("appConfig");
        // With section "all", the first notice also applies to the splash.
        d.getAsJsonArray("techNotices").get(0).getAsJsonObject().addProperty("section", "all");
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, d.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("quanero.server.data", file.toString());
        // Reset after setting the property, so the server loads the edited file.
        LocalServer.reset();
        host.start(null);
        assertEquals(SplashActivity.class, host.current().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains(NOTICE));
    }
}
