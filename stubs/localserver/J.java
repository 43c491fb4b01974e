package localserver;

import com.google.gson.*;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;

/** JSON helpers of the local stand-in server (see LocalServer). */
final class J {
  static final Gson G = new GsonBuilder().disableHtmlEscaping().create();

  private J() {
  }

  /** An object from key/value pairs; null values are left out. */
  static JsonObject o(Object... kv) {
    return with(new JsonObject(), kv);
  }

  static JsonObject with(JsonObject j, Object... kv) {
    for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], t(kv[i + 1]));
    return j;
  }

  /** An object of links: each value becomes {"href": value}. */
  static JsonObject hrefs(String... kv) {
    JsonObject j = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) j.add(kv[i], href(kv[i + 1]));
    return j;
  }

  static JsonElement t(Object v) {
    return v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v);
  }

  static JsonArray a(Object... items) {
    return t(Arrays.asList(items)).getAsJsonArray();
  }

  static JsonObject href(String h) {
    return o("href", h);
  }

  static String s(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  static String s(JsonObject o, String k, String def) {
    return s(o, k) == null ? def : s(o, k);
  }

  static long n(JsonObject o, String k, long def) {
    return s(o, k) == null ? def : o.get(k).getAsLong();
  }

  static boolean b(JsonObject o, String k) {
    return "true".equals(s(o, k));
  }

  static List<JsonObject> list(JsonObject o, String k) {
    List<JsonObject> r = new ArrayList<>();
    for (JsonElement e : o != null && o.has(k) ? o.getAsJsonArray(k) : new JsonArray()) r.add(e.getAsJsonObject());
    return r;
  }

  static List<String> strs(JsonObject o, String k) {
    List<String> r = new ArrayList<>();
    for (JsonElement e : o != null && o.has(k) ? o.getAsJsonArray(k) : new JsonArray()) r.add(e.getAsString());
    return r;
  }

  /** UTC without millis (2024-06-01T10:00:00Z): read right by the app's date adapter and by plain Gson. */
  static String iso(long ms) {
    return Instant.ofEpochMilli(ms).truncatedTo(ChronoUnit.SECONDS).toString();
  }
}
