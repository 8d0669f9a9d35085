/* Part of the backend stand-in (see Server): pay, addresses, uploads, share and the other shared paths.
 *
 * Paths (the Api classes of mall.orange.ui):
 *   GET  v1/pay/init               PayInitApi (goods_type, order_id) -> is_pay, order_info{actual_fee, cancel_time}, pay_conf
 *   POST v1/pay/pay                PayPayApi (goods_type, order_id, pay_type): the wallet pays at once (is_pay 1);
 *                                  WeChat and Alipay get their launch data and the order stays unpaid
 *   GET  v1/member/address-list    AddressListApi (page, page_size, keywords) -> address_list (empty when logged out)
 *   GET  v1/member/address-detail  AddressDetailApi (id) -> the address
 *   POST v1/member/delete-address  AddressDeleteApi (id)
 *   GET  v1/protocol/list          ProtocolApi (position) -> items
 *   GET  v1/index/bulletin         NoticeApi -> bulletin (none once the user has answered it)
 *   GET  v1/index/menus            MenusApi (type) -> [{name, key}]
 *   GET  v1/index/popup            HomeIndexPopApi (popup_type 1 home / 3 store / 4 me) -> sequence, coupon, draw, marketing
 *   POST v1/upload/files           UploadApi (files, multipart) -> file[{name, url}], fails[names]
 *   GET  v1/order/receipt          ReceiptApi (order_id, uid) -> the order's receipt card
 *   GET  v1/srv-order/flow         FwFlowApi (order_id, user_type) -> traces[{id, content, created_at}]
 *   GET  v1/srv-order/list         OrderFwSvListApi (page, page_size, tab_status) -> items (the customer's service orders)
 *   GET  v1/share/info             BaseShareApi (type, source_id) -> the sharer, the link and its QR content (goods: it must exist)
 *   GET  v1/share/home             ShareHomeApi -> share_title, share_content, share_img, share_posters
 *   GET  v1/share/goods            ShareGoodApi (id) -> goods: the goods card (share_poster_thumb: its poster, "" for none)
 *   GET  v1/cart/nums              CartNumberApi -> nums
 *   POST v1/coupon/receive         CouponGetApi (id): the user claims a coupon
 *
 * An order that can no longer be paid answers with one of these codes (PayActivity then closes):
 *   12000 closed because its pay time ran out, 12001 cancelled, 12002 already paid, 12003 in no state to pay.
 *
 * Data (seed "ui"): pay_conf (pay_type 1 wallet / 2 wx / 3 ali), protocols by position, bulletin, menus by type,
 * share_home, share_paths (H5 path of each share type), popups (each entry lists the popup_types it shows on).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Server.d;
import static server.Server.i;
import static server.Server.map;
import static server.Server.money;
import static server.Server.s;

final class UiRoutes {

    static final int PAY_TIME_OUT = 12000;
    static final int PAY_CANCELLED = 12001;
    static final int PAY_PAID = 12002;
    static final int PAY_NOT_PAYABLE = 12003;

    static void register(Server s) {
        JsonObject ui = s.seed("ui");
        JsonObject mine = s.seed("mine");

        s.get("v1/pay/init", req -> {
            JsonObject u = req.requireUser();
            JsonObject o = order(s, u, req.intParam("order_id", 0));
            if (paid(o)) {
                return map("is_pay", 1, "order_info", null, "pay_conf", new ArrayList<>());
            }
            payable(s, o);
            List<Object> conf = new ArrayList<>();
            for (JsonObject c : Server.list(ui.getAsJsonArray("pay_conf"))) {
                Map<String, Object> v = map("pay_type", i(c, "pay_type"), "channel", s(c, "channel"),
                        "pay_name", s(c, "pay_name"), "icon", s(c, "icon"), "remark", "");
                if ("wallet".equals(s(c, "channel"))) {
                    v.put("remark", "可用余额 ¥" + money(d(u, "wallet")));
                }
                conf.add(v);
            }
            return map("is_pay", 0, "order_info", map("actual_fee", money(due(o)), "cancel_time", leftPay(o)),
                    "pay_conf", conf);
        });

        s.post("v1/pay/pay", req -> {
            JsonObject u = req.requireUser();
            JsonObject o = order(s, u, req.intParam("order_id", 0));
            if (paid(o)) {
                throw Server.error(PAY_PAID, "订单已支付，请勿重复支付");
            }
            payable(s, o);
            JsonObject c = Server.find(ui.getAsJsonArray("pay_conf"), "pay_type", req.param("pay_type", ""));
            if (c == null) {
                throw Server.error(Server.FAIL, "不支持的支付方式");
            }
            double fee = due(o);
            switch (s(c, "channel")) {
                case "wallet":
                    if (d(u, "wallet") < fee) {
                        throw Server.error(Server.FAIL, "余额不足");
                    }
                    MineRoutes.wallet(s, u, -fee, "订单支付", s(o, "order_sn"));
                    o.addProperty("paid_at", Server.now());
                    MineRoutes.markPaid(s, o);
                    Server.log("pay: order " + s(o, "order_sn") + " paid " + money(fee) + " from the wallet of user " + i(u, "id"));
                    return map("is_pay", 1, "pay_info", null);
                case "wx":
                    // The launch data for the WeChat app; only WeChat's own server could confirm the payment.
                    return map("is_pay", 0, "pay_info", map("appid", s(s.seed("app").getAsJsonObject("config")
                                    .getAsJsonObject("client_config"), "appId"), "partnerid", "stand-in",
                            "prepayid", "wx" + s(o, "order_sn"), "noncestr", Long.toHexString(Server.now()),
                            "timestamp", String.valueOf(Server.now()), "packageNasme", "Sign=WXPay", "sign", ""));
                default:
                    return map("is_pay", 0, "pay_info", map("requestUrl", "out_trade_no=" + s(o, "order_sn")
                            + "&total_amount=" + money(fee)));
            }
        });

        s.get("v1/member/address-list", req -> {
            // Logged out there is no address (the home page asks for the default one before any login).
            JsonObject u = req.user();
            if (u == null) {
                return map("address_list", List.of());
            }
            String kw = req.param("keywords", "");
            List<Object> out = new ArrayList<>();
            for (JsonObject a : Server.list(mine.getAsJsonArray("addresses"))) {
                if (i(a, "uid") == i(u, "id") && (kw.isEmpty() || (s(a, "name") + s(a, "phone") + s(a, "address")
                        + s(a, "house_no")).contains(kw))) {
                    out.add(MineRoutes.addressView(s, a));
                }
            }
            return map("address_list", Server.page(out, req.intParam("page", 1), req.intParam("page_size", 15)));
        });

        s.get("v1/member/address-detail", req -> MineRoutes.addressView(s, ownAddress(s, req)));

        s.post("v1/member/delete-address", req -> {
            JsonObject a = ownAddress(s, req);
            JsonArray all = mine.getAsJsonArray("addresses");
            all.remove(a);
            JsonObject next = Server.find(all, "uid", i(a, "uid"));
            if (i(a, "is_default") == 1 && next != null) {
                next.addProperty("is_default", 1);
            }
            return null;
        });

        s.get("v1/protocol/list", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : Server.list(ui.getAsJsonArray("protocols"))) {
                if (s(p, "position").equals(req.param("position", ""))) {
                    items.add(p);
                }
            }
            return map("items", items);
        });

        // A user who answered "不再提示" (v1/index/bulletin-response) gets no bulletin.
        s.get("v1/index/bulletin", req -> map("bulletin",
                req.user() != null && i(req.user(), "bulletin_read") == 1 ? null : ui.get("bulletin")));

        s.get("v1/index/menus", req -> {
            JsonElement menus = ui.getAsJsonObject("menus").get(req.param("type", ""));
            return menus == null ? new JsonArray() : menus;
        });

        s.get("v1/index/popup", req -> {
            JsonObject u = req.user();
            JsonObject pop = ui.getAsJsonObject("popups");
            int type = req.intParam("popup_type", 0);
            List<JsonObject> coupons = new ArrayList<>();
            for (JsonObject c : shownOn(pop.getAsJsonArray("coupon"), type)) {
                // A coupon the user already holds is not offered again.
                boolean held = false;
                for (JsonObject r : Server.list(mine.getAsJsonArray("coupon_records"))) {
                    held |= u != null && i(r, "uid") == i(u, "id") && i(r, "cid") == i(c, "id");
                }
                if (!held) {
                    coupons.add(c);
                }
            }
            JsonObject draw = pop.has("draw") && shownOn(wrap(pop.get("draw")), type).size() > 0 ? pop.getAsJsonObject("draw") : null;
            return map("sequence", pop.get("sequence"), "coupon", coupons, "draw", draw,
                    "marketing", shownOn(pop.getAsJsonArray("marketing"), type));
        });

        s.post("v1/upload/files", req -> {
            req.requireUser();
            List<Object> ok = new ArrayList<>();
            List<String> fails = new ArrayList<>();
            for (Server.Part p : req.files()) {
                String n = p.filename == null ? "" : p.filename.toLowerCase();
                if (p.size() > 0 && n.matches(".*\\.(jpg|jpeg|png|gif|webp|mp4|mov)")) {
                    ok.add(map("name", p.filename, "url", s.putFile(p.filename, p.bytes)));
                } else {
                    fails.add(p.filename);
                }
            }
            return map("file", ok, "fails", fails);
        });

        s.get("v1/order/receipt", req -> {
            JsonObject u = req.requireUser();
            int uid = req.intParam("uid", i(u, "id"));
            JsonObject o = anyOrder(s, req.intParam("order_id", 0));
            if (o == null || i(o, "uid") != uid) {
                throw Server.error(Server.FAIL, "订单不存在");
            }
            return receipt(s, o, MineRoutes.user(s, uid));
        });

        s.get("v1/srv-order/flow", req -> {
            JsonObject u = req.requireUser();
            JsonObject o = MineRoutes.srvOrder(s, req.intParam("order_id", 0), "");
            if (i(o, "uid") != i(u, "id") && i(o, "worker_id") != i(u, "id")) {
                throw Server.error(Server.FAIL, "订单不存在");
            }
            return map("traces", traces(o));
        });

        s.get("v1/srv-order/list", req -> {
            JsonObject u = req.requireUser();
            List<Object> items = new ArrayList<>();
            for (JsonObject o : MineRoutes.userSrvOrders(s, i(u, "id"))) {
                if (MineRoutes.inTab(o, req.intParam("tab_status", 0), false)) {
                    items.add(MineRoutes.srvItem(s, o, false));
                }
            }
            return map("items", Server.page(items, req.intParam("page", 1), req.intParam("page_size", 15)));
        });

        s.get("v1/share/info", req -> {
            JsonObject u = req.requireUser();
            String type = req.param("type", "index");
            String path = s(ui.getAsJsonObject("share_paths"), type);
            if (path.isEmpty()) {
                throw Server.error(Server.FAIL, "不支持的分享类型");
            }
            if ("goods".equals(type)) {
                Server.need(s.seed("home").getAsJsonArray("goods"), req.intParam("source_id", 0), "商品不存在");
            }
            String h5 = s.url() + path.substring(1) + (path.endsWith("=") ? req.param("source_id", "") + "&" : "?")
                    + "uid=" + i(u, "id");
            return map("uid", i(u, "id"), "username", s(u, "username"), "useravatar", s(u, "useravatar"),
                    "share_type", s(s.seed("app").getAsJsonObject("config").getAsJsonObject("share_config"), "share_type"),
                    "h5_url", h5, "qr_code", h5, "qr_url", "/pages/index/index?uid=" + i(u, "id"),
                    "qr_avatar", s(u, "useravatar"));
        });

        s.get("v1/share/home", req -> ui.get("share_home"));

        s.get("v1/share/goods", req -> {
            JsonObject g = Server.need(s.seed("home").getAsJsonArray("goods"), req.intParam("id", 0), "商品不存在");
            JsonObject k = g.getAsJsonArray("skus").get(0).getAsJsonObject();
            return map("goods", map("title", s(g, "title"), "subtitle", s(g, "list_subtitle"), "thumb", s(g, "thumb"),
                    "sell_price", money(HomeRoutes.minPrice(g)), "show_price", s(k, "show_price"), "show_price_chinese", "",
                    "end_at", "", "share_title", s(g, "title"), "share_thumb", s(g, "thumb"),
                    "share_poster_thumb", s(g, "share_poster")));
        });

        s.get("v1/cart/nums", req -> {
            JsonObject u = req.requireUser();
            int n = 0;
            for (JsonObject c : Server.list(mine.getAsJsonArray("cart"))) {
                n += i(c, "uid") == i(u, "id") ? i(c, "num") : 0;
            }
            return map("nums", n);
        });

        s.post("v1/coupon/receive", req -> {
            JsonObject u = req.requireUser();
            JsonObject c = Server.need(s.seed("home").getAsJsonArray("coupons"), req.intParam("id", 0), "优惠券不存在");
            if (Server.parseTime(s(c, "get_end_at")) + 86400 < Server.now()) {
                throw Server.error(Server.FAIL, "优惠券已过领取时间");
            }
            JsonArray records = mine.getAsJsonArray("coupon_records");
            for (JsonObject r : Server.list(records)) {
                if (i(r, "uid") == i(u, "id") && i(r, "cid") == i(c, "id") && i(r, "used") == 0) {
                    throw Server.error(Server.FAIL, "您已领取过该优惠券");
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", s.nextId());
            r.addProperty("uid", i(u, "id"));
            r.addProperty("cid", i(c, "id"));
            r.addProperty("used", 0);
            r.addProperty("created", Server.now());
            records.add(r);
            return null;
        });
    }

    /** A service order (srv_orders) or a goods order (orders) by id, or null. */
    static JsonObject anyOrder(Server s, int id) {
        JsonObject o = Server.byId(MineRoutes.srvOrders(s), id);
        if (o != null) {
            MineRoutes.touch(s, o);
            return o;
        }
        return Server.byId(s.seed("mine").getAsJsonArray("orders"), id);
    }

    /** The user's own order by id; fails when there is none. */
    static JsonObject order(Server s, JsonObject u, int id) {
        JsonObject o = anyOrder(s, id);
        if (o == null || i(o, "uid") != i(u, "id")) {
            throw Server.error(Server.FAIL, "订单不存在");
        }
        return o;
    }

    static boolean goods(JsonObject o) {
        return o.has("items");
    }

    /** Whether the order's current payment is made: a goods order once, a service order per stage. */
    static boolean paid(JsonObject o) {
        return goods(o) ? i(o, "paid") == 1 : i(o, i(o, "status") == 11 ? "paid_2" : "paid_1") == 1;
    }

    /** Fails with the matching code when the order cannot be paid now; an unpaid goods order closes when its time runs out. */
    static void payable(Server s, JsonObject o) {
        int st = i(o, "status");
        if (goods(o) && st == 1 && leftPay(o) == 0) {
            o.addProperty("status", 7);
            st = 7;
        }
        if (goods(o) ? st == 7 : st == 8) {
            throw Server.error(PAY_TIME_OUT, "订单已超时关闭，请重新下单");
        }
        if (goods(o) ? st == 8 : st == 7) {
            throw Server.error(PAY_CANCELLED, "订单已取消");
        }
        if (st != 1 && st != 11) {
            throw Server.error(PAY_NOT_PAYABLE, "订单状态已变更，不能支付");
        }
    }

    /** The amount to pay now. */
    static double due(JsonObject o) {
        return goods(o) ? d(o, "actual_fee") : d(o, i(o, "status") == 11 ? "actual_fee_2" : "actual_fee_1");
    }

    /** Seconds left to pay; an extra fee (status 11) has no limit. */
    static int leftPay(JsonObject o) {
        return i(o, "status") == 11 ? 0 : MineRoutes.leftPay(o);
    }

    static JsonObject ownAddress(Server s, Server.Request req) {
        JsonObject u = req.requireUser();
        JsonObject a = Server.byId(s.seed("mine").getAsJsonArray("addresses"), req.intParam("id", 0));
        if (a == null || i(a, "uid") != i(u, "id")) {
            throw Server.error(Server.FAIL, "地址不存在");
        }
        return a;
    }

    static JsonArray wrap(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The popup entries whose positions include this popup_type. */
    static List<JsonObject> shownOn(JsonArray entries, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : entries == null ? List.<JsonObject>of() : Server.list(entries)) {
            for (JsonElement p : e.getAsJsonArray("positions")) {
                if (p.getAsInt() == type) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    static Map<String, Object> receipt(Server s, JsonObject o, JsonObject owner) {
        boolean g = goods(o);
        JsonArray lines = o.getAsJsonArray(g ? "items" : "extends");
        List<Object> skus = new ArrayList<>();
        int nums = 0;
        String thumb = "", title = "";
        for (JsonObject l : Server.list(lines)) {
            JsonObject goods = HomeRoutes.goods(s, i(l, "goods_id"));
            JsonObject sku = Server.byId(goods.getAsJsonArray("skus"), i(l, "sku_id"));
            int n = i(l, "nums");
            nums += n;
            thumb = thumb.isEmpty() ? s(goods, "thumb") : thumb;
            title = title.isEmpty() ? s(goods, "title") : title;
            skus.add(map("sku_name", s(sku, "properties_name"), "nums", n,
                    "show_price", g ? s(l, "price") : s(l, "show_price")));
        }
        JsonObject a = g ? Server.byId(s.seed("mine").getAsJsonArray("addresses"), i(o, "address_id")) : o.getAsJsonObject("address");
        Map<String, Object> addr = a == null ? map() : MineRoutes.addressView(s, a);
        return map("order_sn", s(o, "order_sn"), "status_name", g ? goodsStatus(i(o, "status")) : MineRoutes.statusName(o, false),
                "goods_thumb", thumb, "goods_title", title, "total_count", lines.size(), "total_nums", nums,
                "created_at", Server.time(i(o, "created"), "yyyy-MM-dd HH:mm:ss"),
                "actual_fee", money(g ? d(o, "actual_fee") : d(o, "actual_fee_1") + d(o, "actual_fee_2")),
                "freight_fee", money(d(o, "freight_fee")), "insurance_fee", money(d(o, "insurance_fee")),
                "qr_code", s.url() + "files/qrcode.png", "useravatar", s(owner, "useravatar"),
                "receiver_info", map("receiver_name", addr.getOrDefault("name", ""), "receiver_phone",
                        addr.getOrDefault("phone", ""), "receiver_full_address", addr.getOrDefault("full_address", "")),
                "sku_data", skus);
    }

    static String goodsStatus(int status) {
        String[] names = {"", "待付款", "待发货", "待收货", "缺货", "已完成", "售后中", "已关闭", "已取消"};
        return status > 0 && status < names.length ? names[status] : "";
    }

    /** The steps a service order has been through, oldest first. */
    static List<Object> traces(JsonObject o) {
        List<Object> out = new ArrayList<>();
        int st = i(o, "status");
        trace(out, o, "created", true, "订单已提交");
        trace(out, o, "paid_at", i(o, "paid_1") == 1, "订单已支付");
        trace(out, o, "", st == 25 || st == 3 || st == 11 || st == 5, "师傅已接单");
        trace(out, o, "start_at", i(o, "start_at") > 0, "师傅已开始服务");
        trace(out, o, "end_at", i(o, "end_at") > 0, "服务已完成");
        if (st == 7 || st == 8) {
            out.add(map("id", out.size() + 1, "content", st == 7 ? "订单已取消" : "订单超时未支付，已关闭", "created_at", ""));
        }
        return out;
    }

    /** A step the order has reached, with its time when the order keeps one (key). */
    static void trace(List<Object> out, JsonObject o, String key, boolean reached, String content) {
        if (reached) {
            long t = i(o, key);
            out.add(map("id", out.size() + 1, "content", content,
                    "created_at", t > 0 ? Server.time(t, "yyyy-MM-dd HH:mm:ss") : ""));
        }
    }
}
