// Stand-in for the maker's API server: its data. The catalogue comes from the seed files in stubs/server-data; users,
// sessions, favourites, uploads, drafts, orders and the rest live in memory for as long as the server runs.
package com.jalvetec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    /** What the video renderer stand-in delivers for every work. */
    static final String WORK_VIDEO = "res/video/clip.mp4";
    final File dataDir;
    final JsonObject categories, home, config;
    final JsonArray templates, components, charts, backgrounds, effects, fonts, colors;

    final Map<Long, User> users = new ConcurrentHashMap<>();
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final List<SmsCode> smsCodes = new ArrayList<>();
    /** Tokens and third-party ids handed out by the sign-in stand-ins (none unless code in-process issues them). */
    final Map<String, String> issuedLoginTokens = new ConcurrentHashMap<>();
    final Map<String, String> issuedPlatformIds = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Map<String, Map<Integer, byte[]>> chunks = new ConcurrentHashMap<>();
    final Map<String, Draft> drafts = new ConcurrentHashMap<>();
    final Map<String, UserMaterial> userMaterials = new ConcurrentHashMap<>();
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    final Map<String, Work> works = new ConcurrentHashMap<>();
    /** "userId:type:date" -> cutouts used that day. */
    final Map<String, Integer> cutoutUse = new ConcurrentHashMap<>();
    final AtomicLong ids = new AtomicLong(100000);
    volatile String lastSmsCode;

    static final class User {
        long id; String phone, nickname, headImgUrl, birth = "", passwordHash, wechatId, qqId, weiboId;
        int sex, laiivaVip, levelType; long regtime, vipEndDay;
        /** "type:id" -> when it was marked: favourites and recent uses (templates use type 2012). */
        final Map<String, Long> favorites = new ConcurrentHashMap<>(), uses = new ConcurrentHashMap<>();
    }

    static final class SmsCode { String phoneKey, code; long expires; boolean used; }

    static final class Draft {
        String id, title, data, thumbnailUrl; long userId; int width, height, unit; Integer type, direction, templateId, categoryId;
        long createTime, updateTime, deleteTime; boolean recycled;
    }

    static final class UserMaterial { String id, url, thumbnailUrl, title; long userId, createTime; int fileType, direction, size; }

    static final class Order {
        String tradeNo, title, goodsId, dataList; long userId, createTime, finishTime; int type, month, payType, status, levelType; String total;
        /** Set by nothing here: the billing stand-in never takes a payment (only a test's own code may set it). */
        volatile boolean paid;
    }

    static final class Work { String taskId, newkey; long userId, createTime; boolean deleted; }

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        categories = read("categories.json").getAsJsonObject();
        home = read("home.json").getAsJsonObject();
        config = read("config.json").getAsJsonObject();
        templates = read("templates.json").getAsJsonArray();
        components = read("components.json").getAsJsonArray();
        charts = read("charts.json").getAsJsonArray();
        backgrounds = read("backgrounds.json").getAsJsonArray();
        effects = read("effects.json").getAsJsonArray();
        fonts = read("fonts.json").getAsJsonArray();
        colors = read("colors.json").getAsJsonArray();
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    String newId(String prefix) { return prefix + ids.incrementAndGet(); }

    // ---- sessions ----

    User userForSession(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    /** Opens a session and returns the Set-Cookie value the app saves and sends back. */
    String openSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return "JSESSIONID=" + token + "; Path=/; HttpOnly";
    }

    synchronized User userByPhone(String phone, boolean create) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        if (!create) return null;
        User u = new User();
        u.id = ids.incrementAndGet();
        u.phone = phone;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.regtime = System.currentTimeMillis() / 1000;
        users.put(u.id, u);
        return u;
    }

    // ---- resources ----

    /** Bytes of a resource path: an upload, a rendered work, a draft's JSON (draft/ID.json), or a seed file under res/ (null when unknown). */
    byte[] resource(String path) throws IOException {
        byte[] up = uploads.get(path);
        if (up != null) return up;
        if (path.startsWith("works/")) {
            Work w = works.get(path.substring(6).replace(".mp4", ""));
            return w == null || w.deleted ? null : resource(WORK_VIDEO);
        }
        if (path.startsWith("draft/")) {
            Draft d = drafts.get(path.substring(6).replace(".json", ""));
            return d == null || d.recycled ? null : d.data.getBytes(StandardCharsets.UTF_8);
        }
        if (!path.startsWith("res/") || path.contains("..")) return null;
        File f = new File(dataDir, path);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** Resource path of a URL the app sends back: a relative path, or an absolute URL of this server. */
    static String resourcePath(String url) {
        if (url == null) return null;
        String p = url.replaceFirst("^https?://[^/]+/", "");
        int q = p.indexOf('?');
        return (q >= 0 ? p.substring(0, q) : p).replaceFirst("^/+", "");
    }

    String storeUpload(String originalName, byte[] bytes) {
        String ext = originalName != null && originalName.contains(".") ? originalName.substring(originalName.lastIndexOf('.')).toLowerCase() : ".bin";
        String path = "upload/" + UUID.randomUUID().toString().replace("-", "") + ext;
        uploads.put(path, bytes);
        return path;
    }

    // ---- catalogue lookups ----

    JsonObject template(String id) { return byId(templates, id); }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Any priced catalogue item by id (template, material, chart, background, effect, font), for the VIP material check. */
    JsonObject anyItem(String id) {
        for (JsonArray list : new JsonArray[]{templates, components, charts, backgrounds, effects, fonts}) {
            JsonObject o = byId(list, id);
            if (o != null) return o;
        }
        return null;
    }

    /** A category id and the ids of its sub-categories, within one material type. */
    List<String> categoryAndChildren(int type, String id) {
        List<String> out = new ArrayList<>();
        out.add(id);
        JsonArray list = categories.has(String.valueOf(type)) ? categories.getAsJsonArray(String.valueOf(type)) : new JsonArray();
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) for (JsonElement s : c.getAsJsonArray("items")) out.add(s.getAsJsonObject().get("id").getAsString());
        }
        return out;
    }

    String categoryName(int type, String id) {
        JsonArray list = categories.has(String.valueOf(type)) ? categories.getAsJsonArray(String.valueOf(type)) : new JsonArray();
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) return c.get("name").getAsString();
            for (JsonElement s : c.getAsJsonArray("items")) if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    // ---- per-user counts ----

    /** True when one of the user's paid orders holds the item (its dataList names the id). */
    boolean bought(User u, String id) {
        return u != null && orders.values().stream().anyMatch(o -> o.userId == u.id && o.paid && o.dataList != null && o.dataList.contains("\"" + id + "\""));
    }

    /** My templates: the bought ones (the templates in the user's paid orders), else the collected ones. */
    List<JsonObject> myTemplates(User u, boolean bought) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : templates) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (bought ? bought(u, id) : u.favorites.containsKey("2012:" + id)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    boolean isVip(User u) { return u != null && u.laiivaVip > 0 && (u.vipEndDay == 0 || u.vipEndDay > System.currentTimeMillis() / 1000); }

    int draftLimit(User u) {
        JsonObject d = config.getAsJsonObject("draftLimit");
        if (!isVip(u)) return d.get("nVipDraftNumber").getAsInt();
        return u.levelType >= 3 ? d.getAsJsonArray("ppVipDraftNumbers").get(0).getAsJsonObject().get("number").getAsInt() : d.get("pVipDraftNumber").getAsInt();
    }

    int retrieveDays(User u) {
        JsonObject d = config.getAsJsonObject("draftLimit");
        if (u != null && isVip(u) && u.levelType >= 3) return d.getAsJsonArray("ppVipRetrieveWorks").get(0).getAsJsonObject().get("number").getAsInt();
        return d.get(isVip(u) ? "pVipRetrieveWorks" : "nVipRetrieveWorks").getAsInt();
    }

    List<Draft> drafts(User u, boolean recycled) {
        List<Draft> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Draft d : drafts.values()) {
            if (d.userId != u.id || d.recycled != recycled) continue;
            if (recycled && now - d.deleteTime > retrieveDays(u) * 86400_000L) { drafts.remove(d.id); continue; }
            out.add(d);
        }
        out.sort((a, b) -> Long.compare(recycled ? b.deleteTime : b.updateTime, recycled ? a.deleteTime : a.updateTime));
        return out;
    }

    /** Daily cutout quota of the user's level (seed config cutoutLevels: first entry normal users, second VIP). */
    int cutoutLimit(User u) {
        JsonArray levels = config.getAsJsonArray("cutoutLevels");
        return levels.get(isVip(u) && levels.size() > 1 ? 1 : 0).getAsJsonObject().get("cutoutTreasure").getAsInt();
    }

    String cutoutKey(User u, int type) { return u.id + ":" + type + ":" + LocalDate.now(); }

    /** Library bytes the user's pictures and videos take, against the sizeInfo of the user's level (MB). */
    long libraryBytes(User u) {
        long sum = 0;
        for (UserMaterial m : userMaterials.values()) if (m.userId == u.id) sum += m.size;
        return sum;
    }

    long libraryLimitBytes(User u) {
        int type = !isVip(u) ? 0 : u.levelType >= 3 ? 2 : 1;
        for (JsonElement e : config.getAsJsonArray("sizeInfo")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("type").getAsInt() == type) return s.get("size").getAsLong() * 1024 * 1024;
        }
        return Long.MAX_VALUE;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
