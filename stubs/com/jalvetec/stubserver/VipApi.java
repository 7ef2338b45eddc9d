// Stand-in for the maker's API server: VIP packages, orders and cutout quotas (VipApi, OtherApi.cutoutLevelRecord*).
// Billing is a plain stand-in: orders are created, but payment/checkFinished always answers unpaid, so nobody becomes
// VIP through the app.
package com.jalvetec.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvetec.stubserver.StubServer.Req;
import com.jalvetec.stubserver.StubServer.Resp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.jalvetec.stubserver.Store.map;

final class VipApi {
    private final Store s;

    VipApi(StubServer server) {
        s = server.store;
        server.route("GET", "user/vip", r -> Resp.ok(ContentApi.filter(s.config.getAsJsonArray("vipPackages"),
                p -> p.get("isEdu").getAsInt() == r.i("isEdu", 0))));
        server.route("GET", "user/orders", r -> r.user == null ? Resp.needLogin() : Resp.ok(s.orders.values().stream()
                .filter(o -> o.userId == r.user.id).sorted(Comparator.comparingLong((Store.Order o) -> o.createTime).reversed())
                .map(o -> map("tradeNo", o.tradeNo, "title", o.title, "type", o.type, "month", o.month, "total", o.total,
                        "payType", o.payType, "status", o.status, "remarks", o.status == 1 ? "已支付" : "未支付", "finishTime", o.finishTime)).toList()));
        server.route("POST", "user/vip/orders", this::vipOrder);
        server.route("POST", "user/material/orders", this::materialOrder);
        server.route("GET", "payment/checkFinished", this::checkFinished);
        server.route("GET", "mobile/vip", this::vipPage);
        server.route("POST", "user/vip/setNewVipTime", r -> Resp.fail(400, "暂无可领取的会员时长"));
        server.route("GET", "cutoutLevelRecord/info", r -> Resp.ok(s.config.get("cutoutLevels")));
        server.route("GET", "cutoutLevelRecord/count", r -> {
            if (r.user == null) return Resp.needLogin();
            return Resp.ok(map("usedCount", s.cutoutUse.getOrDefault(s.cutoutKey(r.user, r.i("type", 0)), 0), "count", s.cutoutLimit(r.user)));
        });
        server.route("PUT", "cutoutLevelRecord/calculate", r -> {
            if (r.user == null) return Resp.needLogin();
            String key = s.cutoutKey(r.user, r.i("type", 0));
            synchronized (s.cutoutUse) {
                int used = s.cutoutUse.getOrDefault(key, 0), limit = s.cutoutLimit(r.user);
                if (used >= limit) return Resp.fail(3002, "今日抠图次数已用完");
                s.cutoutUse.put(key, used + 1);
                return Resp.ok(map("usedCount", used + 1, "count", limit));
            }
        });
    }

    private Resp vipOrder(Req r) {
        if (r.user == null) return Resp.needLogin();
        JsonObject pkg = Store.byId(s.config.getAsJsonArray("vipPackages"), r.p("goodsId", ""));
        if (pkg == null || pkg.get("month").getAsInt() != r.i("month", -1)) return Resp.fail(400, "套餐不存在");
        Store.Order o = order(r, 1, pkg.get("levelName").getAsString() + pkg.get("month").getAsInt() + "个月", pkg.get("price").getAsString());
        o.goodsId = ContentApi.str(pkg, "id");
        o.month = pkg.get("month").getAsInt();
        o.levelType = pkg.get("levelType").getAsInt();
        return Resp.ok(orderBean(o, pkg.get("originalPrice").getAsString()));
    }

    private Resp materialOrder(Req r) {
        if (r.user == null) return Resp.needLogin();
        double total = 0;
        List<String> titles = new ArrayList<>();
        for (JsonElement e : com.google.gson.JsonParser.parseString(r.p("dataList", "[]")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject().has("id") ? s.anyItem(e.getAsJsonObject().get("id").getAsString()) : null;
            if (item == null || item.get("payType").getAsInt() != 4) continue;
            total += Double.parseDouble(item.get("price").getAsString());
            titles.add(item.get("title").getAsString());
        }
        if (titles.isEmpty()) return Resp.fail(400, "没有需要购买的素材");
        Store.Order o = order(r, 2, "素材：" + String.join("、", titles), String.format("%.2f", total));
        o.dataList = r.p("dataList");
        return Resp.ok(orderBean(o, o.total));
    }

    private Store.Order order(Req r, int type, String title, String total) {
        Store.Order o = new Store.Order();
        o.tradeNo = s.newId("T" + System.currentTimeMillis());
        o.userId = r.user.id;
        o.type = type;
        o.title = title;
        o.total = total;
        o.payType = r.i("payType", 0);
        o.createTime = System.currentTimeMillis();
        s.orders.put(o.tradeNo, o);
        return o;
    }

    /** Pay parameters of the billing stand-in: well-formed, but no payment service will ever complete them. */
    private Map<String, Object> orderBean(Store.Order o, String originalPrice) {
        return map("info", "stand-in-order:" + o.tradeNo, "appid", "stand-in", "noncestr", o.tradeNo, "package", "Sign=WXPay",
                "partnerid", "stand-in", "prepayid", "stand-in-" + o.tradeNo, "sign", "stand-in", "timestamp", String.valueOf(o.createTime / 1000),
                "originalPrice", originalPrice, "price", o.total, "title", o.title, "tradeNo", o.tradeNo, "payList", null, "totalFee", o.total);
    }

    /** The VIP benefits web page (the app's "了解会员权益" link): the seed's draft and recycle-bin limits and packages, as HTML. */
    private Resp vipPage(Req r) {
        JsonObject d = s.config.getAsJsonObject("draftLimit");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>会员权益</title></head><body><ul>")
                .append("<li>云端设计：普通用户").append(d.get("nVipDraftNumber")).append("个，会员").append(d.get("pVipDraftNumber")).append("个</li>")
                .append("<li>回收站：会员可找回").append(d.get("pVipRetrieveWorks")).append("天内删除的设计</li></ul><ul>");
        for (JsonElement e : s.config.getAsJsonArray("vipPackages")) {
            JsonObject p = e.getAsJsonObject();
            html.append("<li>").append(p.get("levelName").getAsString()).append(p.get("month").getAsInt()).append("个月 ￥").append(p.get("price").getAsString()).append("</li>");
        }
        Resp resp = new Resp();
        resp.raw = html.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        resp.rawType = "text/html; charset=utf-8";
        return resp;
    }

    /** Unpaid (code 400) for every order that no payment reached; the stand-in takes none. */
    private Resp checkFinished(Req r) {
        Store.Order o = s.orders.get(r.p("tradeNo", ""));
        if (o == null || r.user == null || o.userId != r.user.id) return Resp.fail(400, "订单不存在");
        if (!o.paid) return Resp.fail(400, "订单未支付");
        if (o.status == 0) {
            o.status = 1;
            o.finishTime = System.currentTimeMillis() / 1000;
            if (o.type == 1) {
                Store.User u = r.user;
                long from = Math.max(System.currentTimeMillis() / 1000, u.vipEndDay);
                u.laiivaVip = o.levelType == 2 ? 2 : 1;
                u.levelType = o.levelType;
                u.vipEndDay = from + o.month * 31L * 86400;
            }
        }
        return Resp.ok(map("createTime", (int) (o.createTime / 1000), "description", o.title, "endDay", (int) r.user.vipEndDay,
                "isVideoLevel", 0, "month", o.month, "payType", o.payType, "price", o.total, "startDay", (int) (o.createTime / 1000),
                "status", o.status, "tradeNo", o.tradeNo));
    }
}
