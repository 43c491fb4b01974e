package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static localserver.J.*;

/**
 * Per-user state of the local stand-in server (see LocalServer): users, passwords, Facebook tokens,
 * access, refresh and password-reset tokens, program marks ("starred" = favourites) and stream
 * progress, in memory, starting from the "users" of data.json.
 */
final class Accounts {
  /** A user as the app sees it (d, without password), and what the server keeps beside it. */
  static final class User {
    JsonObject d;
    String password, fbToken;
    final Map<String, Map<String, Long>> marks = new HashMap<>();
    final Map<String, long[]> progress = new LinkedHashMap<>(); // guid -> position ms, duration ms, saved at ms
  }

  static final class Token {
    final String name, userId, refresh;
    long expires;

    Token(String name, String userId, String refresh, long expires) {
      this.name = name; this.userId = userId; this.refresh = refresh; this.expires = expires;
    }
  }

  final Map<String, User> users = new LinkedHashMap<>();
  final Map<String, Token> access = new HashMap<>();
  final Map<String, String> refresh = new HashMap<>(), resets = new HashMap<>(), lastReset = new HashMap<>();
  long tokenMillis;
  private int nextId = 2000;

  Accounts(JsonObject data) {
    tokenMillis = Long.getLong("quanero.server.tokenSeconds", n(data, "tokenSeconds", 3600)) * 1000;
    long now = System.currentTimeMillis();
    for (JsonObject seed : list(data, "users")) {
      User u = create(seed.deepCopy(), s(seed, "password"), s(seed, "fbAccessToken"), null);
      for (String g : strs(seed, "starred")) mark(u, "starred", g, now);
      for (long[] p : seed.has("progress") ? G.fromJson(seed.get("progress"), long[][].class) : new long[0][]) u.progress.put("" + p[0], new long[]{p[1], p[2], now});
    }
  }

  /** Stores a user; the server owns userId, id and loginMethods. */
  User create(JsonObject d, String password, String fbToken, String method) {
    for (String k : new String[]{"password", "fbAccessToken", "starred", "progress"}) d.remove(k);
    if (!d.has("userId")) d.addProperty("userId", "u-" + nextId++);
    if (method != null) d.add("loginMethods", a(method));
    User u = new User();
    u.d = d;
    u.password = password;
    u.fbToken = fbToken;
    users.put(s(d, "userId"), u);
    return u;
  }

  User byEmail(String email) {
    for (User u : users.values()) if (email != null && email.equalsIgnoreCase(s(u.d, "email"))) return u;
    return null;
  }

  User byFacebook(String token) {
    for (User u : users.values()) if (token != null && token.equals(u.fbToken)) return u;
    return null;
  }

  static boolean validEmail(String e) {
    return e != null && e.trim().length() > 4 && e.contains("@") && e.lastIndexOf('.') > e.indexOf('@');
  }

  /** The error code for a user to be registered, or null when it may be. */
  String checkNew(JsonObject d, boolean needPassword) {
    JsonElement address = d.get("address");
    String pc = address != null && address.isJsonObject() ? s(address.getAsJsonObject(), "postalCode") : null;
    if (s(d, "email") == null || s(d, "givenName") == null || s(d, "familyName") == null) return "ALL_FIELDS_NOT_SET";
    if (!validEmail(s(d, "email"))) return "INVALID_EMAIL";
    if (needPassword && s(d, "password", "").length() < 8) return "INVALID_PASSWORD";
    if (s(d, "givenName", "").isBlank()) return "INVALID_GIVEN_NAME";
    if (s(d, "familyName", "").isBlank()) return "INVALID_FAMILY_NAME";
    if (pc != null && !pc.trim().matches("[0-9 ]+")) return "INVALID_POSTAL_CODE";
    return byEmail(s(d, "email")) != null ? "EMAIL_CONFLICT" : null;
  }

  /** The login answer: the user with a new refresh token and a new access token. */
  JsonObject login(User u) {
    String rt = "rt-" + UUID.randomUUID();
    refresh.put(rt, s(u.d, "userId"));
    Token t = issue(s(u.d, "userId"), rt);
    return o("data", o("userData", u.d, "accessToken", t.name, "refreshToken", rt, "accessTokenExpiryEpochSeconds", t.expires / 1000));
  }

  Token issue(String userId, String rt) {
    Token t = new Token("at-" + UUID.randomUUID(), userId, rt, System.currentTimeMillis() + tokenMillis);
    access.put(t.name, t);
    return t;
  }

  /** A new access token for a refresh token; null when the refresh token is unknown or ended. */
  JsonObject refresh(String rt) {
    String uid = rt == null ? null : refresh.get(rt);
    if (uid == null || !users.containsKey(uid)) return null;
    Token t = issue(uid, rt);
    return o("data", o("accessToken", t.name, "accessTokenExpiryEpochSeconds", t.expires / 1000));
  }

  /** Ends the session: the refresh token and the access tokens issued from it. */
  void logout(String rt) {
    if (rt != null && refresh.remove(rt) != null) access.values().removeIf(t -> rt.equals(t.refresh));
  }

  /** The token of "MTG-AT <token>" (or of a bare token); null when unknown. */
  Token token(String header) {
    return header == null ? null : access.get(header.startsWith("MTG-AT ") ? header.substring(7).trim() : header.trim());
  }

  void expireAll() {
    for (Token t : access.values()) t.expires = 0;
  }

  String resetToken(String email) {
    User u = byEmail(email);
    if (u == null) return null;
    String t = "reset-" + UUID.randomUUID().toString().substring(0, 8);
    resets.put(t, s(u.d, "userId"));
    lastReset.put(email.toLowerCase(Locale.ROOT), t);
    return t;
  }

  void mark(User u, String type, String guid, long at) {
    u.marks.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(guid, at);
  }

  /** Guids with this mark, newest first. */
  List<String> marked(User u, String type) {
    List<Map.Entry<String, Long>> l = new ArrayList<>(u.marks.getOrDefault(type, Map.of()).entrySet());
    l.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
    List<String> r = new ArrayList<>();
    for (Map.Entry<String, Long> e : l) r.add(e.getKey());
    return r;
  }

  static JsonObject progressJson(String guid, long[] p) {
    double elapsed = p[1] > 0 ? Math.min(1.0, (double) p[0] / p[1]) : 0;
    return o("guid", guid, "position", p[0], "elapsed", elapsed, "duration", p[1], "timestamp", p[2], "streamState", elapsed >= 0.95 ? 2 : 1);
  }
}
