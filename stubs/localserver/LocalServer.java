package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;
import okio.Buffer;

import static localserver.J.*;

/**
 * A local stand-in for the servers the app calls (content and config, CMS, identity, program marks,
 * FreeWheel ad tags, client-stream statistics, HLS media, images); not part of the app. It listens on
 * loopback (OkHttp MockWebServer with a custom Dispatcher) and answers from data.json beside this file
 * and from what was posted to it (users, tokens, marks, progress, client-stream sessions), kept in memory.
 * start() sets the system property "quanero.server", from which ApiEnvironment builds the base URLs.
 * The routes are in route() and identity(); unknown paths answer 404 and are logged to stderr.
 */
public final class LocalServer {
  private static final String C = "/quanero-content/v1/dk", I = "/identity/quanero";
  private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
  private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
  private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
  private static LocalServer instance;

  private final MockWebServer web = new MockWebServer();
  private final String base;
  private JsonObject data;
  private Catalog cat;
  private Accounts acc;
  private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
  private volatile boolean offline, adServerDown;

  private LocalServer() throws IOException {
    MWS_LOG.setLevel(Level.WARNING);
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

  // ---- lifecycle and test hooks

  /** Starts the server once per JVM, sets "quanero.server" and returns its URL. */
  public static synchronized String start() {
    try {
      if (instance == null) instance = new LocalServer();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    System.setProperty("quanero.server", instance.base);
    return instance.base;
  }

  public static synchronized void stop() throws IOException {
    if (instance != null) instance.web.shutdown();
    instance = null;
    System.clearProperty("quanero.server");
  }

  /** Forgets all that was posted (users, tokens, marks, progress, sessions) and reloads the data. */
  public static void reset() {
    JsonObject d = readData();
    LocalServer s = get();
    synchronized (s) {
      s.load(d);
    }
    s.offline = false;
    s.adServerDown = false;
  }

  /** While on, every request is cut off before an answer, as with no network (reset() turns it off). */
  public static void setOffline(boolean on) {
    get().offline = on;
  }

  /** While on, the ad server (/freewheel) answers 503 to everything (reset() turns it off). */
  public static void setAdServerDown(boolean on) {
    get().adServerDown = on;
  }

  /** Expires all access tokens issued so far: their next use gets 401 "Token expired". */
  public static void expireTokens() {
    LocalServer s = get();
    synchronized (s) {
      s.acc.expireAll();
    }
  }

  /** Lifetime of the access tokens issued from now on (default: data "tokenSeconds" or -Dquanero.server.tokenSeconds). */
  public static void setTokenLifetime(long seconds) {
    LocalServer s = get();
    synchronized (s) {
      s.acc.tokenMillis = seconds * 1000;
    }
  }

  /** The last password-reset token issued for this e-mail (what the mail would carry), or null. */
  public static String resetToken(String email) {
    LocalServer s = get();
    synchronized (s) {
      return s.acc.lastReset.get(email.toLowerCase(Locale.ROOT));
    }
  }

  /** The MockWebServer, e.g. for takeRequest() and getRequestCount(). */
  public static MockWebServer server() {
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

  /** data.json from the class path, or the file named by -Dquanero.server.data. */
  private static JsonObject readData() {
    String file = System.getProperty("quanero.server.data");
    try (InputStream in = file != null ? new FileInputStream(file) : LocalServer.class.getResourceAsStream("data.json")) {
      return JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in, "data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  // ---- dispatch

  static final class Req {
    final String method, body;
    final HttpUrl url;
    final RecordedRequest r;
    final List<String> segs, v = new ArrayList<>();
    List<String> rest = List.of();

    Req(RecordedRequest r) {
      this.r = r;
      method = r.getMethod();
      url = r.getRequestUrl();
      segs = new ArrayList<>(url.pathSegments());
      segs.removeIf(String::isEmpty);
      body = r.getBody().clone().readUtf8();
    }

    /** Method null matches any; in the pattern * is one segment and ** the rest of the path. */
    boolean is(String m, String pattern) {
      String[] p = pattern.substring(1).split("/");
      v.clear();
      if (m != null && !m.equals(method)) return false;
      for (int i = 0; i < p.length; i++) {
        if (p[i].equals("**")) {
          rest = segs.subList(Math.min(i, segs.size()), segs.size());
          return v.add(String.join("/", rest));
        }
        if (i >= segs.size() || !p[i].equals("*") && !p[i].equals(segs.get(i))) return false;
        if (p[i].equals("*")) v.add(segs.get(i));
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
    if (offline) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
    if (adServerDown && r.getPath().startsWith("/freewheel")) return new MockResponse().setResponseCode(503);
    Req q = new Req(r);
    try {
      MockResponse m = route(q);
      if (m != null) return m.setHeader("Cache-Control", "no-store");
    } catch (RuntimeException e) {
      e.printStackTrace();
      return error(400, "BAD_REQUEST");
    }
    System.err.println("LocalServer: no route for " + q.method + " " + r.getPath());
    return error(404, "NOT_FOUND");
  }

  private MockResponse route(Req q) {
    // CMS: app config, static pages, custom dimensions (also the programs' tracking links)
    if (q.is("GET", "/v3/config/*")) return json(200, cat.appConfig());
    if (q.is("GET", "/v3/staticpages")) return json(200, cat.staticPages());
    JsonObject d = q.is("GET", "/v3/customdimensions") ? cat.dims(String.valueOf(q.q("video"))) : null;
    if (d != null) return json(200, o("dimensions", d));
    // content
    if (q.is("GET", C + "/config")) return json(200, cat.contentConfig());
    if (q.is("GET", C + "/pages/start")) return json(200, cat.startPage());
    if (q.is("GET", C + "/pages/sport")) return json(200, cat.sportPage());
    if (q.is("GET", C + "/all-programs")) return json(200, cat.allPrograms());
    if (q.is("GET", C + "/search")) return json(200, cat.search(q.q("term")));
    if (q.is("GET", C + "/time")) return json(200, o("time", iso(System.currentTimeMillis())));
    if (q.is("GET", C + "/path/**")) {
      JsonObject p = cat.resolve(q.rest);
      return p == null ? json(404, o("type", "unresolved")) : json(200, p);
    }
    Catalog.Item it = q.is("GET", C + "/*/*") ? cat.items.get(q.v(1)) : null;
    if (q.is("GET", C + "/player/*") && it != null) return json(200, cat.playerPage(it));
    if (q.is("GET", C + "/streams/*") && it != null) {
      String hls = base + "/media/" + it.guid + "/master.m3u8";
      return json(200, o("streams", o("hls", hls), "embedded", o("prioritizedStreams", a(o("links", hrefs("stream", hls, "play", hls))))));
    }
    if (q.is("GET", C + "/adinfo/*")) return json(200, cat.adInfo(q.v(0), it));
    if (q.is("GET", C + "/series/*") || q.is("GET", C + "/series/*/seasons/*")) {
      JsonObject s = cat.findSeries(q.v(0));
      if (s != null) return json(200, cat.seriesPage(s, q.v.size() > 1 ? q.v(1) : null));
    }
    for (JsonObject th : list(data, "themes")) if (q.is("GET", C + "/themes/*") && q.v(0).equals(s(th, "id"))) return json(200, cat.themePage(th));
    if (q.is("GET", C + "/categories/*") || q.is("GET", C + "/channels/*")) {
      boolean ch = q.segs.get(3).equals("channels");
      JsonObject x = Catalog.find(ch ? cat.chans : cat.cats, q.v(0));
      if (x != null) return json(200, cat.groupPage(x, ch));
    }
    if (q.is("GET", C + "/channels")) {
      return json(200, o("componentName", "all-channels", "_links", Catalog.links(base + q.url.encodedPath()), "_embedded", o("channels", cat.groups(true))));
    }
    if (q.is("GET", C + "/continue-watching")) return json(200, continueWatching(null));
    if (q.is(null, C + "/users/*/**")) return userContent(q);
    if (q.is("GET", "/technotifier")) return json(200, cat.techNotices(q.q("section"), q.q("program")));
    // identity and program marks ("starred" marks are the favourites)
    if (q.is(null, I + "/**")) return identity(q, q.json());
    if (q.is(null, "/user-program-marks/quanero/*/users/*/mediaGuids/**") && !q.rest.isEmpty()) {
      MockResponse denied = auth(q, q.v(1));
      if (denied != null || !q.method.matches("PUT|DELETE")) return denied;
      Accounts.User u = acc.users.get(q.v(1));
      if (q.method.equals("PUT")) acc.mark(u, q.v(0), q.rest.get(0), System.currentTimeMillis());
      else u.marks.getOrDefault(q.v(0), new HashMap<>()).remove(q.rest.get(0));
      return status(204, "No Content");
    }
    // audience segments (Krux): the segments of this install and its opt-out status for the publisher asked about
    JsonObject krux = data.getAsJsonObject("krux");
    if (q.is("GET", "/krux/segments")) return json(200, o("body", o("segments", krux.get("segments"))));
    if (q.is("GET", "/krux/optout")) return json(200, o("body", o("status", o(String.valueOf(q.q("pubid")), b(krux, "optedOut") ? "OPTED_OUT" : "OPTED_IN"))));
    // client-stream statistics
    if (q.is("POST", "/clientstream/sessions")) return json(200, startSession(q.json()));
    if (q.is("POST", "/clientstream/sessions/*/events")) return streamEvent(sessions.get(q.v(0)), q.json());
    // ads, media, images, pixels, web pages
    if (q.is("GET", "/freewheel/ad/g/1")) return text(200, "text/html; charset=utf-8", adHtml(q));
    if (q.is("GET", "/freewheel/ad/impression")) return bytes("image/gif", GIF);
    if (q.is("GET", "/visitanalytics/hit.gif")) return bytes("image/gif", GIF);
    if (q.is("GET", "/media/*/*")) return media(cat.items.get(q.v(0)), q.v(1));
    if (q.is("GET", "/images/**")) return bytes("image/png", PNG);
    if (q.is("GET", "/web/**")) return text(200, "text/html; charset=utf-8", "<html><body><h1>Quanero</h1><p>/" + q.v(0) + "</p></body></html>");
    return null;
  }

  private MockResponse identity(Req q, JsonObject d) {
    if (q.is("POST", I + "/auth/pwd/users") || q.is("POST", I + "/auth/fb/users")) {
      boolean fb = q.segs.get(3).equals("fb");
      String fbt = s(d, "fbAccessToken", ""), err = fb && fbt.isEmpty() ? "INVALID_FB_TOKEN" : acc.checkNew(d, !fb);
      if (err == null && fb && acc.byFacebook(fbt) != null) err = "EMAIL_CONFLICT";
      if (err != null) return error(err.equals("EMAIL_CONFLICT") ? 409 : 400, err);
      return json(200, acc.login(acc.create(d, fb ? null : s(d, "password"), fb ? fbt : null, fb ? "FB" : "PWD")));
    }
    if (q.is("POST", I + "/auth/fb/sessions")) {
      Accounts.User u = acc.byFacebook(s(d, "fbAccessToken"));
      return u == null ? error(404, "USER_NOT_FOUND") : json(200, acc.login(u));
    }
    if (q.is("POST", I + "/auth/pwd/sessions")) {
      Accounts.User u = acc.byEmail(s(d, "email"));
      return u != null && u.password != null && u.password.equals(s(d, "password")) ? json(200, acc.login(u)) : error(401, "INVALID_CREDENTIALS");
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
      String uid = acc.resets.get(s(d, "passwordToken", "")), pw = s(d, "newPassword", "");
      if (uid == null || pw.length() < 8) return error(400, uid == null ? "INVALID_TOKEN" : "INVALID_PASSWORD");
      acc.resets.remove(s(d, "passwordToken"));
      acc.users.get(uid).password = pw;
      return text(200, "text/plain", "OK");
    }
    if (q.is("POST", I + "/auth/access-token/validate")) {
      Accounts.Token t = acc.token(s(d, "accessToken"));
      if (t == null || t.expires <= System.currentTimeMillis()) return t == null ? error(401, "INVALID_TOKEN") : expired();
      return json(200, o("data", o("userId", t.userId, "accessToken", t.name, "accessTokenExpiryEpochSeconds", t.expires / 1000)));
    }
    if (q.is("POST", I + "/auth/access-tokens")) {
      JsonObject r = acc.refresh(s(d, "refreshToken"));
      return r == null ? error(401, "INVALID_REFRESH_TOKEN") : json(200, r);
    }
    if (q.is("DELETE", I + "/auth/session")) {
      acc.logout(s(d, "refreshToken"));
      return text(200, "text/plain", "OK");
    }
    if (!q.is(null, I + "/users/*") && !q.is(null, I + "/users/*/*")) return null;
    MockResponse denied = auth(q, q.v(0));
    if (denied != null) return denied;
    Accounts.User u = acc.users.get(q.v(0));
    String op = q.method + " " + (q.v.size() > 1 ? q.v(1) : ""), email = s(d, "email");
    if (op.equals("GET ")) return json(200, o("data", u.d));
    if (op.equals("PUT password")) {
      if (u.password != null && !u.password.equals(s(d, "oldPassword"))) return error(401, "INVALID_OLD_PASSWORD");
      if (s(d, "newPassword", "").length() < 8) return error(400, "INVALID_NEW_PASSWORD");
      u.password = s(d, "newPassword");
      List<String> methods = strs(u.d, "loginMethods");
      if (!methods.contains("PWD")) methods.add("PWD");
      u.d.add("loginMethods", t(methods));
      return json(200, o("data", u.d));
    }
    // PATCH merges the fields given; PATCH email also needs the password
    if (op.equals("PATCH email") && (u.password == null || !u.password.equals(s(d, "password")))) return error(401, "INVALID_PASSWORD");
    if (!op.equals("PATCH email") && !op.equals("PATCH ")) return null;
    if (email != null && !email.equalsIgnoreCase(s(u.d, "email"))) {
      if (!Accounts.validEmail(email)) return error(400, "INVALID_EMAIL");
      if (acc.byEmail(email) != null) return error(409, "EMAIL_CONFLICT");
    }
    Map<String, String> names = Map.of("newsletter", "newsletters", "acceptedTermsAndCondition", "acceptedTermsAndConditions",
        "acceptedPrivacyPolicy", "acceptedPrivacyPolicies"); // update body -> user keys
    for (Map.Entry<String, JsonElement> e : d.entrySet()) {
      if (!e.getValue().isJsonNull() && !List.of("userId", "loginMethods", "password").contains(e.getKey())) {
        u.d.add(names.getOrDefault(e.getKey(), e.getKey()), e.getValue());
      }
    }
    return json(200, o("data", u.d));
  }

  /** Null when the request carries a live access token of this user. */
  private MockResponse auth(Req q, String userId) {
    Accounts.Token t = acc.token(q.r.getHeader("Authorization"));
    if (t == null) return error(401, "UNAUTHORIZED");
    if (t.expires <= System.currentTimeMillis()) return expired();
    return t.userId.equals(userId) && acc.users.containsKey(userId) ? null : error(403, "FORBIDDEN");
  }

  /** 401 with the reason phrase on which the app refreshes its token. */
  private static MockResponse expired() {
    return error(401, "TOKEN_EXPIRED").setStatus("HTTP/1.1 401 Token expired");
  }

  // ---- per-user content

  private MockResponse userContent(Req q) {
    MockResponse denied = auth(q, q.v(0));
    if (denied != null) return denied;
    Accounts.User u = acc.users.get(q.v(0));
    String what = q.method + " " + q.v(1);
    if (q.rest.size() == 2 && q.rest.get(0).equals("progress")) {
      List<JsonObject> l = new ArrayList<>();
      for (String g : q.rest.get(1).split(",")) {
        if (q.method.equals("DELETE")) u.progress.remove(g);
        else if (u.progress.containsKey(g)) l.add(Accounts.progressJson(g, u.progress.get(g)));
      }
      return q.method.equals("GET") ? json(200, o("_embedded", o("streamsProgress", l))) : status(204, "No Content");
    }
    if (what.equals("GET continue-watching")) return json(200, continueWatching(u));
    if (!what.equals("GET favourites")) return null;
    List<JsonObject> l = new ArrayList<>();
    for (String g : acc.marked(u, "starred")) {
      if (cat.series.containsKey(g)) l.add(cat.seriesProgram(cat.series.get(g)));
      else if (cat.items.containsKey(g)) l.add(cat.program(cat.items.get(g), false));
    }
    JsonObject b = Catalog.userBlock("favorites", "Mine favoritter", Catalog.links(base + q.url.encodedPath()));
    b.add("_embedded", o("programs", l));
    return json(200, b);
  }

  /** Unfinished progress, newest first, without guids marked (other than "starred") after it was saved; for a guest, the newest episodes. */
  private JsonObject continueWatching(Accounts.User u) {
    List<JsonObject> programs = new ArrayList<>(), progress = new ArrayList<>();
    List<Map.Entry<String, long[]>> l = new ArrayList<>(u == null ? List.of() : u.progress.entrySet());
    l.sort((x, y) -> Long.compare(y.getValue()[2], x.getValue()[2]));
    for (Map.Entry<String, long[]> e : l) {
      long[] p = e.getValue();
      boolean hidden = p[1] > 0 && p[0] >= 0.95 * p[1] || !cat.items.containsKey(e.getKey());
      for (Map.Entry<String, Map<String, Long>> m : u.marks.entrySet()) {
        hidden |= !m.getKey().equals("starred") && m.getValue().getOrDefault(e.getKey(), 0L) >= p[2];
      }
      if (hidden) continue;
      programs.add(cat.program(cat.items.get(e.getKey()), false));
      progress.add(Accounts.progressJson(e.getKey(), p));
    }
    // a guest gets the newest episodes, shown under the create-account upsell
    if (u == null) for (Catalog.Item it : cat.items(null, "episode", true).subList(0, 3)) programs.add(cat.program(it, false));
    JsonObject b = Catalog.userBlock("continueWatching", "Fortsæt med at se", Catalog.links(cat.c + "/continue-watching"));
    b.add("_embedded", o("programs", programs, "streamsProgress", progress));
    return b;
  }

  // ---- client stream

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
    return o("link", o("reportingUrl", o("href", "http://{mtg-api-domain}/clientstream/sessions/" + id + "/events", "method", "POST", "returnType", "json")),
        "data", o("correlationId", corr, "updateInterval", n(cs, "updateInterval", 10000), "reportAction", actions));
  }

  /** For a signed-in viewer the event's position becomes the stream progress of the media. */
  private MockResponse streamEvent(JsonObject session, JsonObject ev) {
    if (session == null) return error(404, "UNKNOWN_SESSION");
    List<String> names = strs(data.getAsJsonObject("clientStream"), "actions");
    int type = (int) n(ev, "actionType", 0);
    long pos = n(ev, "position", 0), dur = n(ev, "duration", 0);
    session.getAsJsonArray("events").add(o("action", type >= 1 && type <= names.size() ? names.get(type - 1) : "" + type,
        "position", pos, "duration", dur, "sequenceNumber", n(ev, "sequenceNumber", 0)));
    Accounts.User u = acc.users.get(s(session, "userId", ""));
    if (u != null && !b(session, "isAnonymous") && pos > 0 && dur > 1) u.progress.put(s(session, "mediaGuid"), new long[]{pos, dur, System.currentTimeMillis()});
    return json(200, o("sequenceNumber", n(ev, "sequenceNumber", 0)));
  }

  // ---- ads and media

  /** FreeWheel display ad: pixel, then a span with the linked pause ad (or sponsor banner); none for an unknown caid. */
  private String adHtml(Req q) {
    String caid = q.q("caid"), query = String.valueOf(q.url.query());
    if (caid == null || !cat.items.containsKey(caid) && cat.findSeries(caid) == null) return "";
    boolean sponsor = query.toLowerCase(Locale.ROOT).contains("sponsor") || query.contains("300x60") || "300".equals(q.q("w"));
    String kind = sponsor ? "sponsor" : "pause", size = sponsor ? "300x60" : "1280x720";
    return "<html><head><title>FreeWheel</title></head>\n<body><img src=\"" + base + "/freewheel/ad/impression?caid=" + caid + "&slot=" + kind
        + "\" width=\"1\" height=\"1\"/><span class=\"" + kind + "\">\n<a href=\"" + base + "/web/annonce/" + kind + "/" + caid
        + "\"><img src=\"" + base + "/images/ad-" + kind + "/" + caid + "/" + size + ".png\"/></a>\n</span></body></html>\n";
  }

  /**
   * HLS: 10-second MPEG-TS segments over the program's length, each a PAT, a PMT naming one timed ID3
   * metadata stream (needs no decoder, so a player can prepare and play it), one empty ID3 tag and null packets.
   */
  private MockResponse media(Catalog.Item it, String file) {
    if (it == null || !file.matches("master\\.m3u8|seg\\d+\\.ts")) return error(404, "NOT_FOUND");
    if (b(it.d, "geoBlocked")) return error(403, "GEO_BLOCKED");
    if (file.endsWith(".ts")) {
      byte[] ts = new byte[188 * 8];
      Arrays.fill(ts, (byte) 0xFF);
      for (int i = 0; i < ts.length; i += 188) { ts[i] = 0x47; ts[i + 1] = 0x1F; ts[i + 3] = 0x10; }
      psi(ts, 0, 0, new int[]{0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0}); // PAT: program 1, PMT on PID 0x1000
      psi(ts, 188, 0x1000, new int[]{0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE1, 0, 0xF0, 0, 0x15, 0xE1, 0, 0xF0, 0}); // PMT: ID3 on PID 0x100
      long pts = 90000L * (10 * Long.parseLong(file.replaceAll("\\D", "")) + 1); // one empty ID3 tag 1 s into the segment
      int[] pes = {0, 0, 1, 0xBD, 0, 18, 0x84, 0x80, 5, (int) (0x21 | pts >> 29 & 0x0E), (int) (pts >> 22 & 0xFF), (int) (pts >> 14 & 0xFE | 1),
          (int) (pts >> 7 & 0xFF), (int) (pts << 1 & 0xFE | 1), 'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0};
      ts[377] = 0x41; // PUSI, PID 0x100
      ts[379] = 0x30; // adaptation field (stuffing) and payload
      ts[380] = (byte) (183 - pes.length);
      ts[381] = 0;
      for (int i = 0; i < pes.length; i++) ts[376 + 188 - pes.length + i] = (byte) pes[i];
      return bytes("video/mp2t", ts);
    }
    StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
    // each segment its own discontinuity, so a player that seeks never waits on the timestamps of an earlier one
    for (long i = 0; i < (cat.dur(it) + 9999) / 10000; i++) sb.append(i == 0 ? "" : "#EXT-X-DISCONTINUITY\n").append("#EXTINF:10.0,\nseg").append(i).append(".ts\n");
    return text(200, "application/vnd.apple.mpegurl", sb.append(it.type.equals("live") ? "" : "#EXT-X-ENDLIST\n").toString());
  }

  /** Writes a PSI section (with its CRC-32/MPEG-2) as the payload of the TS packet at off, PID pid. */
  private static void psi(byte[] ts, int off, int pid, int[] section) {
    ts[off + 1] = (byte) (0x40 | pid >> 8);
    ts[off + 2] = (byte) pid;
    ts[off + 4] = 0; // pointer field
    int crc = 0xFFFFFFFF, p = off + 5;
    for (int v : section) {
      ts[p++] = (byte) v;
      crc ^= v << 24;
      for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
    }
    for (int k = 3; k >= 0; k--) ts[p++] = (byte) (crc >> 8 * k);
    Arrays.fill(ts, p, off + 188, (byte) 0xFF);
  }

  // ---- responses

  private static MockResponse status(int code, String reason) {
    return new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason);
  }

  private static MockResponse json(int code, JsonElement body) {
    return text(code, "application/json; charset=utf-8", G.toJson(body));
  }

  /** An error both of the app's decoders read: identity {"error":{...}} and CMS {"msg":...}. */
  private static MockResponse error(int code, String errorCode) {
    return json(code, o("error", o("statusCode", "" + code, "errorCode", errorCode), "msg", errorCode));
  }

  private static MockResponse text(int code, String type, String body) {
    String reason = Map.of(200, "OK", 400, "Bad Request", 401, "Unauthorized", 403, "Forbidden", 404, "Not Found", 409, "Conflict").get(code);
    return status(code, reason).setHeader("Content-Type", type).setBody(body);
  }

  private static MockResponse bytes(String type, byte[] b) {
    return status(200, "OK").setHeader("Content-Type", type).setBody(new Buffer().write(b));
  }
}
