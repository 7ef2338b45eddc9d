// Stand-in for the maker's API server: cloud drafts, recycle bin, the VIP material check and exported works (DraftApi).
// The video renderer behind /works is a plain stand-in: a work reaches 100% within a few seconds and its result is the
// short video file kept in the seed (res/video/clip.mp4), whatever the draft holds.
package com.jalvetec.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvetec.stubserver.StubServer.Req;
import com.jalvetec.stubserver.StubServer.Resp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.jalvetec.stubserver.Store.map;

final class DraftApi {
    private static final long RENDER_MS = 3000;
    private final Store s;

    DraftApi(StubServer server) {
        s = server.store;
        server.route("GET", "user/draft", this::getDraft);
        server.route("POST", "user/draft", this::syncDraft);
        server.route("DELETE", "user/draft/{id}", this::deleteDraft);
        server.route("POST", "user/draft/updateTitle", r -> {
            Store.Draft d = own(r, r.p("id"));
            if (d == null) return r.user == null ? Resp.needLogin() : Resp.fail(400, "草稿不存在");
            d.title = r.p("title", d.title);
            d.updateTime = System.currentTimeMillis();
            return Resp.ok(null);
        });
        server.route("GET", "user/draft/limit", this::limit);
        server.route("GET", "user/recycle", r -> r.user == null ? Resp.needLogin()
                : ContentApi.page(r, s.drafts(r.user, true).stream().map(d -> recycled(d, r.user)).toList()));
        server.route("POST", "user/recycle/reload", r -> recycle(r, true));
        server.route("POST", "user/recycle/destroy", r -> recycle(r, false));
        server.route("GET", "user/info", r -> r.user == null ? Resp.needLogin() : Resp.ok(map(
                "numForTemplate", s.myTemplates(r.user, false).size() + s.myTemplates(r.user, true).size(), "numForDraft", s.drafts(r.user, false).size(), "numForRecycle", s.drafts(r.user, true).size())));
        server.route("POST", "user/material/checkMaterial", this::checkMaterial);
        server.route("POST", "works", this::createWork);
        server.route("GET", "works/getProgress", this::workProgress);
        server.route("DELETE", "works/{id}", r -> {
            Store.Work w = s.works.get(r.pathArgs.get(0));
            if (r.user == null) return Resp.needLogin();
            if (w == null || w.userId != r.user.id) return Resp.fail(400, "任务不存在");
            w.deleted = true;
            return Resp.ok(null);
        });
    }

    private Store.Draft own(Req r, String id) {
        Store.Draft d = id == null ? null : s.drafts.get(id);
        return r.user == null || d == null || d.userId != r.user.id ? null : d;
    }

    /** Paged list (pIndex given; newest change first, keyword on the title) or, with only id, one draft with its data. */
    private Resp getDraft(Req r) {
        if (r.user == null) return Resp.needLogin();
        if (r.p("pIndex") == null && r.p("id") != null) {
            Store.Draft d = own(r, r.p("id"));
            return d == null || d.recycled ? Resp.fail(400, "草稿不存在") : Resp.ok(draft(d));
        }
        String kw = r.p("keyword");
        return ContentApi.page(r, s.drafts(r.user, false).stream().filter(d -> ContentApi.matches(kw, d.title)).map(this::draft).toList());
    }

    /** Creates or updates the draft under the app's id; a new draft past the user's limit is refused with 3001. */
    private Resp syncDraft(Req r) {
        if (r.user == null) return Resp.needLogin();
        String id = r.p("id", "");
        String data = r.p("data");
        if (id.isEmpty() || data == null) return Resp.fail(400, "参数错误");
        Store.Draft d = s.drafts.get(id);
        if (d != null && d.userId != r.user.id) return Resp.fail(400, "草稿不存在");
        synchronized (s.drafts) {
            if (d == null || d.recycled) {
                int limit = s.draftLimit(r.user);
                if (s.drafts(r.user, false).size() >= limit) return Resp.fail(3001, "云端草稿数量已达上限（" + limit + "个）");
            }
            if (d == null) {
                d = new Store.Draft();
                d.id = id;
                d.userId = r.user.id;
                d.createTime = System.currentTimeMillis();
                s.drafts.put(id, d);
            }
            d.recycled = false;
            d.title = r.p("title", "未命名");
            d.data = data;
            d.width = r.i("width", 0);
            d.height = r.i("height", 0);
            d.unit = r.i("unit", 0);
            d.thumbnailUrl = r.p("thumbnailUrl");
            d.direction = r.optInt("direction");
            d.type = r.optInt("type");
            d.templateId = r.optInt("templateId");
            d.categoryId = r.optInt("categoryId");
            d.updateTime = System.currentTimeMillis();
        }
        return Resp.ok(map("id", id));
    }

    /** Moves drafts (one id, or several separated by commas) to the recycle bin. */
    private Resp deleteDraft(Req r) {
        if (r.user == null) return Resp.needLogin();
        int moved = 0;
        for (String id : r.pathArgs.get(0).split(",")) {
            Store.Draft d = own(r, id.trim());
            if (d != null && !d.recycled) {
                d.recycled = true;
                d.deleteTime = System.currentTimeMillis();
                moved++;
            }
        }
        return moved == 0 ? Resp.fail(400, "草稿不存在") : Resp.ok(null);
    }

    /** dataList is [{"id": ..., "type": 0}, ...]; restoring is for VIPs, as the app says, and counts against the draft limit. */
    private Resp recycle(Req r, boolean restore) {
        if (r.user == null) return Resp.needLogin();
        if (restore && !s.isVip(r.user)) return Resp.fail(400, "开通会员后可从回收站找回作品");
        List<Store.Draft> picked = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.p("dataList", "[]")).getAsJsonArray()) {
            Store.Draft d = own(r, e.getAsJsonObject().get("id").getAsString());
            if (d != null && d.recycled) picked.add(d);
        }
        if (picked.isEmpty()) return Resp.fail(400, "作品不存在");
        if (restore && s.drafts(r.user, false).size() + picked.size() > s.draftLimit(r.user)) return Resp.fail(3001, "云端草稿数量已达上限");
        for (Store.Draft d : picked) {
            if (restore) { d.recycled = false; d.updateTime = System.currentTimeMillis(); } else s.drafts.remove(d.id);
        }
        return Resp.ok(null);
    }

    private Resp limit(Req r) {
        if (r.user == null) return Resp.needLogin();
        JsonObject d = s.config.getAsJsonObject("draftLimit");
        int num = s.drafts(r.user, false).size(), limit = s.draftLimit(r.user);
        return Resp.ok(map("isExcess", num > limit ? 1 : 0, "limit", limit, "numOfDraft", num, "retrieveWorks", s.retrieveDays(r.user),
                "nVipDraftNumber", d.get("nVipDraftNumber").getAsInt(), "pVipDraftNumber", d.get("pVipDraftNumber").getAsInt(),
                "nVipRetrieveWorks", d.get("nVipRetrieveWorks").getAsInt(), "pVipRetrieveWorks", d.get("pVipRetrieveWorks").getAsInt(),
                "ppVipDraftNumbers", d.get("ppVipDraftNumbers"), "ppVipRetrieveWorks", d.get("ppVipRetrieveWorks")));
    }

    /** Of the materials a design uses, the VIP-priced ones, each bought or not (the user's paid orders); the total is of those not bought. */
    private Resp checkMaterial(Req r) {
        List<Map<String, Object>> pay = new ArrayList<>();
        double total = 0;
        boolean vip = s.isVip(r.user);
        for (JsonElement e : JsonParser.parseString(r.p("dataList", "[]")).getAsJsonArray()) {
            JsonObject sid = e.getAsJsonObject();
            if (!sid.has("id") || sid.get("id").isJsonNull()) continue;
            JsonObject item = s.anyItem(sid.get("id").getAsString());
            if (item == null || item.get("payType").getAsInt() != 4 || vip) continue;
            if (pay.stream().anyMatch(p -> p.get("id").equals(ContentApi.str(item, "id")))) continue;
            double price = Double.parseDouble(ContentApi.str(item, "price"));
            boolean bought = s.bought(r.user, ContentApi.str(item, "id"));
            if (!bought) total += price;
            pay.add(map("count", 1, "allCast", String.valueOf(price), "price", price, "originalPrice", price,
                    "type", sid.has("type") && !sid.get("type").isJsonNull() ? sid.get("type").getAsInt() : 0, "id", ContentApi.str(item, "id"),
                    "creatorId", 0, "title", ContentApi.str(item, "title"), "thumbnailUrl", thumb(item), "userId", "", "isBought", bought ? 1 : 0));
        }
        return Resp.ok(map("total", Math.round(total * 100) / 100.0, "payList", pay));
    }

    private static String thumb(JsonObject item) {
        String t = ContentApi.str(item, "thumbnailUrl");
        return t != null ? t : item.has("url") ? ContentApi.str(item, "url") : "";
    }

    private Resp createWork(Req r) {
        if (r.user == null) return Resp.needLogin();
        if (r.p("draftData") == null && own(r, r.p("draftId")) == null) return Resp.fail(400, "作品数据为空");
        Store.Work w = new Store.Work();
        w.taskId = UUID.randomUUID().toString().replace("-", "");
        w.newkey = "works/" + w.taskId + ".mp4";
        w.userId = r.user.id;
        w.createTime = System.currentTimeMillis();
        s.works.put(w.taskId, w);
        return Resp.ok(map("taskId", w.taskId, "newkey", w.newkey, "thumbnailkey", null, "json", null));
    }

    /** -1 while queued (first half second), then the done fraction, 1 when finished; -2 for a deleted task. */
    private Resp workProgress(Req r) {
        Store.Work w = s.works.get(r.p("taskId", ""));
        if (w == null || r.user == null || w.userId != r.user.id) return Resp.fail(400, "任务不存在");
        if (w.deleted) return Resp.ok(-2.0);
        long t = System.currentTimeMillis() - w.createTime;
        return Resp.ok(t < 500 ? -1.0 : t >= RENDER_MS ? 1.0 : Math.round(t * 100.0 / RENDER_MS) / 100.0);
    }

    private Map<String, Object> draft(Store.Draft d) {
        return map("id", d.id, "userId", d.userId, "title", d.title, "screen", null, "thumbnailUrl", d.thumbnailUrl, "url", "draft/" + d.id + ".json",
                "data", d.data, "width", d.width, "height", d.height, "type", d.type, "categoryId", d.categoryId,
                "category", map("categoryId", d.categoryId, "pCategoryId", parentCategory(d.categoryId)), "updateTime", d.updateTime);
    }

    private Integer parentCategory(Integer sub) {
        if (sub == null) return null;
        for (JsonElement e : s.categories.getAsJsonArray("2012")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                if (i.getAsJsonObject().get("id").getAsString().equals(String.valueOf(sub))) return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        return null;
    }

    private Map<String, Object> recycled(Store.Draft d, Store.User u) {
        long left = s.retrieveDays(u) - (System.currentTimeMillis() - d.deleteTime) / 86400_000L;
        return map("id", d.id, "title", d.title, "thumbnailUrl", d.thumbnailUrl, "width", d.width, "height", d.height, "unit", d.unit,
                "type", d.type == null ? 0 : d.type, "platform", 0, "screen", "", "times", "", "deleteTime", (int) (d.deleteTime / 1000),
                "keepDays", (int) Math.max(0, left));
    }
}
