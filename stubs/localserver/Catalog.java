package localserver;

import com.google.gson.JsonObject;

import java.util.*;

import static localserver.J.*;

/**
 * Content side of the local stand-in server (see LocalServer): the content config, pages, programs,
 * ad info and tracking data the app reads, built from data.json. Times count from when it was built.
 */
final class Catalog {
  static final long MIN = 60_000L, DAY = 86_400_000L;

  final String base, c;
  final JsonObject data;
  final long t0 = System.currentTimeMillis();
  final Map<String, JsonObject> series = new LinkedHashMap<>(), cats = new LinkedHashMap<>(), chans = new LinkedHashMap<>();
  final Map<String, Item> items = new LinkedHashMap<>();

  /** Something playable: an episode or clip of a series, a live event or a sport clip. */
  static final class Item {
    final JsonObject d, series, season;
    final String type, guid;
    final int no;

    Item(JsonObject d, String type, JsonObject series, JsonObject season, int no) {
      this.d = d; this.type = type; this.series = series; this.season = season; this.no = no;
      guid = s(d, "guid");
    }
  }

  Catalog(String base, JsonObject data) {
    this.base = base;
    this.c = base + "/quanero-content/v1/dk";
    this.data = data;
    for (JsonObject x : list(data, "categories")) cats.put(s(x, "guid"), x);
    for (JsonObject x : list(data, "channels")) chans.put(s(x, "guid"), x);
    for (JsonObject se : list(data, "series")) {
      series.put(s(se, "guid"), se);
      for (JsonObject sn : list(se, "seasons")) {
        int i = 0;
        for (JsonObject e : list(sn, "episodes")) add(new Item(e, "episode", se, sn, ++i));
        i = 0;
        for (JsonObject e : list(sn, "clips")) add(new Item(e, "clip", se, sn, ++i));
      }
    }
    for (JsonObject l : list(data, "live")) add(new Item(l, "live", series.get(s(l, "series")), null, 0));
    for (JsonObject l : list(data, "sportClips")) add(new Item(l, "sportClip", null, null, 0));
  }

  private void add(Item it) {
    items.put(it.guid, it);
  }

  long start(Item it) {
    return it.type.equals("live") ? t0 + n(it.d, "startsInMinutes", 0) * MIN : t0 - n(it.d, "daysAgo", 0) * DAY;
  }

  long dur(Item it) {
    return it.type.equals("live") ? n(it.d, "durationMinutes", 60) * MIN : n(it.d, "durationSec", 60) * 1000;
  }

  String img(String kind, String id) {
    return base + "/images/" + kind + "/" + id + "/{width}x{height}.png";
  }

  String seriesUrl(JsonObject s) {
    return c + "/series/" + s(s, "slug");
  }

  String dimsUrl(String guid) {
    return base + "/v3/customdimensions?style=quanero&video=" + guid;
  }

  static String name(Map<String, JsonObject> m, String guid) {
    return s(m.get(guid), "name");
  }

  static String seasonTitle(JsonObject sn) {
    return sn == null ? null : s(sn, "title", "Sæson " + n(sn, "number", 1));
  }

  static String channelOf(Item it) {
    return s(it.d, "channel", it.series == null ? "2" : s(it.series, "channel"));
  }

  static String combined(Item it) {
    String t = s(it.d, "title");
    if (it.season == null || "one_off".equals(s(it.series, "flag"))) return t;
    if (it.type.equals("clip")) return s(it.series, "title") + " - " + t;
    return s(it.series, "title") + " - " + seasonTitle(it.season) + " - Afsnit " + it.no;
  }

  static String slugify(String name) {
    return name.toLowerCase(Locale.ROOT).replace("æ", "ae").replace("ø", "oe").replace("å", "aa").replaceAll("[^a-z0-9]+", "-");
  }

  JsonObject findSeries(String key) {
    for (JsonObject s : series.values()) if (key.equals(s(s, "guid")) || key.equals(s(s, "slug"))) return s;
    return null;
  }

  static JsonObject find(Map<String, JsonObject> m, String key) {
    for (JsonObject x : m.values()) if (key.equals(s(x, "guid")) || key.equals(slugify(s(x, "name")))) return x;
    return null;
  }

  /** Items of one type, of one series (null: any), newest first when asked. */
  List<Item> items(JsonObject s, String type, boolean newest) {
    List<Item> r = new ArrayList<>();
    for (Item it : items.values()) if (it.type.equals(type) && (s == null || it.series == s)) r.add(it);
    if (newest) r.sort(Comparator.comparingLong(this::start).reversed());
    return r;
  }

  Item next(Item it) {
    if (it.season == null) return null;
    List<Item> l = items(it.series, it.type, false);
    int i = l.indexOf(it);
    return i + 1 < l.size() ? l.get(i + 1) : null;
  }

  /** Series sharing a category; else up to three others. */
  List<JsonObject> similar(JsonObject s) {
    List<JsonObject> r = new ArrayList<>();
    for (JsonObject o : series.values()) {
      if (o != s && !Collections.disjoint(strs(o, "categories"), strs(s, "categories"))) r.add(o);
    }
    if (r.isEmpty()) for (JsonObject o : series.values()) if (o != s && r.size() < 3) r.add(o);
    return r;
  }

  // ---- JSON pieces

  JsonObject images(String g) {
    JsonObject o = new JsonObject();
    for (String k : "landscape boxart logo logoDark playerPoster seasonImage sportClipPoster".split(" ")) o.add(k, href(img(k, g)));
    return o;
  }

  static JsonObject tag(String guid, Map<String, JsonObject> m) {
    return o("guid", guid, "title", name(m, guid), "value", guid);
  }

  List<JsonObject> catTags(JsonObject s) {
    List<JsonObject> r = new ArrayList<>();
    for (String g : strs(s, "categories")) r.add(tag(g, cats));
    return r;
  }

  /** Block links: the six of the app's PageLinks (all self), plus extra name/URL pairs. */
  static JsonObject links(String self, String... extra) {
    JsonObject l = hrefs(extra);
    for (String k : "self content image season theme adInfo".split(" ")) l.add(k, href(self));
    return l;
  }

  /** What series and playable programs share. */
  JsonObject base(String type, String g, String title, String ch, String syn, List<String> flags, JsonObject s) {
    return o("type", type, "guid", g, "programId", Long.parseLong(g), "title", title, "channelId", ch, "synopsis", o("long", syn, "short", syn),
        "images", images(g), "flags", flags, "channels", a(tag(ch, chans)), "categories", catTags(s), "parentalRating", s(s, "parentalRating"));
  }

  JsonObject seriesProgram(JsonObject s) {
    String g = s(s, "guid"), flag = s(s, "flag");
    int seasons = list(s, "seasons").size();
    List<Item> eps = items(s, "episode", false);
    Item last = eps.isEmpty() ? null : eps.get(eps.size() - 1);
    return with(base("series", g, s(s, "title"), s(s, "channel"), s(s, "synopsis"), flag == null ? List.of() : List.of(flag), s),
        "numberOfSeasons", seasons, "tags", flag == null ? null : a(o("guid", "temporal_context", "title", flag, "value", "2")),
        "series", o("numberOfSeasons", seasons, "featureBoxPromo", s(s, "label"), "contextualLabel", s(s, "label"),
            "latestVideo", last == null ? null : o("id", last.guid, "title", s(last.d, "title"), "publishedAt", iso(start(last)),
                "episodeNumber", last.no, "seasonNumber", n(last.season, "number", 1))),
        "_links", hrefs("series", seriesUrl(s), "self", seriesUrl(s), "tracking", dimsUrl(g)));
  }

  /** A program; full adds the _embedded ad info, tracking and recommendations of the player page. */
  JsonObject program(Item it, boolean full) {
    JsonObject d = it.d, s = it.series;
    String g = it.guid, title = s(d, "title"), syn = s(d, "preamble", s(s, "synopsis")), ch = channelOf(it);
    long dur = dur(it), start = start(it), avail = it.type.equals("live") ? t0 - DAY : start;
    List<String> flags = strs(d, "flags");
    if (it.type.equals("live")) flags.add("is_live");
    if ("one_off".equals(s(s, "flag"))) flags.add("one_off");
    JsonObject p = with(base(it.type, g, title, ch, syn, flags, s), "combinedTitle", combined(it),
        "availability", o("start", iso(avail), "end", iso(avail + 365 * DAY)),
        "video", o("duration", o("milliseconds", dur, "readable", (dur / MIN) + " min"),
            "loginRequired", flags.contains("login_required") ? o("upsellText", "Log ind og se " + title + " gratis",
                "imageLandscape", href(img("landscape", g))) : null),
        "_links", hrefs("play", c + "/player/" + g, "streamLink", c + "/streams/" + g, "streamProgress", c + "/users/{userId}/progress/" + g,
            "tracking", dimsUrl(g), "series", s == null ? null : seriesUrl(s), "self", c + "/player/" + g, "adInfo", c + "/adinfo/" + g));
    if (it.season != null) {
      p.add("episode", o("seriesTitle", s(s, "title"), "seriesId", s(s, "guid"), "episodeNumber", it.no,
          "seasonNumber", n(it.season, "number", 1), "seasonTitle", s(it.season, "title"),
          "extraMaterialsCount", list(it.season, "clips").size()));
    } else if (s != null) {
      // a live broadcast of a series: its series, and itself as the series' latest video
      p.add("episode", o("seriesTitle", s(s, "title"), "seriesId", s(s, "guid")));
      p.add("series", o("latestVideo", o("id", g, "title", title, "publishedAt", iso(start))));
    }
    if (it.type.equals("live") || it.type.equals("episode")) p.add("broadcast", o("airAt", iso(start), "endAt", iso(start + dur)));
    if (d.has("sport")) {
      p.add("sportClip", o("preamble", syn, "text", syn, "sportTags", o("programType", it.type,
          "sport", o("name", s(d, "sport"), "slug", slugify(s(d, "sport"))),
          "competition", o("name", s(d, "competition"), "slug", slugify(s(d, "competition", ""))))));
    }
    if (full) p.add("_embedded", o("adInfo", adInfo(g, it), "tracking", tracking(it), "playerRecommendations", recs(it)));
    return p;
  }

  /** FreeWheel settings of a program, or of a series (its sponsor banner) when it is null. */
  JsonObject adInfo(String id, Item it) {
    JsonObject ads = data.getAsJsonObject("ads"), s = it != null ? it.series : findSeries(id);
    long sec = it == null ? 0 : dur(it) / 1000;
    List<Long> cues = it != null && it.type.equals("episode") && sec >= 1200 ? List.of(sec / 3, 2 * sec / 3) : List.of();
    return o("type", "adInfo", "_links", o("self", href(c + "/adinfo/" + id)), "_embedded", o("adBlockerBlocker", o("enabled", false),
        "freewheel", o("videoAssetId", id, "serverUrl", base + "/freewheel", "networkId", s(ads, "networkId"),
            "siteSectionNetworkId", s(ads, "networkId"), "siteSectionId", s(ads, "siteSection") + "_" + (it == null ? "format" : it.type),
            "profileId", s(ads, "profileId"), "showPrerolls", it != null, "showMidrolls", !cues.isEmpty(), "showPostrolls", it != null,
            "showOverlays", false, "midrollCuepoints", cues, "videoLiveDuration", it != null && it.type.equals("live") ? sec : 0,
            "adRequestKeyValues", o("_pbformat", s == null ? "sport" : s(s, "slug"),
                "_pbseason", it == null || it.season == null ? "" : "" + n(it.season, "number", 1)))));
  }

  /** Custom dimensions of a program or series guid; null when unknown. */
  JsonObject dims(String g) {
    Item it = items.get(g);
    JsonObject s = it != null ? it.series : series.get(g);
    if (it == null && s == null) return null;
    List<String> cs = strs(s, "categories");
    return o("title", it != null ? s(it.d, "title") : s(s, "title"), "format", s(s, "title"),
        "category", cs.isEmpty() ? "Sport" : name(cats, cs.get(0)), "videoType", it == null ? "series" : it.type,
        "videoLength", it == null ? null : "" + dur(it) / 1000, "episode", it == null || it.no == 0 ? null : "" + it.no,
        "channel", name(chans, it != null ? channelOf(it) : s(s, "channel")), "assetId", g);
  }

  JsonObject tracking(Item it) {
    Item nx = next(it);
    JsonObject s = it.series;
    boolean live = it.type.equals("live");
    long sec = dur(it) / 1000, now = System.currentTimeMillis();
    return o("_embedded", o("googleAnalytics", o("customDimensions", dims(it.guid)),
        "gallup", o("stream", "quanero/" + (s == null ? "sport" : s(s, "slug")), "cq", it.guid, "ct", live ? "live" : "vod"),
        "comscore", o("customerC2", 1000000, "live", live),
        "clientStream", o("base", base + "/clientstream", "brand", "quanero", "mtgApiDomain", base.substring(7), "data", o(
            "mediaGuid", it.guid, "productGuid", it.guid, "seriesGuid", s == null ? "" : s(s, "guid"),
            "nextEpisodeProductGuid", nx == null ? "" : nx.guid, "title", combined(it), "duration", sec,
            "isLiveNow", live && start(it) <= now && now < start(it) + dur(it), "mainContentStart", 0, "mainContentEnd", sec,
            "productType", it.type, "programType", live ? 2 : 1, "sectionType", 1, "deviceKey", "android", "deviceId", "",
            "isAnonymous", true, "userId", ""))));
  }

  JsonObject recs(Item it) {
    Item nx = next(it);
    List<JsonObject> sug = new ArrayList<>();
    if (it.series != null) {
      for (JsonObject s : similar(it.series)) {
        sug.add(o("title", s(s, "title"), "description", s(s, "synopsis"), "_links", hrefs("series", seriesUrl(s)),
            "image", href(img("landscape", s(s, "guid"))), "flags", a(), "channels", a(tag(s(s, "channel"), chans))));
      }
    }
    return o("data", o("creditsCuepoint", it.type.equals("episode") ? 20 : 0),
        "pushNext", nx == null ? null : o("combinedTitle", combined(nx), "image", href(img("landscape", nx.guid)),
            "_links", hrefs("play", c + "/player/" + nx.guid, "tracking", dimsUrl(nx.guid)),
            "motherSeason", Long.parseLong(s(nx.season, "guid"))),
        "suggestionsBlock", o("title", "Mere som dette", "suggestions", sug));
  }

  /** A category or channel tile (CategoryChannel). */
  JsonObject group(JsonObject x, boolean channel) {
    String g = s(x, "guid"), url = c + (channel ? "/channels/" : "/categories/") + g, id = (channel ? "channel-" : "category-") + g;
    return o("guid", g, "name", s(x, "name"), "country", "dk", "description", s(x, "description"),
        "images", hrefs("bug", img("bug", id), "bugDark", img("bugDark", id), "logo", img("logo", id), "image", img("image", id)),
        "_links", links(url, "primaryPage", url, "secondaryPage", url));
  }

  List<JsonObject> groups(boolean channel) {
    List<JsonObject> r = new ArrayList<>();
    for (JsonObject x : (channel ? chans : cats).values()) r.add(group(x, channel));
    return r;
  }

  // ---- pages

  JsonObject page(String type, String self, List<JsonObject> blocks) {
    // each block has a slug: the app updates its user-content rows by it
    for (JsonObject b : blocks) if (!b.has("slug")) b.addProperty("slug", s(b, "componentName"));
    return o("type", type, "_links", o("self", href(self)), "_embedded", o("quaneroBlocks", blocks));
  }

  /** A block of programs; titleKey (mediaFeed, sportBlock, ...) may be null. */
  JsonObject blk(String comp, String titleKey, String title, List<JsonObject> programs, String self) {
    JsonObject b = o("componentName", comp, "_links", links(self), "_embedded", o("programs", programs));
    if (titleKey != null) b.add(titleKey, o("title", title));
    return b;
  }

  List<JsonObject> seriesWhere(String flag, String category) {
    List<JsonObject> r = new ArrayList<>();
    for (JsonObject s : series.values()) {
      if ((flag == null || b(s, flag)) && (category == null || strs(s, "categories").contains(category))) r.add(seriesProgram(s));
    }
    return r;
  }

  List<JsonObject> programs(List<Item> l) {
    List<JsonObject> r = new ArrayList<>();
    for (Item it : l) r.add(program(it, false));
    return r;
  }

  static JsonObject userBlock(String comp, String title, JsonObject links) {
    return o("componentName", comp, "dataType", "userContent", "userContent", o("title", title), "_links", links, "_embedded", o("programs", a()));
  }

  JsonObject themeBlock(JsonObject th, String comp) {
    String id = s(th, "id");
    List<JsonObject> ps = new ArrayList<>();
    for (String g : strs(th, "series")) if (series.containsKey(g)) ps.add(seriesProgram(series.get(g)));
    return o("componentName", comp, "theme", o("id", id, "title", s(th, "title"), "images", images("theme-" + id)),
        "_links", links(c + "/themes/" + id), "_embedded", o("programs", ps));
  }

  JsonObject startPage() {
    String self = c + "/pages/start", cw = c + "/users/{userId}/continue-watching", fav = c + "/users/{userId}/favourites";
    List<JsonObject> bl = new ArrayList<>(), latest = programs(items(null, "episode", true));
    bl.add(blk("feature-box", null, null, seriesWhere("featured", null), self));
    // a guest sees the newest episodes here (under the create-account upsell); a signed-in user's own list replaces them
    JsonObject cwb = userBlock("continueWatching", "Fortsæt med at se", links(self, "streamLink", cw, "userSpecific", cw, "generic", c + "/continue-watching"));
    cwb.add("_embedded", o("programs", latest.subList(0, Math.min(3, latest.size()))));
    bl.add(cwb);
    bl.add(userBlock("favorites", "Mine favoritter", links(self, "streamLink", fav, "userSpecific", fav, "generic", fav)));
    bl.add(blk("latest-episodes", "mediaFeed", "Nyeste afsnit", latest.subList(0, Math.min(12, latest.size())), self));
    for (JsonObject th : list(data, "themes")) bl.add(themeBlock(th, "theme"));
    bl.add(blk("editors-choice", "mediaFeed", "Redaktionens valg", seriesWhere("editorsChoice", null), self));
    bl.add(o("componentName", "all-categories", "categoryList", o("title", "Kategorier"), "_links", links(self), "_embedded", o("categories", groups(false))));
    bl.add(o("componentName", "all-channels", "channelList", o("title", "Kanaler"), "_links", links(self), "_embedded", o("channels", groups(true))));
    return page("start", self, bl);
  }

  JsonObject sportPage() {
    String self = c + "/pages/sport";
    List<Item> live = items(null, "live", true);
    Collections.reverse(live);
    JsonObject clips = blk("clips-highlighted", "sportBlock", "Højdepunkter", List.of(), self);
    clips.add("_embedded", o("sportClips", programs(items(null, "sportClip", true))));
    return page("sport", self, List.of(blk("sport-feature-box", "sportBlock", "Live", programs(live.subList(0, Math.min(1, live.size()))), self),
        blk("sport-live", "sportBlock", "Live og kommende", programs(live), self), clips,
        blk("sport-shows", "mediaFeed", "Sportsprogrammer", seriesWhere(null, "12"), self)));
  }

  JsonObject allPrograms() {
    List<JsonObject> ps = seriesWhere(null, null), catList = new ArrayList<>();
    ps.sort(Comparator.comparing(p -> s(p, "title")));
    for (JsonObject x : cats.values()) catList.add(o("guid", s(x, "guid"), "name", s(x, "name")));
    String self = c + "/all-programs";
    return page("allPrograms", self, List.of(o("componentName", "all-programs", "allPrograms", o("categories", catList, "channels", groups(true)),
        "_links", links(self), "_embedded", o("programs", ps))));
  }

  JsonObject themePage(JsonObject th) {
    List<Item> eps = new ArrayList<>();
    for (Item it : items(null, "episode", true)) if (strs(th, "series").contains(s(it.series, "guid"))) eps.add(it);
    return page("theme", c + "/themes/" + s(th, "id"), List.of(themeBlock(th, "theme"),
        blk("theme-latest-episodes", "mediaFeed", "Nyeste afsnit", programs(eps), c + "/themes/" + s(th, "id"))));
  }

  /** A category or channel page. */
  JsonObject groupPage(JsonObject x, boolean channel) {
    String kind = channel ? "channel" : "category", g = s(x, "guid"), self = c + (channel ? "/channels/" : "/categories/") + g;
    List<JsonObject> ps = new ArrayList<>();
    for (JsonObject s : series.values()) {
      if (channel ? g.equals(s(s, "channel")) : strs(s, "categories").contains(g)) ps.add(seriesProgram(s));
    }
    return page(kind, self, List.of(o("componentName", kind + "-header", kind, group(x, channel), "_links", links(self)),
        blk("series-by-" + kind, "mediaFeed", s(x, "name"), ps, self)));
  }

  /** A series page for one season (null: the latest): header, tabs of episodes and clips, similar series. */
  JsonObject seriesPage(JsonObject s, String seasonGuid) {
    List<JsonObject> seasons = list(s, "seasons"), seasonList = new ArrayList<>(), tabs = new ArrayList<>(), sim = new ArrayList<>();
    JsonObject season = seasons.get(seasons.size() - 1);
    for (JsonObject sn : seasons) {
      if (s(sn, "guid").equals(seasonGuid)) season = sn;
      seasonList.add(o("guid", Long.parseLong(s(sn, "guid")), "title", s(sn, "title"), "tvSeasonNumber", n(sn, "number", 1)));
    }
    String g = s(s, "guid"), self = seriesUrl(s) + (seasonGuid == null ? "" : "/seasons/" + seasonGuid);
    JsonObject header = o("componentName", "header", "seriesHeader", o("guid", g, "channelId", s(s, "channel"),
        "seasonId", Long.parseLong(s(season, "guid")), "title", s(s, "title"), "slug", s(s, "slug"), "summary", s(s, "synopsis"),
        "contextualLabel", s(s, "label"), "seasons", seasonList, "flag", s(s, "flag")),
        "_links", with(links(self), "image", href(img("landscape", g)), "season", href(seriesUrl(s) + "/seasons/{seasonGuid}"),
            "adInfo", href(c + "/adinfo/" + g)));
    List<Item> eps = new ArrayList<>(), clips = new ArrayList<>();
    for (Item it : items.values()) if (it.season == season) (it.type.equals("clip") ? clips : eps).add(it);
    tabs.add(blk("group-episodes", "mediaFeed", "Afsnit", programs(eps), self));
    if (!clips.isEmpty()) tabs.add(blk("group-clips", "mediaFeed", "Klip", programs(clips), self));
    for (JsonObject o : similar(s)) sim.add(seriesProgram(o));
    return page("series", self, List.of(header, o("componentName", "groups", "multi", o("isTab", true), "_links", links(self), "_embedded", o("blocks", tabs)),
        blk("similar", "mediaFeed", "Lignende programmer", sim, self)));
  }

  JsonObject playerPage(Item it) {
    String self = c + "/player/" + it.guid;
    List<Item> rel = it.series == null ? items(null, "sportClip", true) : items(it.series, "clip", false);
    rel.remove(it);
    return page("player", self, List.of(o("componentName", "player", "_links", links(self), "_embedded", o("program", program(it, true))),
        blk("relatedClips", "mediaFeed", "Klip", programs(rel), self)));
  }

  /**
   * The deep-link resolver: /sport, /kategorier/{name|guid}, /kanaler/{name|guid}, /tema/{id}, any path
   * ending in a program guid (player), /[programmer/]{slug|guid}[/saeson-N]; null when nothing matches.
   */
  JsonObject resolve(List<String> p) {
    if (p.isEmpty()) return null;
    String first = p.get(0), last = p.get(p.size() - 1);
    if (first.equals("sport")) return sportPage();
    if (p.size() == 2 && (first.equals("kategorier") || first.equals("kanaler"))) {
      JsonObject x = find(first.equals("kanaler") ? chans : cats, last);
      return x == null ? null : groupPage(x, first.equals("kanaler"));
    }
    for (JsonObject th : list(data, "themes")) if (first.equals("tema") && last.equals(s(th, "id"))) return themePage(th);
    if (items.containsKey(last)) return playerPage(items.get(last));
    JsonObject s = findSeries(first.equals("programmer") && p.size() > 1 ? p.get(1) : first);
    String season = null;
    for (JsonObject sn : s == null ? List.<JsonObject>of() : list(s, "seasons")) if (p.contains("saeson-" + n(sn, "number", 1))) season = s(sn, "guid");
    return s == null ? null : seriesPage(s, season);
  }

  /** Series whose title, synopsis or episode titles hold the term; else matching sport clips. */
  JsonObject search(String term) {
    String t = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
    List<JsonObject> hits = new ArrayList<>(), clips = new ArrayList<>();
    for (JsonObject s : t.isEmpty() ? List.<JsonObject>of() : series.values()) {
      StringBuilder text = new StringBuilder(s(s, "title") + " " + s(s, "synopsis", ""));
      for (Item it : items.values()) if (it.series == s) text.append(' ').append(s(it.d, "title"));
      if (text.toString().toLowerCase(Locale.ROOT).contains(t)) hits.add(seriesProgram(s));
    }
    for (Item it : t.isEmpty() ? List.<Item>of() : items(null, "sportClip", true)) {
      if ((s(it.d, "title") + " " + s(it.d, "preamble", "")).toLowerCase(Locale.ROOT).contains(t)) clips.add(program(it, false));
    }
    return o("_embedded", hits.isEmpty() && !clips.isEmpty() ? o("sportClips", clips) : o("programs", hits));
  }

  // ---- config

  JsonObject contentConfig() {
    String[] kv = {"startPage", "/pages/start?device={device}", "sportPage", "/pages/sport?device={device}",
        "allPrograms", "/all-programs", "search", "/search?term={term}", "pathResolver", "/path/{pathToResolve}",
        "playerPage", "/player/{videoId}", "seriesPage", "/series/{slug}", "channels", "/channels/{guid}", "time", "/time",
        "streamProgress", "/users/{userId}/progress/{guids}", "favourites", "/users/{userId}/favourites",
        "playApiAdInfo", "/adinfo/{videoId}"};
    List<JsonObject> l = new ArrayList<>();
    for (int i = 0; i < kv.length; i += 2) l.add(o("title", kv[i], "href", c + kv[i + 1]));
    return o("_links", l);
  }

  JsonObject appConfig() {
    JsonObject cfg = data.getAsJsonObject("appConfig").deepCopy();
    cfg.add("_links", o("download", o("href", base + "/web/download", "templated", false)));
    return cfg;
  }

  /** Static pages; a body starting with "/" (an external page) becomes a URL on this server. */
  JsonObject staticPages() {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject p : list(data, "staticPages")) {
      JsonObject q = p.deepCopy();
      if (s(q, "body", "").startsWith("/")) q.addProperty("body", base + s(q, "body"));
      l.add(q);
    }
    return o("_embedded", o("static_pages", l));
  }

  /** Notices of this section (or "all"), and of this guid when the notice names one. */
  JsonObject techNotices(String section, String guid) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject tn : list(data, "techNotices")) {
      String sec = s(tn, "section", "all"), g = s(tn, "guid");
      if ((sec.equals("all") || sec.equals(section)) && (g == null || g.equals(guid))) {
        l.add(o("data", o("id", s(tn, "id"), "timestamp", t0 / 1000, "messageType", s(tn, "messageType", "techError"), "text", s(tn, "text")),
            "links", o("messageLink", href(tn.has("link") ? base + s(tn, "link") : ""))));
      }
    }
    return o("embedded", o("notifications", l));
  }
}
