package localserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static localserver.J.*;

/**
 * Content side of the local stand-in server (see LocalServer): builds the content config, pages,
 * programs, ad info and tracking data that the app's content and CMS clients read, from data.json.
 * Times are relative to the moment the catalog was built.
 */
final class Catalog {
    static final long MIN = 60_000L, DAY = 86_400_000L;

    final String base, c;
    final JsonObject data;
    final long t0 = System.currentTimeMillis();
    final Map<String, JsonObject> series = new LinkedHashMap<>(), cats = new LinkedHashMap<>(), chans = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();

    /** A playable thing: episode, clip (extra material of a series), live event or sport clip. */
    static final class Item {
        final JsonObject d, series, season;
        final String type;
        final int no;

        Item(JsonObject d, String type, JsonObject series, JsonObject season, int no) {
            this.d = d; this.type = type; this.series = series; this.season = season; this.no = no;
        }

        String guid() {
            return s(d, "guid");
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
        items.put(it.guid(), it);
    }

    // ---- small facts -------------------------------------------------------------------------

    long start(Item it) {
        return it.type.equals("live") ? t0 + n(it.d, "startsInMinutes", 0) * MIN : t0 - n(it.d, "daysAgo", 0) * DAY;
    }

    long dur(Item it) {
        return it.type.equals("live") ? n(it.d, "durationMinutes", 60) * MIN : n(it.d, "durationSec", 60) * 1000;
    }

    boolean liveNow(Item it, long now) {
        return it.type.equals("live") && start(it) <= now && now < start(it) + dur(it);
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

    String seasonTitle(JsonObject sn) {
        return sn == null ? null : s(sn, "title", "Sæson " + n(sn, "number", 1));
    }

    String channelOf(Item it) {
        return s(it.d, "channel", it.series == null ? "2" : s(it.series, "channel"));
    }

    String combined(Item it) {
        String t = s(it.d, "title");
        if (it.series == null || it.type.equals("live")) return t;
        if ("one_off".equals(s(it.series, "flag"))) return t;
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

    JsonObject find(Map<String, JsonObject> m, String key) {
        for (JsonObject x : m.values()) if (key.equals(s(x, "guid")) || key.equals(slugify(s(x, "name")))) return x;
        return null;
    }

    List<Item> itemsOf(JsonObject s, String type) {
        List<Item> r = new ArrayList<>();
        for (Item it : items.values()) if (it.series == s && it.type.equals(type)) r.add(it);
        return r;
    }

    Item next(Item it) {
        if (it.series == null || !(it.type.equals("episode") || it.type.equals("clip"))) return null;
        List<Item> l = itemsOf(it.series, it.type);
        int i = l.indexOf(it);
        return i + 1 < l.size() ? l.get(i + 1) : null;
    }

    List<JsonObject> similar(JsonObject s) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : series.values()) {
            if (o == s) continue;
            for (String cat : strs(o, "categories")) if (strs(s, "categories").contains(cat)) { r.add(o); break; }
        }
        if (r.isEmpty()) for (JsonObject o : series.values()) if (o != s && r.size() < 3) r.add(o);
        return r;
    }

    // ---- JSON pieces ---------------------------------------------------------------------------

    JsonObject images(String g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"landscape", "boxart", "logo", "logoLight", "logoDark", "playerPoster", "seasonImage", "sportClipPoster"}) {
            o.add(k, href(img(k, g)));
        }
        return o;
    }

    JsonObject tag(String guid, String title) {
        return o("guid", guid, "title", title, "value", guid);
    }

    List<JsonObject> catTags(JsonObject s) {
        List<JsonObject> r = new ArrayList<>();
        if (s != null) for (String g : strs(s, "categories")) r.add(tag(g, s(cats.get(g), "name")));
        return r;
    }

    /** Block links: the six the app's PageLinks holds, plus extra pairs. */
    JsonObject links(String self, Object... extra) {
        JsonObject l = o("self", href(self), "content", href(self), "image", href(img("landscape", "page")),
                "season", href(self), "theme", href(self), "adInfo", href(c + "/adinfo/page"));
        for (int i = 0; i + 1 < extra.length; i += 2) if (extra[i + 1] != null) l.add((String) extra[i], href((String) extra[i + 1]));
        return l;
    }

    JsonObject seriesProgram(JsonObject s) {
        String g = s(s, "guid"), flag = s(s, "flag"), syn = s(s, "synopsis");
        List<JsonObject> seasons = list(s, "seasons");
        List<Item> eps = itemsOf(s, "episode");
        Item last = eps.isEmpty() ? null : eps.get(eps.size() - 1);
        return o("type", "series", "guid", g, "programId", Long.parseLong(g), "title", s(s, "title"),
                "channelId", s(s, "channel"), "numberOfSeasons", seasons.size(), "synopsis", o("long", syn, "short", syn),
                "images", images(g), "flags", flag == null ? a() : a(flag),
                "tags", flag == null ? null : a(o("guid", "temporal_context", "title", flag, "value", "2")),
                "channels", a(tag(s(s, "channel"), s(chans.get(s(s, "channel")), "name"))), "categories", catTags(s),
                "parentalRating", s(s, "parentalRating"),
                "series", o("numberOfSeasons", seasons.size(), "featureBoxPromo", s(s, "label"), "contextualLabel", s(s, "label"),
                        "latestVideo", last == null ? null : o("id", last.guid(), "title", s(last.d, "title"), "publishedAt", iso(start(last)),
                                "episodeNumber", last.no, "seasonNumber", n(last.season, "number", 1))),
                "_links", o("series", href(seriesUrl(s)), "self", href(seriesUrl(s)), "tracking", href(dimsUrl(g))));
    }

    JsonObject program(Item it, boolean full) {
        JsonObject d = it.d, s = it.series;
        String g = it.guid(), title = s(d, "title"), syn = s(d, "synopsis", s(d, "preamble", s(s, "synopsis")));
        long dur = dur(it), start = start(it);
        boolean live = it.type.equals("live");
        List<String> flags = strs(d, "flags");
        if (live) flags.add("is_live");
        if (s != null && "one_off".equals(s(s, "flag"))) flags.add("one_off");
        String ch = channelOf(it);
        long avail = live ? t0 - DAY : start;
        JsonObject p = o("type", it.type, "guid", g, "programId", Long.parseLong(g), "title", title, "channelId", ch,
                "combinedTitle", combined(it), "synopsis", o("long", syn, "short", syn),
                "availability", o("start", iso(avail), "end", iso(avail + 365 * DAY)), "images", images(g), "flags", flags,
                "channels", a(tag(ch, s(chans.get(ch), "name"))), "categories", catTags(s),
                "parentalRating", s == null ? null : s(s, "parentalRating"),
                "video", o("duration", o("milliseconds", dur, "readable", (dur / MIN) + " min"),
                        "loginRequired", flags.contains("login_required") ? o("upsellText", "Log ind og se " + title + " gratis",
                                "imageLandscape", href(img("landscape", g))) : null),
                "_links", o("play", href(c + "/player/" + g), "streamLink", href(c + "/streams/" + g),
                        "streamProgress", href(c + "/users/{userId}/progress/" + g), "tracking", href(dimsUrl(g)),
                        "series", s == null ? null : href(seriesUrl(s)), "self", href(c + "/player/" + g), "adInfo", href(c + "/adinfo/" + g)));
        if (it.season != null) {
            p.add("episode", o("seriesTitle", s(s, "title"), "seriesId", s(s, "guid"), "episodeNumber", it.no,
                    "seasonNumber", n(it.season, "number", 1), "seasonTitle", seasonTitle(it.season),
                    "extraMaterialsCount", list(it.season, "clips").size()));
        }
        if (live) p.add("broadcast", o("airAt", iso(start), "endAt", iso(start + dur)));
        if (live || it.type.equals("sportClip")) {
            p.add("sportClip", o("preamble", syn, "text", syn, "sportTags", o("programType", it.type,
                    "sport", o("name", s(d, "sport"), "slug", slugify(s(d, "sport", ""))),
                    "competition", o("name", s(d, "competition"), "slug", slugify(s(d, "competition", ""))), "contents", a(), "events", a())));
        }
        if (full) p.add("_embedded", o("adInfo", adInfo(g, it), "tracking", tracking(it), "playerRecommendations", recs(it)));
        return p;
    }

    JsonObject adInfo(String id, Item it) {
        JsonObject ads = data.getAsJsonObject("ads"), s = it != null ? it.series : findSeries(id);
        List<Long> cues = new ArrayList<>();
        long sec = it == null ? 0 : dur(it) / 1000;
        if (it != null && it.type.equals("episode") && sec >= 1200) { cues.add(sec / 3); cues.add(2 * sec / 3); }
        boolean video = it != null;
        return o("type", "adInfo", "_links", o("self", href(c + "/adinfo/" + id)), "_embedded", o(
                "adBlockerBlocker", o("enabled", false),
                "freewheel", o("videoAssetId", id, "serverUrl", base + "/freewheel", "networkId", s(ads, "networkId"),
                        "siteSectionNetworkId", s(ads, "networkId"), "siteSectionId", s(ads, "siteSection") + "_" + (video ? it.type : "format"),
                        "profileId", s(ads, "profileId"), "showPrerolls", video, "showMidrolls", !cues.isEmpty(), "showPostrolls", video,
                        "showOverlays", false, "midrollCuepoints", cues, "videoLiveDuration", video && it.type.equals("live") ? sec : 0,
                        "adRequestKeyValues", o("_pbformat", s == null ? "sport" : s(s, "slug"),
                                "_pbseason", it == null || it.season == null ? "" : "" + n(it.season, "number", 1)))));
    }

    JsonObject dims(String g) {
        Item it = items.get(g);
        JsonObject s = it != null ? it.series : series.get(g);
        if (it == null && s == null) return null;
        String title = it != null ? s(it.d, "title") : s(s, "title");
        List<String> cs = strs(s, "categories");
        return o("title", title, "format", s == null ? title : s(s, "title"), "category", cs.isEmpty() ? "Sport" : s(cats.get(cs.get(0)), "name"),
                "videoLength", it == null ? null : "" + dur(it) / 1000, "season", it == null || it.season == null ? null : "" + n(it.season, "number", 1),
                "episode", it == null || it.no == 0 ? null : "" + it.no, "videoType", it == null ? "series" : it.type,
                "channel", s(chans.get(it != null ? channelOf(it) : s(s, "channel")), "name"), "country", "dk", "owner", "quanero",
                "loginRequired", "" + (it != null && strs(it.d, "flags").contains("login_required")),
                "publishDate", it == null ? null : iso(start(it)).substring(0, 10), "assetId", g, "platform", "android", "appVersion", "4.6.2");
    }

    JsonObject tracking(Item it) {
        String g = it.guid(), title = s(it.d, "title");
        JsonObject s = it.series;
        Item nx = next(it);
        boolean live = it.type.equals("live");
        int sec = (int) (dur(it) / 1000);
        return o("_embedded", o("googleAnalytics", o("customDimensions", dims(g)),
                "gallup", o("stream", "quanero/" + (s == null ? "sport" : s(s, "slug")), "cq", g, "ct", live ? "live" : "vod"),
                "clientStream", o("base", base + "/clientstream/v1", "brand", "quanero", "mtgApiDomain", base.substring(7), "data", o(
                        "mediaGuid", g, "productGuid", g, "seriesGuid", s == null ? "" : s(s, "guid"), "nextEpisodeProductGuid", nx == null ? "" : nx.guid(),
                        "title", combined(it), "duration", sec, "isLiveNow", liveNow(it, System.currentTimeMillis()), "mainContentStart", 0,
                        "mainContentEnd", sec, "productType", it.type, "programType", live ? 2 : 1, "sectionType", 1, "deviceKey", "android",
                        "deviceId", "", "isAnonymous", true, "userId", "")),
                "comscore", o("customerC2", 1000000, "live", live, "labels", o(
                        "defaults", o("ns_site", "quanero", "ns_st_pr", s == null ? title : s(s, "title"), "ns_st_ep", title,
                                "ns_st_st", s(chans.get(channelOf(it)), "name"), "ns_st_it", "c", "ns_st_pl", combined(it)),
                        "overrides", o("seeking", o("ns_st_ui", "seeking"), "live", o("ns_st_cl", "0"))))));
    }

    JsonObject recs(Item it) {
        Item nx = next(it);
        List<JsonObject> sug = new ArrayList<>();
        if (it.series != null) {
            for (JsonObject s : similar(it.series)) {
                sug.add(o("title", s(s, "title"), "description", s(s, "synopsis"), "_links", o("series", href(seriesUrl(s))),
                        "image", href(img("landscape", s(s, "guid"))), "flags", a(), "channels", a(tag(s(s, "channel"), s(chans.get(s(s, "channel")), "name")))));
            }
        }
        return o("data", o("creditsCuepoint", it.type.equals("episode") ? 20 : 0),
                "pushNext", nx == null ? null : o("combinedTitle", combined(nx),
                        "_links", o("play", href(c + "/player/" + nx.guid()), "tracking", href(dimsUrl(nx.guid()))),
                        "image", href(img("landscape", nx.guid())), "motherSeason", Long.parseLong(s(nx.season, "guid"))),
                "suggestionsBlock", o("title", "Mere som dette", "suggestions", sug));
    }

    JsonObject categoryChannel(JsonObject x, boolean channel) {
        String g = s(x, "guid"), url = c + (channel ? "/channels/" : "/categories/") + g, id = (channel ? "channel-" : "category-") + g;
        return o("guid", g, "name", s(x, "name"), "country", "dk", "description", s(x, "description"),
                "images", o("bug", href(img("bug", id)), "bugDark", href(img("bugDark", id)), "logo", href(img("logo", id)), "image", href(img("image", id))),
                "_links", links(url, "primaryPage", url, "secondaryPage", url));
    }

    List<JsonObject> ccs(boolean channel) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : (channel ? chans : cats).values()) r.add(categoryChannel(x, channel));
        return r;
    }

    // ---- pages -------------------------------------------------------------------------------

    JsonObject page(String type, String self, List<JsonObject> blocks) {
        return o("type", type, "_links", o("self", href(self)), "_embedded", o("quaneroBlocks", blocks));
    }

    JsonObject blk(String comp, String titleKey, String title, List<JsonObject> programs, String self) {
        return o("componentName", comp, titleKey == null ? "-" : titleKey, titleKey == null ? null : o("title", title),
                "_links", links(self), "_embedded", o("programs", programs));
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

    List<Item> byType(String type, Comparator<Item> order) {
        List<Item> r = new ArrayList<>();
        for (Item it : items.values()) if (it.type.equals(type)) r.add(it);
        r.sort(order);
        return r;
    }

    Comparator<Item> newest() {
        return Comparator.comparingLong(this::start).reversed();
    }

    JsonObject userBlock(String comp, String title, String self, String user, String generic) {
        return o("componentName", comp, "dataType", "userContent", "userContent", o("title", title),
                "_links", links(self, "streamLink", user, "userSpecific", user, "generic", generic == null ? user : generic),
                "_embedded", o("programs", a()));
    }

    JsonObject themeBlock(JsonObject th, String comp, boolean header) {
        String id = s(th, "id");
        List<JsonObject> ps = new ArrayList<>();
        for (String g : strs(th, "series")) if (series.containsKey(g)) ps.add(seriesProgram(series.get(g)));
        return o("componentName", comp, "dataType", header ? "theme" : null,
                "theme", o("id", id, "title", s(th, "title"), "images", images("theme-" + id)),
                "_links", links(c + "/themes/" + id), "_embedded", o("programs", ps));
    }

    JsonObject startPage() {
        String self = c + "/pages/start";
        List<JsonObject> bl = new ArrayList<>();
        bl.add(blk("feature-box", null, null, seriesWhere("featured", null), self));
        bl.add(userBlock("continueWatching", "Fortsæt med at se", self, c + "/users/{userId}/continue-watching", c + "/continue-watching"));
        bl.add(userBlock("favorites", "Mine favoritter", self, c + "/users/{userId}/favourites", null));
        List<Item> latest = byType("episode", newest());
        bl.add(blk("latest-episodes", "mediaFeed", "Nyeste afsnit", programs(latest.subList(0, Math.min(12, latest.size()))), self));
        for (JsonObject th : list(data, "themes")) bl.add(themeBlock(th, "theme", false));
        bl.add(blk("editors-choice", "mediaFeed", "Redaktionens valg", seriesWhere("editorsChoice", null), self));
        bl.add(o("componentName", "all-categories", "categoryList", o("title", "Kategorier"), "_links", links(self), "_embedded", o("categories", ccs(false))));
        bl.add(o("componentName", "all-channels", "channelList", o("title", "Kanaler"), "_links", links(self), "_embedded", o("channels", ccs(true))));
        return page("start", self, bl);
    }

    JsonObject sportPage() {
        String self = c + "/pages/sport";
        List<Item> live = byType("live", Comparator.comparingLong(this::start));
        List<JsonObject> bl = new ArrayList<>();
        bl.add(blk("sport-feature-box", "sportBlock", "Live", programs(live.subList(0, Math.min(1, live.size()))), self));
        bl.add(blk("sport-live", "sportBlock", "Live og kommende", programs(live), self));
        bl.add(o("componentName", "clips-highlighted", "sportBlock", o("title", "Højdepunkter"), "_links", links(self),
                "_embedded", o("sportClips", programs(byType("sportClip", newest())))));
        bl.add(blk("sport-shows", "sportBlock", "Sportsprogrammer", seriesWhere(null, "12"), self));
        return page("sport", self, bl);
    }

    JsonObject allPrograms() {
        List<JsonObject> ps = seriesWhere(null, null);
        ps.sort(Comparator.comparing(p -> s(p, "title")));
        List<JsonObject> catList = new ArrayList<>();
        for (JsonObject x : cats.values()) catList.add(o("guid", s(x, "guid"), "name", s(x, "name")));
        String self = c + "/all-programs";
        return page("allPrograms", self, List.of(o("componentName", "all-programs", "allPrograms", o("categories", catList, "channels", ccs(true)),
                "_links", links(self), "_embedded", o("programs", ps))));
    }

    JsonObject themePage(JsonObject th) {
        List<Item> eps = new ArrayList<>();
        for (String g : strs(th, "series")) if (series.containsKey(g)) eps.addAll(itemsOf(series.get(g), "episode"));
        eps.sort(newest());
        String self = c + "/themes/" + s(th, "id");
        return page("theme", self, List.of(themeBlock(th, "theme-header", true), themeBlock(th, "theme-popular-series", false),
                blk("theme-latest-episodes", "mediaFeed", "Nyeste afsnit", programs(eps), self)));
    }

    JsonObject groupPage(JsonObject x, boolean channel) {
        String kind = channel ? "channel" : "category", g = s(x, "guid"), self = c + (channel ? "/channels/" : "/categories/") + g;
        List<JsonObject> ps = new ArrayList<>();
        for (JsonObject s : series.values()) {
            if (channel ? g.equals(s(s, "channel")) : strs(s, "categories").contains(g)) ps.add(seriesProgram(s));
        }
        return page(kind, self, List.of(o("componentName", kind + "-header", kind, categoryChannel(x, channel), "_links", links(self)),
                blk("featured-series-by-" + kind, null, null, ps.subList(0, Math.min(3, ps.size())), self),
                blk("series-by-" + kind, "mediaFeed", s(x, "name"), ps, self)));
    }

    JsonObject seriesPage(JsonObject s, String seasonGuid) {
        List<JsonObject> seasons = list(s, "seasons");
        JsonObject season = seasons.get(seasons.size() - 1);
        for (JsonObject sn : seasons) if (s(sn, "guid").equals(seasonGuid)) season = sn;
        String g = s(s, "guid"), self = seriesUrl(s) + (seasonGuid == null ? "" : "/seasons/" + seasonGuid);
        List<JsonObject> seasonList = new ArrayList<>(), themes = list(data, "themes");
        for (JsonObject sn : seasons) seasonList.add(o("guid", Long.parseLong(s(sn, "guid")), "title", seasonTitle(sn), "tvSeasonNumber", n(sn, "number", 1)));
        JsonObject theme = null;
        for (JsonObject th : themes) if (strs(th, "series").contains(g)) theme = o("id", s(th, "id"), "title", s(th, "title"), "images", images("theme-" + s(th, "id")));
        JsonObject header = o("componentName", "header", "seriesHeader", o("guid", g, "channelId", s(s, "channel"),
                "seasonId", Long.parseLong(s(season, "guid")), "title", s(s, "title"), "slug", s(s, "slug"), "summary", s(s, "synopsis"),
                "contextualLabel", s(s, "label"), "seasons", seasonList, "theme", theme, "flag", s(s, "flag")),
                "_links", o("self", href(self), "content", href(self), "image", href(img("landscape", g)),
                        "season", href(seriesUrl(s) + "/seasons/{seasonGuid}"), "theme", href(self), "adInfo", href(c + "/adinfo/" + g)));
        List<JsonObject> tabs = new ArrayList<>();
        List<Item> eps = new ArrayList<>(), clips = new ArrayList<>();
        for (Item it : items.values()) if (it.season == season) (it.type.equals("clip") ? clips : eps).add(it);
        tabs.add(blk("group-episodes", "mediaFeed", "Afsnit", programs(eps), self));
        if (!clips.isEmpty()) tabs.add(blk("group-clips", "mediaFeed", "Klip", programs(clips), self));
        List<JsonObject> sim = new ArrayList<>();
        for (JsonObject o : similar(s)) sim.add(seriesProgram(o));
        return page("series", self, List.of(header,
                o("componentName", "groups", "multi", o("isTab", true), "_links", links(self), "_embedded", o("blocks", tabs)),
                blk("similar", "mediaFeed", "Lignende programmer", sim, self)));
    }

    JsonObject playerPage(Item it) {
        String self = c + "/player/" + it.guid();
        List<Item> rel = it.series == null ? byType("sportClip", newest()) : itemsOf(it.series, "clip");
        rel.remove(it);
        return page("player", self, List.of(o("componentName", "player", "_links", links(self), "_embedded", o("program", program(it, true))),
                blk("relatedClips", "mediaFeed", "Klip", programs(rel), self)));
    }

    /** The deep-link path resolver; null when the path names nothing. */
    JsonObject resolve(List<String> p) {
        if (p.isEmpty()) return null;
        String first = p.get(0), last = p.get(p.size() - 1);
        if (first.equals("sport")) return sportPage();
        if (p.size() == 2 && (first.equals("kategorier") || first.equals("kanaler"))) {
            boolean ch = first.equals("kanaler");
            JsonObject x = find(ch ? chans : cats, last);
            return x == null ? null : groupPage(x, ch);
        }
        if (p.size() == 2 && first.equals("tema")) {
            for (JsonObject th : list(data, "themes")) if (last.equals(s(th, "id"))) return themePage(th);
            return null;
        }
        if (items.containsKey(last)) return playerPage(items.get(last));
        JsonObject s = findSeries(first.equals("programmer") && p.size() > 1 ? p.get(1) : first);
        if (s == null) return null;
        String season = null;
        for (String seg : p) {
            for (JsonObject sn : list(s, "seasons")) if (seg.equals("saeson-" + n(sn, "number", 1))) season = s(sn, "guid");
        }
        return seriesPage(s, season);
    }

    JsonObject search(String term) {
        String t = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>(), clips = new ArrayList<>();
        if (!t.isEmpty()) {
            for (JsonObject s : series.values()) {
                StringBuilder text = new StringBuilder(s(s, "title") + " " + s(s, "synopsis", "") + " " + s(chans.get(s(s, "channel")), "name"));
                for (String cg : strs(s, "categories")) text.append(' ').append(s(cats.get(cg), "name"));
                for (Item it : items.values()) if (it.series == s) text.append(' ').append(s(it.d, "title"));
                if (text.toString().toLowerCase(Locale.ROOT).contains(t)) hits.add(seriesProgram(s));
            }
            for (Item it : byType("sportClip", newest())) {
                if ((s(it.d, "title") + " " + s(it.d, "preamble", "")).toLowerCase(Locale.ROOT).contains(t)) clips.add(program(it, false));
            }
        }
        return o("_embedded", hits.isEmpty() && !clips.isEmpty() ? o("sportClips", clips) : o("programs", hits));
    }

    // ---- config ------------------------------------------------------------------------------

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

    JsonObject staticPages() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : list(data, "staticPages")) {
            JsonObject q = p.deepCopy();
            if (s(q, "body", "").startsWith("/")) q.addProperty("body", base + s(q, "body"));
            l.add(q);
        }
        return o("_embedded", o("static_pages", l));
    }

    JsonObject techNotices(String section, String guid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject tn : list(data, "techNotices")) {
            String sec = s(tn, "section", "all"), g = s(tn, "guid");
            if ((sec.equals("all") || sec.equals(section)) && (g == null || g.equals(guid))) {
                l.add(o("data", o("id", s(tn, "id"), "timestamp", (int) (t0 / 1000), "messageType", s(tn, "messageType", "techError"),
                        "text", s(tn, "text")), "links", o("messageLink", href(s(tn, "link", "").isEmpty() ? "" : base + s(tn, "link")))));
            }
        }
        return o("embedded", o("notifications", l));
    }
}
