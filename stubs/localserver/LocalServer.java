package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static localserver.J.*;

/**
 * A local stand-in for the servers the app calls: content and config, CMS, identity, program
 * marks, FreeWheel ad tags, client-stream statistics, HLS media and images. It is not part of the
 * app and talks to no outside host. It listens on loopback (OkHttp MockWebServer with a custom
 * Dispatcher), answers from data.json beside this file and from what was posted to it (users,
 * tokens, favourites, progress, client-stream sessions), and keeps that state in memory.
 *
 * LocalServer.start() sets the system property "quanero.server" to "http://127.0.0.1:<port>",
 * from which ApiEnvironment builds the app's base URLs. Unknown paths answer 404 and are logged
 * to stderr. The route table is in route() and identity().
 */
public final class LocalServer {
    private static final String C = "/quanero-content/v1/dk", I = "/identity/quanero";
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
    private static final boolean VERBOSE = Boolean.getBoolean("quanero.server.verbose");
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static LocalServer instance;

    private final MockWebServer web = new MockWebServer();
    private final String base;
    private JsonObject data;
    private Catalog cat;
    private Accounts acc;
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();

    private LocalServer() throws IOException {
        if (!VERBOSE) MWS_LOG.setLevel(Level.WARNING);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return handle(r);
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + web.getPort();
        try {
            load(readData());
        } catch (RuntimeException e) {
            web.shutdown();
            throw e;
        }
    }

    // ---- lifecycle and test hooks ---------------------------------------------------------------

    /** Starts the server once per JVM, sets "quanero.server" and returns its URL. */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new LocalServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("quanero.server", instance.base);
        return instance.base;
    }

    public static synchronized void stop() {
        if (instance == null) return;
        try {
            instance.web.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        instance = null;
        System.clearProperty("quanero.server");
    }

    /** Forgets everything posted (users, tokens, marks, progress, sessions) and reloads data.json. */
    public static synchronized void reset() {
        get().load(readData());
    }

    /** A copy of the data in use; change it and pass it to setData. */
    public static synchronized JsonObject data() {
        return get().data.deepCopy();
    }

    /** Replaces the data and forgets everything posted. */
    public static synchronized void setData(JsonObject data) {
        get().load(data.deepCopy());
    }

    /** Makes every access token issued so far expired: the next authorised call gets "Token expired". */
    public static synchronized void expireTokens() {
        get().acc.expireAll();
    }

    /** Lifetime of access tokens issued from now on (default: data "tokenSeconds" or -Dquanero.server.tokenSeconds). */
    public static synchronized void setTokenLifetime(long seconds) {
        get().acc.tokenMillis = seconds * 1000;
    }

    /** The last password-reset token issued for this e-mail (the one a mail would carry), or null. */
    public static synchronized String resetToken(String email) {
        return get().acc.lastReset.get(email.toLowerCase(java.util.Locale.ROOT));
    }

    /** Client-stream sessions with the events posted to them, in order. */
    public static synchronized JsonObject clientStreamSessions() {
        return t(get().sessions).getAsJsonObject().deepCopy();
    }

    /** The MockWebServer itself, e.g. for takeRequest() / getRequestCount(). */
    public static synchronized MockWebServer server() {
        return get().web;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static LocalServer get() {
        start();
        return instance;
    }

    private void load(JsonObject d) {
        data = d;
        cat = new Catalog(base, d);
        acc = new Accounts(d);
        sessions.clear();
    }

    private static JsonObject readData() {
        try (InputStream in = LocalServer.class.getResourceAsStream("data.json")) {
            String file = System.getProperty("quanero.server.data");
            if (file == null && in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] b = Files.readAllBytes(Paths.get(file != null ? file : "stubs/localserver/data.json"));
            return JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- dispatch ----------------------------------------------------------------------------

    /** One request: method, decoded path segments, query, body, and the values the last is() matched. */
    static final class Req {
        final String method, body;
        final HttpUrl url;
        final RecordedRequest r;
        final List<String> segs, v = new ArrayList<>();
        List<String> rest = new ArrayList<>();

        Req(RecordedRequest r) {
            this.r = r;
            method = r.getMethod();
            url = r.getRequestUrl();
            segs = new ArrayList<>(url.pathSegments());
            segs.removeIf(String::isEmpty);
            body = r.getBody().clone().readUtf8();
        }

        /** Matches the method (null: any) and a path pattern where * is one segment and ** the rest. */
        boolean is(String m, String pattern) {
            if (m != null && !m.equals(method)) return false;
            String[] p = pattern.substring(1).split("/");
            v.clear();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("**")) {
                    rest = segs.subList(Math.min(i, segs.size()), segs.size());
                    v.add(String.join("/", rest));
                    return true;
                }
                if (i >= segs.size()) return false;
                if (p[i].equals("*")) v.add(segs.get(i));
                else if (!p[i].equals(segs.get(i))) return false;
            }
            return p.length == segs.size();
        }

        String v(int i) {
            return v.get(i);
        }

        String q(String k) {
            return url.queryParameter(k);
        }

        JsonObject json() {
            JsonElement e = body.isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private synchronized MockResponse handle(RecordedRequest r) {
        Req q = new Req(r);
        if (VERBOSE) System.err.println("LocalServer: " + q.method + " " + r.getPath());
        try {
            MockResponse m = route(q);
            if (m != null) return m.setHeader("Cache-Control", "no-store");
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            return error(400, "BAD_REQUEST");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "SERVER_ERROR");
        }
        System.err.println("LocalServer: no route for " + q.method + " " + r.getPath());
        return error(404, "NOT_FOUND");
    }

    private MockResponse route(Req q) {
        // CMS (app config, static pages, custom dimensions)
        if (q.is("GET", "/v3/config/*")) return json(200, cat.appConfig());
        if (q.is("GET", "/v3/staticpages")) return json(200, cat.staticPages());
        if (q.is("GET", "/v3/customdimensions")) {
            JsonObject d = q.q("video") == null ? null : cat.dims(q.q("video"));
            return d == null ? error(404, "UNKNOWN_VIDEO") : json(200, o("dimensions", d));
        }
        // content
        if (q.is("GET", C + "/config")) return json(200, cat.contentConfig());
        if (q.is("GET", C + "/pages/start")) return json(200, cat.startPage());
        if (q.is("GET", C + "/pages/sport")) return json(200, cat.sportPage());
        if (q.is("GET", C + "/all-programs")) return json(200, cat.allPrograms());
        if (q.is("GET", C + "/search")) return json(200, cat.search(q.q("term")));
        if (q.is("GET", C + "/path/**")) {
            JsonObject p = cat.resolve(q.rest);
            return p == null ? json(404, o("type", "unresolved", "msg", "Nothing at /" + q.v(0))) : json(200, p);
        }
        if (q.is("GET", C + "/player/*")) {
            Catalog.Item it = cat.items.get(q.v(0));
            return it == null ? error(404, "UNKNOWN_VIDEO") : json(200, cat.playerPage(it));
        }
        if (q.is("GET", C + "/series/*") || q.is("GET", C + "/series/*/seasons/*")) {
            JsonObject s = cat.findSeries(q.v(0));
            return s == null ? error(404, "UNKNOWN_SERIES") : json(200, cat.seriesPage(s, q.v.size() > 1 ? q.v(1) : null));
        }
        if (q.is("GET", C + "/themes/*")) {
            for (JsonObject th : list(data, "themes")) if (q.v(0).equals(s(th, "id"))) return json(200, cat.themePage(th));
            return error(404, "UNKNOWN_THEME");
        }
        if (q.is("GET", C + "/categories/*") || q.is("GET", C + "/channels/*")) {
            boolean ch = q.segs.get(3).equals("channels");
            JsonObject x = cat.find(ch ? cat.chans : cat.cats, q.v(0));
            return x == null ? error(404, "UNKNOWN_GROUP") : json(200, cat.groupPage(x, ch));
        }
        if (q.is("GET", C + "/channels")) {
            return json(200, o("componentName", "all-channels", "_links", cat.links(base + q.url.encodedPath()), "_embedded", o("channels", cat.ccs(true))));
        }
        if (q.is("GET", C + "/streams/*")) {
            if (!cat.items.containsKey(q.v(0))) return error(404, "UNKNOWN_VIDEO");
            String hls = base + "/media/" + q.v(0) + "/master.m3u8";
            return json(200, o("streams", o("hls", hls), "embedded", o("prioritizedStreams", a(o("links", o("stream", href(hls), "play", href(hls)))))));
        }
        if (q.is("GET", C + "/adinfo/*")) return json(200, cat.adInfo(q.v(0), cat.items.get(q.v(0))));
        if (q.is("GET", C + "/time")) return json(200, o("time", iso(System.currentTimeMillis())));
        if (q.is("GET", C + "/continue-watching")) return json(200, continueWatching(null));
        if (q.is(null, C + "/users/*/**")) return userContent(q);
        if (q.is("GET", "/technotifier/v1/notifications")) return json(200, cat.techNotices(q.q("section"), q.q("guid")));
        // identity and marks
        if (q.is(null, I + "/**")) return identity(q);
        if (q.is(null, "/user-program-marks/quanero/*/users/*/mediaGuids/**")) {
            MockResponse denied = auth(q, q.v(1));
            if (denied != null) return denied;
            Accounts.User u = acc.users.get(q.v(1));
            String guid = q.rest.get(0);
            if (q.method.equals("PUT")) acc.mark(u, q.v(0), guid, System.currentTimeMillis());
            else if (q.method.equals("DELETE")) u.marks.getOrDefault(q.v(0), new LinkedHashMap<>()).remove(guid);
            else return null;
            return status(204, "No Content");
        }
        // client stream
        if (q.is("POST", "/clientstream/v1/sessions")) return json(200, startSession(q.json()));
        if (q.is("POST", "/clientstream/v1/sessions/*/events")) return streamEvent(q.v(0), q.json());
        // ads, media, images, pixels, web pages
        if (q.is("GET", "/freewheel/ad/g/1")) return text(200, "text/html; charset=utf-8", adHtml(q));
        if (q.is("GET", "/freewheel/ad/impression") || q.is("GET", "/pixel/**")) return bytes("image/gif", GIF);
        if (q.is("GET", "/media/*/*")) return media(q.v(0), q.v(1));
        if (q.is("GET", "/images/**")) return bytes("image/png", PNG);
        if (q.is("GET", "/web/**")) {
            return text(200, "text/html; charset=utf-8", "<html><body><h1>Quanero</h1><p>/" + q.v(0) + "</p></body></html>");
        }
        return null;
    }

    private MockResponse identity(Req q) {
        if (q.is("POST", I + "/auth/pwd/users") || q.is("POST", I + "/auth/fb/users")) {
            JsonObject d = q.json();
            boolean fb = q.segs.get(3).equals("fb");
            String fbt = s(d, "fbAccessToken"), err = acc.checkNew(d, !fb);
            if (fb && (fbt == null || fbt.isEmpty())) return error(400, "INVALID_FB_TOKEN");
            if (err != null) return error(err.equals("EMAIL_CONFLICT") ? 409 : 400, err);
            if (fb && acc.byFacebook(fbt) != null) return error(409, "FB_USER_EXISTS");
            return json(200, acc.login(acc.create(d, fb ? null : s(d, "password"), fb ? fbt : null, fb ? "FB" : "PWD")));
        }
        if (q.is("POST", I + "/auth/fb/sessions")) {
            Accounts.User u = acc.byFacebook(s(q.json(), "fbAccessToken"));
            return u == null ? error(404, "USER_NOT_FOUND") : json(200, acc.login(u));
        }
        if (q.is("POST", I + "/auth/pwd/sessions")) {
            JsonObject d = q.json();
            Accounts.User u = acc.byEmail(s(d, "email"));
            boolean ok = u != null && u.password != null && u.password.equals(s(d, "password"));
            return ok ? json(200, acc.login(u)) : error(401, "INVALID_CREDENTIALS");
        }
        if (q.is("GET", I + "/emails/*/user/allowed-to-register")) {
            return json(200, o("data", o("allowed", Accounts.validEmail(q.v(0)) && acc.byEmail(q.v(0)) == null)));
        }
        if (q.is("POST", I + "/emails/*/user/password-token")) {
            String t = acc.resetToken(q.v(0));
            if (t == null) return error(404, "USER_NOT_FOUND");
            System.err.println("LocalServer: password-reset token for " + q.v(0) + ": " + t);
            return text(200, "text/plain", "OK");
        }
        if (q.is("PUT", I + "/passwords")) {
            JsonObject d = q.json();
            String uid = acc.resets.get(s(d, "passwordToken", "")), pw = s(d, "newPassword", "");
            if (uid == null) return error(400, "INVALID_TOKEN");
            if (pw.length() < 8) return error(400, "INVALID_PASSWORD");
            acc.resets.remove(s(d, "passwordToken"));
            acc.users.get(uid).password = pw;
            return text(200, "text/plain", "OK");
        }
        if (q.is("POST", I + "/auth/access-token/validate")) {
            Accounts.Token t = acc.token(s(q.json(), "accessToken"));
            if (t == null) return error(401, "INVALID_TOKEN");
            if (t.expires <= System.currentTimeMillis()) return expired();
            return json(200, o("data", o("userId", t.userId, "accessToken", t.name, "accessTokenExpiryEpochSeconds", t.expires / 1000)));
        }
        if (q.is("POST", I + "/auth/access-tokens")) {
            JsonObject r = acc.refresh(s(q.json(), "refreshToken"));
            return r == null ? error(401, "INVALID_REFRESH_TOKEN") : json(200, r);
        }
        if (q.is("DELETE", I + "/auth/session")) {
            acc.logout(s(q.json(), "refreshToken"));
            return text(200, "text/plain", "OK");
        }
        if (q.is(null, I + "/users/*") || q.is(null, I + "/users/*/*")) {
            MockResponse denied = auth(q, q.v(0));
            if (denied != null) return denied;
            Accounts.User u = acc.users.get(q.v(0));
            String sub = q.v.size() > 1 ? q.v(1) : "", m = q.method;
            JsonObject d = q.json();
            if (m.equals("GET") && sub.isEmpty()) return json(200, o("data", u.d));
            if (m.equals("PATCH") && sub.isEmpty()) {
                String email = s(d, "email");
                if (email != null && !email.equalsIgnoreCase(s(u.d, "email"))) {
                    if (!Accounts.validEmail(email)) return error(400, "INVALID_EMAIL");
                    if (acc.byEmail(email) != null) return error(409, "EMAIL_CONFLICT");
                }
                for (Map.Entry<String, JsonElement> e : d.entrySet()) {
                    if (!e.getValue().isJsonNull() && !Arrays.asList("userId", "id", "loginMethods", "password").contains(e.getKey())) {
                        u.d.add(e.getKey(), e.getValue());
                    }
                }
                return json(200, o("data", u.d));
            }
            if (m.equals("PUT") && sub.equals("password")) {
                if (u.password != null && !u.password.equals(s(d, "oldPassword"))) return error(401, "INVALID_PASSWORD");
                if (s(d, "newPassword", "").length() < 8) return error(400, "INVALID_PASSWORD");
                u.password = s(d, "newPassword");
                List<String> methods = strs(u.d, "loginMethods");
                if (!methods.contains("PWD")) methods.add("PWD");
                u.d.add("loginMethods", a(methods));
                return json(200, o("data", u.d));
            }
            if (m.equals("PATCH") && sub.equals("email")) {
                String email = s(d, "email");
                if (u.password == null || !u.password.equals(s(d, "password"))) return error(401, "INVALID_PASSWORD");
                if (!Accounts.validEmail(email)) return error(400, "INVALID_EMAIL");
                Accounts.User other = acc.byEmail(email);
                if (other != null && other != u) return error(409, "EMAIL_CONFLICT");
                u.d.addProperty("email", email);
                return json(200, o("data", u.d));
            }
        }
        return null;
    }

    /** Null when the request carries a live access token of this user; else the refusal. */
    private MockResponse auth(Req q, String userId) {
        Accounts.Token t = acc.token(q.r.getHeader("Authorization"));
        if (t == null) return error(401, "UNAUTHORIZED");
        if (t.expires <= System.currentTimeMillis()) return expired();
        if (!t.userId.equals(userId) || !acc.users.containsKey(userId)) return error(403, "FORBIDDEN");
        return null;
    }

    /** 401 with the reason phrase the app's token refresh looks for. */
    private static MockResponse expired() {
        return json(401, o("error", o("statusCode", "401", "errorCode", "TOKEN_EXPIRED"), "msg", "Token expired"))
                .setStatus("HTTP/1.1 401 Token expired");
    }

    // ---- per-user content ----------------------------------------------------------------------

    private MockResponse userContent(Req q) {
        MockResponse denied = auth(q, q.v(0));
        if (denied != null) return denied;
        Accounts.User u = acc.users.get(q.v(0));
        List<String> p = q.rest;
        if (p.size() == 2 && p.get(0).equals("progress")) {
            List<JsonObject> l = new ArrayList<>();
            for (String g : p.get(1).split(",")) {
                if (q.method.equals("GET") && u.progress.containsKey(g)) l.add(Accounts.progressJson(g, u.progress.get(g)));
                if (q.method.equals("DELETE")) u.progress.remove(g);
                if (q.method.equals("PUT") || q.method.equals("POST")) {
                    JsonObject d = q.json();
                    u.progress.put(g, new long[]{n(d, "position", 0), n(d, "duration", 1), System.currentTimeMillis()});
                }
            }
            return q.method.equals("GET") ? json(200, o("_embedded", o("streamsProgress", l))) : status(204, "No Content");
        }
        if (!q.method.equals("GET") || p.size() != 1) return null;
        if (p.get(0).equals("continue-watching")) return json(200, continueWatching(u));
        if (p.get(0).equals("favourites")) {
            List<JsonObject> l = new ArrayList<>();
            for (String g : acc.marked(u, "starred")) {
                JsonObject s = cat.series.get(g);
                Catalog.Item it = cat.items.get(g);
                if (s != null) l.add(cat.seriesProgram(s));
                else if (it != null) l.add(cat.program(it, false));
            }
            return json(200, o("componentName", "favorites", "dataType", "userContent", "userContent", o("title", "Mine favoritter"),
                    "_links", cat.links(base + q.url.encodedPath()), "_embedded", o("programs", l)));
        }
        return null;
    }

    /**
     * Programs with unfinished progress, newest first. A guid disappears when its progress is
     * deleted, reaches 95 %, or gets a mark other than "starred" after the progress was saved.
     */
    private JsonObject continueWatching(Accounts.User u) {
        List<JsonObject> programs = new ArrayList<>(), progress = new ArrayList<>();
        if (u != null) {
            List<Map.Entry<String, long[]>> l = new ArrayList<>(u.progress.entrySet());
            l.sort((x, y) -> Long.compare(y.getValue()[2], x.getValue()[2]));
            for (Map.Entry<String, long[]> e : l) {
                String g = e.getKey();
                long[] pr = e.getValue();
                boolean hidden = pr[1] > 0 && pr[0] >= 0.95 * pr[1];
                for (Map.Entry<String, Map<String, Long>> m : u.marks.entrySet()) {
                    Long ts = m.getValue().get(g);
                    if (!m.getKey().equals("starred") && ts != null && ts >= pr[2]) hidden = true;
                }
                if (hidden || !cat.items.containsKey(g)) continue;
                programs.add(cat.program(cat.items.get(g), false));
                progress.add(Accounts.progressJson(g, pr));
            }
        }
        return o("componentName", "continueWatching", "dataType", "userContent", "userContent", o("title", "Fortsæt med at se"),
                "_links", cat.links(cat.c + "/continue-watching"), "_embedded", o("programs", programs, "streamsProgress", progress));
    }

    // ---- client stream -------------------------------------------------------------------------

    private JsonObject startSession(JsonObject meta) {
        String id = "cs-" + (sessions.size() + 1), corr = s(meta, "correlationId", id);
        JsonObject cs = data.getAsJsonObject("clientStream");
        List<String> names = strs(cs, "actions");
        List<JsonObject> actions = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) actions.add(o("key", names.get(i), "value", i + 1));
        JsonObject session = meta.deepCopy();
        session.addProperty("correlationId", corr);
        session.add("events", a());
        sessions.put(id, session);
        return o("link", o("reportingUrl", o("href", "http://{mtg-api-domain}/clientstream/v1/sessions/" + id + "/events",
                        "method", "POST", "returnType", "json")),
                "data", o("correlationId", corr, "updateInterval", n(cs, "updateInterval", 10000), "reportAction", actions));
    }

    /** Records the event; for a signed-in viewer its position becomes the stream progress of the media. */
    private MockResponse streamEvent(String id, JsonObject ev) {
        JsonObject session = sessions.get(id);
        if (session == null) return error(404, "UNKNOWN_SESSION");
        List<String> names = strs(data.getAsJsonObject("clientStream"), "actions");
        int type = (int) n(ev, "actionType", 0);
        String key = type >= 1 && type <= names.size() ? names.get(type - 1) : "unknown";
        long pos = n(ev, "position", 0), dur = n(ev, "duration", 0);
        session.getAsJsonArray("events").add(o("action", key, "position", pos, "duration", dur, "sequenceNumber", n(ev, "sequenceNumber", 0)));
        Accounts.User u = acc.users.get(s(session, "userId", ""));
        if (u != null && !b(session, "isAnonymous") && pos > 0 && dur > 1) {
            u.progress.put(s(session, "mediaGuid"), new long[]{pos, dur, System.currentTimeMillis()});
        }
        return json(200, o("sequenceNumber", n(ev, "sequenceNumber", 0)));
    }

    // ---- ads and media -------------------------------------------------------------------------

    /**
     * The FreeWheel display ad tag: an impression pixel before the first span and, inside it, a
     * linked creative (1280x720 pause ad, or the 300x60 sponsor banner when the slot names a
     * sponsor or that size). An unknown asset gets an empty answer, i.e. no ad.
     */
    private String adHtml(Req q) {
        String caid = q.q("caid"), slot = q.q("slid") + " " + q.q("slau") + " " + q.url.query();
        if (caid == null || (!cat.items.containsKey(caid) && cat.findSeries(caid) == null)) return "";
        boolean sponsor = slot.toLowerCase(java.util.Locale.ROOT).contains("sponsor") || slot.contains("300x60");
        String kind = sponsor ? "sponsor" : "pause", size = sponsor ? "300x60" : "1280x720";
        return "<html><head><title>FreeWheel</title></head>\n<body><img src=\"" + base + "/freewheel/ad/impression?caid=" + caid
                + "&slot=" + kind + "\" width=\"1\" height=\"1\"/><span class=\"" + kind + "\">\n<a href=\"" + base + "/web/annonce/"
                + kind + "/" + caid + "\"><img src=\"" + base + "/images/ad-" + kind + "/" + caid + "/" + size + ".png\"/></a>\n</span></body></html>\n";
    }

    /** HLS: a playlist of 10-second segments over the program's length; segments are MPEG-TS null packets. */
    private MockResponse media(String guid, String file) {
        Catalog.Item it = cat.items.get(guid);
        if (it == null) return error(404, "UNKNOWN_VIDEO");
        if (b(it.d, "geoBlocked")) return error(403, "GEO_BLOCKED");
        if (file.equals("master.m3u8")) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            long n = (cat.dur(it) + 9999) / 10000;
            for (long i = 0; i < n; i++) sb.append("#EXTINF:10.0,\nseg").append(i).append(".ts\n");
            if (!it.type.equals("live")) sb.append("#EXT-X-ENDLIST\n");
            return text(200, "application/vnd.apple.mpegurl", sb.toString());
        }
        if (!file.matches("seg\\d+\\.ts")) return error(404, "NOT_FOUND");
        byte[] ts = new byte[188 * 8];
        Arrays.fill(ts, (byte) 0xFF);
        for (int i = 0; i < ts.length; i += 188) { ts[i] = 0x47; ts[i + 1] = 0x1F; ts[i + 3] = 0x10; }
        return bytes("video/mp2t", ts);
    }

    // ---- responses -----------------------------------------------------------------------------

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            default: return "Internal Server Error";
        }
    }

    private static MockResponse status(int code, String reason) {
        return new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason);
    }

    private static MockResponse json(int code, JsonElement body) {
        return text(code, "application/json; charset=utf-8", G.toJson(body));
    }

    /** An error body both of the app's decoders read: identity {"error":{...}} and CMS {"msg":...}. */
    private static MockResponse error(int code, String errorCode) {
        return json(code, o("error", o("statusCode", "" + code, "errorCode", errorCode), "msg", errorCode));
    }

    private static MockResponse text(int code, String type, String body) {
        return status(code, reason(code)).setHeader("Content-Type", type).setBody(body);
    }

    private static MockResponse bytes(String type, byte[] b) {
        return status(200, "OK").setHeader("Content-Type", type).setBody(new Buffer().write(b));
    }
}
