// Stand-in for the maker's API server: catalogue content (DesignHomeApi, DesignTemplateApi, the material parts of
// CommonApi, OtherApi's config). Lists, paging, category filters, keyword search, sorting and pay-type filters are
// computed from the seed files; favourites and recent uses are kept per user.
package com.jalvetec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvetec.stubserver.StubServer.Req;
import com.jalvetec.stubserver.StubServer.Resp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.jalvetec.stubserver.Store.map;

final class ContentApi {
    private final Store s;
    private final StubServer server;

    ContentApi(StubServer server) {
        s = server.store;
        this.server = server;
        server.route("GET", "home/banner", r -> Resp.ok(filter(s.home.getAsJsonArray("banners"),
                b -> str(b, "category").equals(r.p("category", "2"))).stream().map(this::banner).toList()));
        server.route("GET", "home/start", r -> Resp.ok(objs(s.home.getAsJsonArray("splash")).stream().map(this::banner).toList()));
        server.route("GET", "home/hotword", r -> Resp.ok(s.home.getAsJsonArray("hotwords")));
        server.route("GET", "home/scenes", r -> Resp.ok(objs(s.home.getAsJsonArray("scenes")).stream().map(e -> scene(e, null)).toList()));
        server.route("GET", "home/operation", r -> Resp.ok(objs(s.home.getAsJsonArray("operations")).stream().map(this::operation).toList()));
        server.route("GET", "home/template", r -> Resp.ok(objs(s.home.getAsJsonArray("templateRows")).stream().map(this::templateRow).toList()));
        server.route("GET", "category", this::category);
        server.route("GET", "template", this::templates);
        server.route("GET", "template/mine", r -> {
            if (r.user == null) return Resp.needLogin();
            // type 2: the templates in the user's paid orders (MyTemplatePurchasedFragment); else the collected ones
            return templateList(r, s.myTemplates(r.user, r.i("type", 1) == 2));
        });
        server.route("POST", "template/favorites", r -> favorite(r, 2012, r.p("id"), true));
        server.route("POST", "template/cancelFavorites", r -> favorite(r, 2012, r.p("id"), false));
        server.route("GET", "component/search", r -> materials(r, s.components, r.i("type", 0)));
        server.route("GET", "chart/search", r -> materials(r, s.charts, 2009));
        server.route("GET", "background/search", r -> materials(r, s.backgrounds, 2008));
        server.route("GET", "specialeffects/search", r -> page(r, filter(s.effects, e -> e.get("effectType").getAsInt() == r.i("type", 0))
                .stream().map(e -> material(e, r.user)).toList()));
        server.route("POST", "material/favorites", r -> favorite(r, r.i("type", 0), r.p("id"), true));
        server.route("POST", "material/cancelFavorites", r -> favorite(r, r.i("type", 0), r.p("id"), false));
        server.route("POST", "material/uses", r -> {
            if (r.user != null && r.p("id") != null) {
                r.user.uses.remove(r.i("type", 0) + ":" + r.p("id"));
                r.user.uses.put(r.i("type", 0) + ":" + r.p("id"), System.currentTimeMillis());
            }
            return Resp.ok(null);
        });
        server.route("GET", "font", r -> page(r, filter(s.fonts, f -> matches(r.p("keyword"), str(f, "title"))).stream().map(f -> map(
                "id", str(f, "id"), "title", str(f, "title"), "url", str(f, "url"), "fontUrl", str(f, "fontUrl"), "price", str(f, "price"),
                "businessPrice", str(f, "businessPrice"), "payType", f.get("payType").getAsInt(), "fileType", f.get("fileType").getAsInt())).toList()));
        server.route("GET", "colors", r -> page(r, filter(s.colors, c -> c.get("type").getAsInt() == r.i("type", 0))));
        server.route("GET", "common/material", r -> page(r, filter(s.components, m -> m.get("fileType").getAsInt() == 100
                && matches(r.p("keyword"), str(m, "title"))).stream().map(m -> map("id", str(m, "id"), "title", str(m, "title"),
                "url", str(m, "url"), "thumbnailUrl", str(m, "thumbnailUrl"), "type", r.p("type"))).toList()));
        server.route("GET", "common/config", r -> Resp.ok(s.config.get("version")));
        server.route("GET", "common/initInfo", r -> {
            // The VIP activity's "now" is the server's clock (seconds), against which the app counts down to endTime.
            JsonObject info = s.config.getAsJsonObject("initInfo").deepCopy();
            info.getAsJsonObject("vipActivityInfo").addProperty("now", System.currentTimeMillis() / 1000);
            return Resp.ok(info);
        });
        server.route("GET", "common/sizeInfo", r -> Resp.ok(s.config.get("sizeInfo")));
    }

    // ---- home ----

    private Map<String, Object> banner(JsonObject b) {
        return map("id", b.get("id").getAsInt(), "title", str(b, "title"), "bannerUrl", str(b, "bannerUrl"), "linkUrl", link(str(b, "linkUrl")),
                "bgColor", str(b, "bgColor"), "category", str(b, "category"), "sort", b.get("sort").getAsInt(), "createTime", 0,
                "isLogging", 0, "state", 1, "platform", 0, "startTime", 0, "endTime", 0, "userType", 0, "description", "",
                "device", 1, "isAds", b.has("isAds") ? b.get("isAds").getAsInt() : 0, "showTime", b.has("showTime") ? b.get("showTime").getAsInt() : 3,
                "fileType", 0);
    }

    private Map<String, Object> scene(JsonObject c, String pid) {
        List<Object> items = new ArrayList<>();
        if (c.has("items")) for (JsonElement e : c.getAsJsonArray("items")) items.add(scene(e.getAsJsonObject(), str(c, "id")));
        return map("id", str(c, "id"), "pid", c.has("pid") ? str(c, "pid") : pid, "name", str(c, "name"), "ENname", "", "type", 2012,
                "linkUrl", "", "hotSearch", 0, "closet", 0, "iconUrl", str(c, "iconUrl"), "isCommerical", 0, "direction", 0,
                "description", "", "items", items);
    }

    private Map<String, Object> operation(JsonObject o) {
        List<Object> items = new ArrayList<>();
        if (o.has("items")) for (JsonElement e : o.getAsJsonArray("items")) items.add(operation(e.getAsJsonObject()));
        return map("id", str(o, "id"), "pid", null, "name", str(o, "name"), "ENname", "", "type", 0,
                "showType", o.has("showType") ? o.get("showType").getAsInt() : 1, "power", 0, "linkUrl", link(str(o, "linkUrl")),
                "iconUrl", str(o, "bannerUrl"), "title", str(o, "name"), "bannerUrl", o.has("bannerUrl") ? str(o, "bannerUrl") : "",
                "bgColor", "#ffffff", "categoryId", null, "sort", 0, "state", 1, "items", o.has("items") ? items : null);
    }

    private Map<String, Object> templateRow(JsonObject row) {
        List<Object> items = new ArrayList<>();
        for (JsonElement id : row.getAsJsonArray("templateIds")) {
            JsonObject t = s.template(id.getAsString());
            if (t != null) items.add(homeTemplate(t, row));
        }
        Map<String, Object> m = homeTemplate(null, row);
        m.put("templates", items);
        return m;
    }

    private Map<String, Object> homeTemplate(JsonObject t, JsonObject row) {
        JsonObject src = t != null ? t : row;
        return map("bannerId", null, "id", str(src, "id"), "pid", str(src, "category"), "uid", null, "title", str(src, "title"),
                "category", str(src, "category"), "subCategory", str(src, "subCategory"), "sort", t == null ? 0 : t.get("sort").getAsInt(),
                "thumbnailUrl", t == null ? null : str(t, "thumbnailUrl"), "payType", t == null ? 0 : t.get("payType").getAsInt(),
                "price", t == null ? 0.0 : Double.parseDouble(str(t, "price")), "categoryId", str(src, "subCategory"),
                "description", t == null ? null : str(t, "description"), "data", t == null ? null : str(t, "data"),
                "templateType", t == null ? 0 : t.get("templateType").getAsInt(), "templates", null);
    }

    /** A web link to a page of the seed (web://url=res/...) gets this server's address; the app opens only http(s) pages. */
    private String link(String l) {
        return l != null && l.startsWith("web://url=") && !l.startsWith("web://url=http") ? "web://url=" + server.baseUrl() + l.substring(10) : l;
    }

    // ---- categories and templates ----

    private Resp category(Req r) {
        String type = String.valueOf(r.i("type", 2012));
        JsonArray all = s.categories.has(type) ? s.categories.getAsJsonArray(type) : new JsonArray();
        String kw = r.p("keyword");
        return Resp.ok(filter(all, c -> matches(kw, str(c, "name"))
                || objs(c.getAsJsonArray("items")).stream().anyMatch(i -> matches(kw, str(i, "name")))));
    }

    private Resp templates(Req r) {
        String ids = r.p("id");
        String cat = r.p("category"), sub = r.p("subCategory"), kw = r.p("keyword"), tags = r.p("tags");
        Integer pay = r.optInt("payType");
        // The category picker's "全部" entry sends the top category's id as the sub-category: all of its sub-categories.
        List<String> subs = sub == null || sub.isEmpty() ? null : s.categoryAndChildren(2012, sub);
        List<JsonObject> list = filter(s.templates, t ->
                (ids == null || ids.isEmpty() || List.of(ids.split(",")).contains(str(t, "id")))
                        && (cat == null || cat.isEmpty() || cat.equals(str(t, "category")))
                        && (subs == null || subs.contains(str(t, "subCategory")))
                        && (pay == null || (pay == 0) == (t.get("payType").getAsInt() != 4))
                        && (matches(kw, str(t, "title")) || matches(kw, str(t, "tags"))
                        || matches(kw, s.categoryName(2012, str(t, "subCategory"))) || matches(kw, s.categoryName(2012, str(t, "category"))))
                        && (tags == null || tags.isEmpty() || List.of(str(t, "tags").split(",")).contains(tags)));
        int orderBy = r.i("orderBy", 2);
        Comparator<JsonObject> order = orderBy == 0 ? Comparator.comparingLong((JsonObject t) -> t.get("createTime").getAsLong()).reversed()
                : orderBy == 1 ? Comparator.comparingInt((JsonObject t) -> t.get("timesOfUse").getAsInt()).reversed()
                : Comparator.comparingInt((JsonObject t) -> t.get("sort").getAsInt());
        list.sort(order);
        return templateList(r, list);
    }

    private Resp templateList(Req r, List<JsonObject> list) {
        return page(r, list.stream().map(t -> designTemplate(t, r.user)).toList());
    }

    private Map<String, Object> designTemplate(JsonObject t, Store.User u) {
        String id = str(t, "id");
        return map("id", id, "title", str(t, "title"), "thumbnailUrl", str(t, "thumbnailUrl"), "data", str(t, "data"),
                "currency", 0, "price", str(t, "price"), "isPass", 1, "direction", t.get("direction").getAsInt(),
                "templateType", t.get("templateType").getAsInt(), "timesOfUse", t.get("timesOfUse").getAsInt(),
                "timesOfBrowse", t.get("timesOfBrowse").getAsInt(), "payType", t.get("payType").getAsInt(), "isBought", s.bought(u, id) ? 1 : 0,
                "createTime", String.valueOf(t.get("createTime").getAsLong()), "isCommerical", t.get("isCommerical").getAsInt(),
                "templateCategory", map("categoryId", Integer.parseInt(str(t, "subCategory")),
                        "category", map("name", s.categoryName(2012, str(t, "subCategory")), "pCategoryId", Integer.parseInt(str(t, "category")))),
                "isFavorited", u != null && u.favorites.containsKey("2012:" + id) ? 1 : 0,
                "userInfo", map("sex", 0, "headImgUrl", null, "nickname", "官方设计", "sign", ""),
                "checkId", "", "duration", 0, "isPrivate", 0, "timesOfFavorite", t.get("timesOfFavorite").getAsInt(), "timesOfGreat", 0,
                "type", 0, "userId", 0, "videoUrl", str(t, "videoUrl"), "description", str(t, "description"));
    }

    // ---- materials ----

    /**
     * component/search, chart/search and background/search: by type, category (with its sub-categories; a tab whose
     * id is the material type itself means all), keyword, the user's favourites (favorite=1, newest first) or recent
     * uses (used=1, newest first), and for backgrounds the background kind (type), fileType list and payType.
     */
    private Resp materials(Req r, JsonArray all, int type) {
        String cat = r.p("category"), kw = r.p("keyword");
        boolean bg = type == 2008;
        String bgType = bg ? r.p("type") : null, fileTypes = r.p("fileType"), payType = r.p("payType");
        List<String> cats = cat == null || cat.isEmpty() || cat.equals(String.valueOf(type)) ? null : s.categoryAndChildren(type, cat);
        List<JsonObject> list = filter(all, m -> m.get("type").getAsInt() == type
                && (cats == null || cats.contains(str(m, "category")))
                && matches(kw, str(m, "title"))
                && (bgType == null || bgType.isEmpty() || bgType.equals(str(m, "bgType")))
                && (fileTypes == null || fileTypes.isEmpty() || List.of(fileTypes.split(",")).contains(str(m, "fileType")))
                && (payType == null || payType.isEmpty() || (payType.equals("0") == (m.get("payType").getAsInt() != 4))));
        if ("1".equals(r.p("favorite")) || "1".equals(r.p("used"))) {
            Map<String, Long> marks = r.user == null ? Map.of() : "1".equals(r.p("favorite")) ? r.user.favorites : r.user.uses;
            list.removeIf(m -> !marks.containsKey(type + ":" + str(m, "id")));
            list.sort(Comparator.comparingLong((JsonObject m) -> marks.get(type + ":" + str(m, "id"))).reversed());
        }
        return page(r, list.stream().map(m -> material(m, r.user)).toList());
    }

    private Map<String, Object> material(JsonObject m, Store.User u) {
        int type = m.get("type").getAsInt();
        return map("id", str(m, "id"), "isCommerical", m.get("payType").getAsInt() == 4 ? 1 : 0, "price", str(m, "price"),
                "url", str(m, "url"), "userId", 0, "direction", 0, "description", str(m, "description"), "thumbnailUrl", str(m, "thumbnailUrl"),
                "title", str(m, "title"), "createTime", m.get("createTime").getAsLong(), "payType", m.get("payType").getAsInt(), "isBought", s.bought(u, str(m, "id")) ? 1 : 0,
                "fileType", m.get("fileType").getAsInt(), "sort", 0, "isCombination", 0,
                "isFavorited", u != null && u.favorites.containsKey(type + ":" + str(m, "id")) ? 1 : 0,
                "componentCategory", map("categoryId", m.get("category").getAsInt(), "category", null));
    }

    private Resp favorite(Req r, int type, String id, boolean add) {
        if (r.user == null) return Resp.needLogin();
        if (id == null || s.anyItem(id) == null) return Resp.fail(400, "素材不存在");
        if (add) r.user.favorites.put(type + ":" + id, System.currentTimeMillis());
        else r.user.favorites.remove(type + ":" + id);
        return Resp.ok(null);
    }

    // ---- helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean matches(String keyword, String text) {
        return keyword == null || keyword.isBlank() || (text != null && text.toLowerCase().contains(keyword.trim().toLowerCase()));
    }

    static List<JsonObject> filter(JsonArray all, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> objs(JsonArray all) { return filter(all, o -> true); }

    /** One page (pIndex from 1, sOfPage per page, default 24) of a list, with the whole count as total. */
    static Resp page(Req r, List<?> list) {
        int size = Math.max(1, r.i("sOfPage", 24)), index = Math.max(1, r.i("pIndex", 1));
        int from = Math.min(list.size(), (index - 1) * size), to = Math.min(list.size(), from + size);
        return Resp.ok(new ArrayList<>(list.subList(from, to)), list.size());
    }
}
