/*
 * Tests the static Krux helpers under Robolectric with a plain Application. The JSON, URL and
 * validation checks call pure helpers directly. The error-report test sets up a local HTTPS
 * MockWebServer whose self-signed certificate the default HttpsURLConnection is made to trust,
 * then checks which request errors reach it.
 */
package app;

import android.app.Application;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import app.optout.OptOutChecker;
import app.pixel.PixelLogger;
import app.pixel.UrlParamAppender;
import app.segments.SegmentParser;
import app.tracking.sdk.config.PixelConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Krux pieces in app/: opt-out, segments, URL parameters, and the pixel logger's checks and error report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KruxPartsTest {

    private MockWebServer server;

    /**
     * Only the error-report test starts a server, so the null check lets every other test tear
     * down without one.
     */
    @After
    public void tearDown() throws Exception {
        if (server != null) server.shutdown();
    }

    @Test
    public void optOutIsReadFromTheStatusOfTheGivenKey() throws Exception {
        // The status value is matched without regard to case: "opted_out" counts, "OPTED_IN" does
        // not, and a missing key or a missing body gives false instead of throwing.
        JSONObject response = new JSONObject("{\"body\":{\"status\":{\"kxseg\":\"opted_out\",\"other\":\"OPTED_IN\"}}}");
        assertTrue(OptOutChecker.isOptedOut(response, "kxseg"));
        assertFalse(OptOutChecker.isOptedOut(response, "other"));
        assertFalse(OptOutChecker.isOptedOut(response, "missing"));
        assertFalse(OptOutChecker.isOptedOut(new JSONObject("{\"nobody\":1}"), "kxseg"));
    }

    @Test
    public void segmentsComeFromTheBodyOrAreEmpty() throws Exception {
        // The segments come back as a JSON array. A non-array value or an absent body gives an
        // empty array, not null.
        assertEquals("[\"a1\",\"b2\"]", SegmentParser.getSegments(new JSONObject("{\"body\":{\"segments\":[\"a1\",\"b2\"]}}")).toString());
        assertEquals(0, SegmentParser.getSegments(new JSONObject("{\"body\":{\"segments\":\"notarray\"}}")).length());
        assertEquals(0, SegmentParser.getSegments(new JSONObject("{}")).length());
    }

    @Test
    public void parametersAreAppendedAndEmptyOnesDropped() {
        // The bundle mixes a value with a space, an empty string, a null and an int, to cover
        // encoding, dropping and conversion.
        Bundle params = new Bundle();
        params.putString("a", "1 2");
        params.putString("empty", "");
        params.putString("nothing", null);
        params.putInt("n", 7);
        String url = UrlParamAppender.appendParams("https://x.krxd.net/p.gif?k=v", params);
        // The existing query "k=v" is kept, and new parameters are joined to it with "&".
        assertTrue(url, url.startsWith("https://x.krxd.net/p.gif?k=v&"));
        // A space is encoded as %20, not "+", and the int 7 is written as text.
        assertTrue(url, url.contains("a=1%202") && url.contains("n=7"));
        assertFalse(url, url.contains("empty") || url.contains("nothing"));
        // A null base URL gives an empty string, not null.
        assertEquals("", UrlParamAppender.appendParams(null, params));
    }

    @Test
    public void idsAndDomainsAreChecked() {
        // The expected outcomes: letters, digits, a hyphen and an underscore together pass, while
        // "abc1234", "abcdefghijk" and null fail.
        assertTrue(PixelLogger.isValidId("abc-12_XY"));
        assertFalse(PixelLogger.isValidId("abc1234"));
        assertFalse(PixelLogger.isValidId("abcdefghijk"));
        assertFalse(PixelLogger.isValidId(null));
        // The domain must end in krxd.net regardless of case. A leading hyphen, krxd.net in the
        // middle of a longer host, and an empty string are all rejected.
        assertTrue(PixelLogger.isValidDomain("cdn.KRXD.net"));
        assertFalse(PixelLogger.isValidDomain("-cdn.krxd.net"));
        assertFalse(PixelLogger.isValidDomain("krxd.net.example.com"));
        assertFalse(PixelLogger.isValidDomain(""));
    }

    @Test
    public void requestErrorsOfRegisteredUrlsAreReportedToTheLogHost() throws Exception {
        // The canonical host name is used both in the certificate's subject alternative name and
        // in the log host, so the TLS hostname check passes.
        String host = InetAddress.getByName("localhost").getCanonicalHostName();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates clientCerts = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        // This replaces the JVM-wide default socket factory, so the logger's own HTTPS connections
        // trust the held certificate without any change to the logger.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory());
        server = new MockWebServer();
        server.useHttps(serverCerts.sslSocketFactory(), false);
        // One 204 answer is queued because exactly one report is expected.
        server.enqueue(new MockResponse().setResponseCode(204));
        server.start();

        PixelConfig config = new PixelConfig();
        config.pubId = "pub-1";
        config.siteName = "site";
        config.pixelUrl = "https://cdn.krxd.net/pixel.gif";
        PixelLogger.setConfig(config);
        // Registers the configured pixelUrl, so errors on that URL qualify for a report.
        PixelLogger.registerUrls();
        // Points reports at the mock server; the port is needed because the server listens on a
        // random one.
        PixelLogger.setLogHost(host + ":" + server.getPort());

        // Another krxd.net host is not registered and must produce no report, while the registered
        // URL still matches with a query string appended.
        PixelLogger.onRequestError(new URL("https://other.krxd.net/pixel.gif"), "not registered");
        PixelLogger.onRequestError(new URL("https://cdn.krxd.net/pixel.gif?x=1"), "timeout");

        // Waits up to five seconds for the report; a timeout returns null and the next line fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/jslog.gif", request.getRequestUrl().encodedPath());
        assertEquals("pub-1", request.getRequestUrl().queryParameter("pubid"));
        // The report carries the full failing URL, including its query, followed by " : " and the
        // reason.
        assertEquals("Error executing request https://cdn.krxd.net/pixel.gif?x=1 : timeout", request.getRequestUrl().queryParameter("errors"));
        // No second request arrives within 200 ms, which shows the unregistered URL was not
        // reported.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
