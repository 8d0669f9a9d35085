/* Part of the backend stand-in (see Server): login and account, the "Me" tab, settings, addresses, coupons, feedback, orders, recharge.
 *
 * Paths:
 *   GET  v1/srv-order/detail            OrderFwDetailApi (mine and home; order_id or order_sn, is_return_eva_tag)
 *   POST v1/srv-order/cancel            OrderFwCancelApi (order_id, reason_id)
 *   GET  v1/order/get-order-info        MineOrderApi (badge counts and logistics of the "Me" tab)
 *   GET  v1/push/get-user-push-status   MessageSettingGetApi
 *   POST v1/push/set-user-push-status   MessageSettingApi (type "voice_status", status 1 on / 2 off)
 *   POST v1/push/set-tag                MessageSetTagApi (cid)
 *   GET  v1/sms/send-code               GetCodeApi (phone, type: 1 login, 2 bind a phone, 5 change the phone, 6 delete the
 *                                       account); the code goes to the log, as the SMS gateway would send it
 *   GET  v1/sms/check-code              VerifyCodeApi (phone, code, type, uid for type 2): does what the type names;
 *                                       answers the login data (LoginApi.Bean) for 1 and 2
 *   POST v1/user/password-login         PasswordApi (phone, password): the login data
 *   POST v1/third/wx-app-login          LoginApi (wxcode, phone): WeChat's code can't be checked here, so it is refused
 *   GET  v1/member/info                 MineUserApi -> the user, wallet, red_packet, coupon_info{num, status}
 *   GET  v1/member/balance-log          PayWatchApi (page) -> balance, items (the wallet's log, newest first)
 *   GET  v1/coupon/center               CouponCenterApi -> list (coupons still open for claiming that the user holds no unused one of)
 *   GET  v1/coupon/my                   MineCouponApi (page, type my usable / guo expired / use used) -> list
 *   GET  v1/lucky/activity              MineActivityApi (type) -> lucky_activity{is_display_lucky_activity, activity_id, ...}
 *   GET  v1/lucky/record-list           LuckListApi (activity_id, page) -> data (the user's prizes, newest first)
 *   POST v1/lucky/receive-prize         LuckAddressApi (adr_id, draw_record_id): a free goods order sends the prize there
 *   GET  v1/feedback/list               SuggestListApi (page) -> items, type_map
 *   GET  v1/feedback/detail             SuggestDetailApi (id) -> type_name, content, created_at, imgs, reply_data
 *   POST v1/feedback/add                SuggestAddApi (type_id, content, imgs JSON [{src, type}], at most 9)
 *   GET  v1/order/list                  OrderListApi (page, status, keywords, type) -> order_list (the user's goods orders)
 *   GET  v1/order/detail                OrderDetailApi (order_id) -> one goods order with its receiver and fees
 *   GET  v1/order/cancel-reason         OrderCancelReasonApi (order_id) -> msg, reason_list
 *   POST v1/order/cancel                OrderCancelApi (order_id, reason_id): unpaid or not yet sent; paid money back to the wallet
 *   POST v1/order/confirm-receipt       OrderGetSureApi (order_id): a sent order is done
 *   POST v1/order/delete                OrderDeleteApi (order_id): a done, closed or cancelled order leaves the list
 *   GET  v1/order/after-sale-check      SaleBeforeApi (order_id): whether after-sale may start
 *   POST v1/order/update-address        OrderUpdateAddressApi (order_id, address_id), goods and service orders;
 *                                       11060 = only customer service can change it now, 11061 = too late
 *   GET  v1/srv-order/tab-list          OrderFwTypeApi -> the service order tabs and their sub-labels
 *   GET  v1/srv-order/cancel-reason     OrderFwCancelReasonApi (order_id) -> msg, items
 *   GET  v1/pay/config                  PayConfigApi (goods_type) -> pay_conf
 *   POST v1/pay/recharge                PayMethApi (goods_type recharge, pay_type, money): a top-up order; the wallet
 *                                       channel credits the balance at once, WeChat and Alipay get launch data only
 *   GET  v1/protocol/all                ProtocolListApi -> items (every protocol: name, content)
 *
 * Data (seed "mine"): users {id, phone, username, useravatar, type 1 customer / 2 worker / 3 store, auth_status,
 * parent_id (team leader), wallet, is_wx / is_pwd (WeChat bound, password set), password, an empty phone for a
 * WeChat-only account, store{...} for type > 1, master{...} for workers}; addresses {id, uid, ...};
 * coupon_records {id, uid, cid (home.coupons), used}; cart; search_history; orders (goods orders, status as
 * OrderListType: 1 unpaid, 2 to send, 3 sent, 4 out of stock, 5 done, 6 after-sale, 7 closed, 8 cancelled);
 * srv_orders (service orders, status below); sms (codes sent and not yet used, by "type:phone"); wallet_log {uid,
 * type_name, money, symbol, order_sn, remark}; lucky (the lucky-draw activity) and draw_records {uid, activity_id,
 * award_name, award_num, goods_id, sku_id, prize_type 4 goods / 2 coupon, from_order_id, status 0 to redeem /
 * 1 redeemed / 3 issued, order_id}; feedback_types; feedback {uid, type_id, content, imgs, replies}. Login itself is
 * Server.loginPhone (tests) and the login paths.
 *
 * Service order status: 1 unpaid, 22 paid and in the order hall, 12 given to a worker who must accept,
 * 15 nanny booked (worker confirms and writes the contract), 17 contract to be signed by the customer,
 * 25 accepted (srv_code is shown to the customer), 3 in service, 11 extra fee to pay, 5 done, 7 cancelled,
 * 8 closed (unpaid too long, or refused booking).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static server.Server.d;
import static server.Server.i;
import static server.Server.map;
import static server.Server.money;
import static server.Server.s;

final class MineRoutes {

    /** Minutes an unpaid order waits before it is closed. */
    static final int PAY_MINUTES = 15;

    static void register(Server s) {
        JsonObject mine = s.seed("mine");
        for (String k : new String[]{"users", "coupon_records", "orders", "srv_orders"}) {
            Server.stamp(mine.getAsJsonArray(k));
        }
        for (JsonElement e : mine.getAsJsonArray("srv_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("time_start")) {
                // Seeded orders are booked for 09:00-11:00 of the day after they were made.
                long day = Server.parseTime(Server.time(i(o, "created") + 86400, "yyyy-MM-dd"));
                o.addProperty("time_start", Server.time(day + 9 * 3600, "yyyy-MM-dd HH:mm"));
                o.addProperty("time_end", Server.time(day + 11 * 3600, "yyyy-MM-dd HH:mm"));
            }
        }

        s.get("v1/srv-order/detail", req -> {
            JsonObject u = req.requireUser();
            JsonObject o = srvOrder(s, req.intParam("order_id", 0), req.param("order_sn", ""));
            boolean worker = i(o, "worker_id") == i(u, "id") && i(o, "uid") != i(u, "id");
            if (i(o, "uid") != i(u, "id") && !worker) {
                throw Server.error(Server.FAIL, "订单不存在");
            }
            Map<String, Object> out = detail(s, o, worker);
            if (req.intParam("is_return_eva_tag", 0) == 1) {
                out.put("eva_tag_items", s.seed("home").get("eva_tags"));
            }
            return out;
        });

        s.post("v1/srv-order/cancel", req -> {
            JsonObject o = ownSrvOrder(s, req);
            int st = i(o, "status");
            if (!Arrays.asList(1, 22, 12, 15, 17, 25).contains(st)) {
                throw Server.error(Server.FAIL, "当前订单不能取消");
            }
            o.addProperty("reason_id", req.intParam("reason_id", 0));
            close(s, o, 7);
            return Server.ok(i(o, "paid_1") == 1 ? "取消成功，已退款到余额" : "取消成功", null);
        });

        s.get("v1/order/get-order-info", req -> {
            JsonObject u = req.requireUser();
            int[] n = new int[9];
            List<Object> logistic = new ArrayList<>();
            for (JsonObject o : Server.list(mine.getAsJsonArray("orders"))) {
                if (i(o, "uid") == i(u, "id")) {
                    n[i(o, "status")]++;
                    JsonObject l = o.getAsJsonObject("logistic");
                    if (i(o, "status") == 3 && l != null) {
                        JsonObject g = HomeRoutes.goods(s, i(o.getAsJsonArray("items").get(0).getAsJsonObject(), "goods_id"));
                        logistic.add(map("order_id", i(o, "id"), "order_sn", s(o, "order_sn"), "goods_img", s(g, "thumb"),
                                "logistic_time", Server.time(i(o, "created") + 3600, "MM-dd HH:mm"),
                                "logistic_title", s(l, "title"), "logistic_content", s(l, "content")));
                    }
                }
            }
            int[] w = new int[4];
            for (JsonObject o : userSrvOrders(s, i(u, "id"))) {
                for (int t = 0; t < 4; t++) {
                    w[t] += inTab(o, new int[]{110, 120, 130, 150}[t], false) ? 1 : 0;
                }
            }
            // The "Me" badges: 1 unpaid, 2 to send, 22 on the way (sent or out of stock), 5 in after-sale.
            return map("order_num", map("num_status_1", n[1], "num_status_2", n[2], "num_status_22", n[3] + n[4],
                            "num_status_5", n[6]),
                    "service_num", map("order_wait_confirm", w[0], "order_wait_pay", w[1], "order_wait_service", w[2],
                            "order_wait_feedback", w[3]),
                    "logistic", logistic);
        });

        s.get("v1/push/get-user-push-status", req -> map("voice_status", i(req.requireUser(), "voice_status")));

        s.post("v1/push/set-user-push-status", req -> {
            JsonObject u = req.requireUser();
            if (!"voice_status".equals(req.param("type"))) {
                throw Server.error(Server.FAIL, "未知的设置项");
            }
            u.addProperty("voice_status", req.intParam("status", 1) == 1 ? 1 : 2);
            return null;
        });

        registerMe(s, mine);

        s.post("v1/push/set-tag", req -> {
            JsonObject u = req.requireUser();
            u.addProperty("push_cid", req.param("cid", ""));
            Server.log("push: user " + i(u, "id") + " bound to client " + req.param("cid", ""));
            return null;
        });

        orders(s);
        registerLogin(s);
    }

    /** Minutes an SMS code stays valid. */
    static final int CODE_MINUTES = 5;

    /** SMS codes, login by code or password, binding a phone, changing it and deleting the account. */
    static void registerLogin(Server s) {
        JsonArray users = s.seed("mine").getAsJsonArray("users");
        // Codes sent and not yet used, by "type:phone": {code, expires}.
        JsonObject sms = new JsonObject();
        s.seed("mine").add("sms", sms);

        s.get("v1/sms/send-code", req -> {
            int type = req.intParam("type", 0);
            String phone = mobile(req.param("phone", ""));
            // Type 1 takes any number: a new one is registered on its first login.
            if (type == 2 || type == 5) {
                if (type == 5 && phone.equals(s(req.requireUser(), "phone"))) {
                    throw Server.error(Server.FAIL, "新手机号不能与原手机号相同");
                }
                if (byPhone(users, phone) != null) {
                    throw Server.error(Server.FAIL, "该手机号已绑定其他账号");
                }
            } else if (type == 6) {
                if (!phone.equals(s(req.requireUser(), "phone"))) {
                    throw Server.error(Server.FAIL, "手机号与当前账号不一致");
                }
            } else if (type != 1) {
                throw Server.error(Server.FAIL, "未知的验证码类型");
            }
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            JsonObject c = new JsonObject();
            c.addProperty("code", code);
            c.addProperty("expires", Server.now() + CODE_MINUTES * 60);
            sms.add(type + ":" + phone, c);
            Server.log("sms to " + phone + ": 您的验证码是 " + code + "，" + CODE_MINUTES + "分钟内有效 (type " + type + ")");
            return null;
        });

        s.get("v1/sms/check-code", req -> {
            int type = req.intParam("type", 0);
            String phone = mobile(req.param("phone", ""));
            String key = type + ":" + phone;
            JsonObject c = sms.getAsJsonObject(key);
            if (c == null || i(c, "expires") < Server.now()) {
                throw Server.error(Server.FAIL, "验证码已失效，请重新获取");
            }
            if (!s(c, "code").equals(req.param("code", "").trim())) {
                throw Server.error(Server.FAIL, "验证码错误");
            }
            JsonObject u;
            if (type == 1) {
                u = byPhone(users, phone);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("id", s.nextId());
                    u.addProperty("phone", phone);
                    u.addProperty("username", "用户" + phone.substring(7));
                    u.addProperty("useravatar", "");
                    u.addProperty("type", 1);
                    u.addProperty("wallet", "0.00");
                    u.addProperty("red_packet", "0.00");
                    u.addProperty("voice_status", 1);
                    u.addProperty("created", Server.now());
                    users.add(u);
                    Server.log("user " + i(u, "id") + " registered with " + phone);
                }
            } else if (type == 2) {
                u = Server.need(users, req.intParam("uid", 0), "账号不存在");
                if (!s(u, "phone").isEmpty()) {
                    throw Server.error(Server.FAIL, "该账号已绑定手机号");
                }
                if (byPhone(users, phone) != null) {
                    throw Server.error(Server.FAIL, "该手机号已绑定其他账号");
                }
                u.addProperty("phone", phone);
            } else if (type == 5) {
                u = req.requireUser();
                if (byPhone(users, phone) != null) {
                    throw Server.error(Server.FAIL, "该手机号已绑定其他账号");
                }
                u.addProperty("phone", phone);
            } else {
                // type 6: codes are only sent for the types above
                u = req.requireUser();
                users.remove(u);
                s.logout(req.token());
                Server.log("user " + i(u, "id") + " deleted the account");
            }
            sms.remove(key);
            return type == 1 || type == 2 ? loginData(s, u) : null;
        });

        s.post("v1/user/password-login", req -> {
            JsonObject u = byPhone(users, mobile(req.param("phone", "")));
            if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(req.param("password", ""))) {
                throw Server.error(Server.FAIL, "手机号或密码错误");
            }
            return loginData(s, u);
        });

        // The app's WeChat code is exchanged for the user's WeChat identity at WeChat, an outside service.
        s.post("v1/third/wx-app-login", req -> {
            throw Server.error(Server.FAIL, "微信授权失败");
        });
    }

    /** The phone as a mainland mobile number (11 digits from 1); anything else fails the request. */
    static String mobile(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw Server.error(Server.FAIL, "请输入正确的手机号");
        }
        return phone;
    }

    static JsonObject byPhone(JsonArray users, String phone) {
        return phone.isEmpty() ? null : Server.find(users, "phone", phone);
    }

    /** A new session of the user, as the login answers give it (LoginApi.Bean). */
    static Map<String, Object> loginData(Server s, JsonObject u) {
        return map("id", i(u, "id"), "username", s(u, "username"), "access_token", s.login(u),
                "is_bind_phone", s(u, "phone").isEmpty() ? 0 : 1, "is_wx", i(u, "is_wx"), "is_pwd", i(u, "is_pwd"),
                "type", i(u, "type"));
    }

    /** The "Me" tab: account, wallet, coupons, prizes and feedback. */
    private static void registerMe(Server s, JsonObject mine) {
        for (String k : new String[]{"wallet_log", "draw_records", "feedback"}) {
            Server.stamp(mine.getAsJsonArray(k));
        }

        s.get("v1/member/info", req -> {
            JsonObject u = req.requireUser();
            List<JsonObject> usable = coupons(s, i(u, "id"), "my");
            // The tag: "guo" when one expires within three days, else "new" when one was claimed today.
            String status = "";
            for (JsonObject r : usable) {
                String st = (String) HomeRoutes.couponView(s, r).get("status");
                status = "guo".equals(status) || "guo".equals(st) ? "guo" : "new".equals(st) ? st : status;
            }
            return map("id", i(u, "id"), "type", i(u, "type"), "auth_status", i(u, "auth_status"), "phone", s(u, "phone"),
                    "username", s(u, "username"), "useravatar", s(u, "useravatar"), "wallet", money(d(u, "wallet")),
                    "red_packet", money(d(u, "red_packet")), "master_said", s(u, "master_said"),
                    "coupon_info", map("num", usable.size(), "status", status));
        });

        s.get("v1/member/balance-log", req -> {
            JsonObject u = req.requireUser();
            List<Object> items = new ArrayList<>();
            for (JsonObject l : Server.page(newest(mine.getAsJsonArray("wallet_log"), i(u, "id")), req.intParam("page", 1), 10)) {
                items.add(map("type_name", s(l, "type_name"), "balance_type_name", "余额", "money", s(l, "money"),
                        "symbol", s(l, "symbol"), "order_sn", s(l, "order_sn"), "remark", s(l, "remark"),
                        "created_at", Server.time(i(l, "created"), "yyyy-MM-dd HH:mm:ss"), "jump_page", ""));
            }
            return map("balance", money(d(u, "wallet")), "items", items);
        });

        s.get("v1/coupon/center", req -> {
            JsonObject u = req.user();
            List<Object> list = new ArrayList<>();
            for (JsonObject t : Server.list(s.seed("home").getAsJsonArray("coupons"))) {
                boolean held = false;
                for (JsonObject r : Server.list(mine.getAsJsonArray("coupon_records"))) {
                    held |= u != null && i(r, "uid") == i(u, "id") && i(r, "cid") == i(t, "id") && i(r, "used") == 0;
                }
                // Claiming is open up to the end of the get_end_at day.
                if (!held && Server.parseTime(s(t, "get_end_at")) + 86400 > Server.now()) {
                    list.add(map("id", i(t, "id"), "cid", i(t, "id"), "name", s(t, "name"), "description", s(t, "description"),
                            "money", s(t, "money"), "limit_money", s(t, "limit_money"), "get_end_at", s(t, "get_end_at") + "前可领",
                            "use_goods_arr", t.get("use_goods_arr")));
                }
            }
            return map("list", list);
        });

        s.get("v1/coupon/my", req -> {
            JsonObject u = req.requireUser();
            String type = req.param("type", "my");
            if (!Arrays.asList("my", "guo", "use").contains(type)) {
                throw Server.error(Server.FAIL, "未知的优惠券类型");
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject r : Server.page(coupons(s, i(u, "id"), type), req.intParam("page", 1), 10)) {
                list.add(HomeRoutes.couponView(s, r));
            }
            return map("list", list);
        });

        s.get("v1/lucky/activity", req -> {
            JsonObject u = req.user();
            JsonObject a = mine.getAsJsonObject("lucky");
            List<JsonObject> mineRecords = u == null ? new ArrayList<>() : newest(mine.getAsJsonArray("draw_records"), i(u, "id"));
            boolean notice = false;
            for (JsonObject r : mineRecords) {
                notice |= drawStatus(r) == 0;
            }
            return map("lucky_activity", map("is_display_lucky_activity", i(a, "on") == 1, "is_notice", notice,
                    "activity_id", s(a, "id"), "record_id", mineRecords.isEmpty() ? "" : s(mineRecords.get(0), "id"),
                    "activity_banner", s(a, "banner"), "draw_prize_h5_url", s(a, "h5_url")));
        });

        s.get("v1/lucky/record-list", req -> {
            JsonObject u = req.requireUser();
            int activity = req.intParam("activity_id", 0);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject r : newest(mine.getAsJsonArray("draw_records"), i(u, "id"))) {
                if (activity == 0 || i(r, "activity_id") == activity) {
                    all.add(r);
                }
            }
            List<Object> data = new ArrayList<>();
            for (JsonObject r : Server.page(all, req.intParam("page", 1), 10)) {
                int st = drawStatus(r);
                JsonObject from = Server.byId(mine.getAsJsonArray("orders"), i(r, "from_order_id"));
                data.add(map("id", i(r, "id"), "status", st, "status_name", new String[]{"待兑换", "已兑换", "已过期", "已发放"}[st],
                        "award_name", s(r, "award_name"), "award_num", i(r, "award_num"), "cover", s(r, "cover"),
                        "created_at", Server.time(i(r, "created"), "yyyy-MM-dd HH:mm"),
                        "draw_from", from == null ? "活动抽奖" : "订单 " + s(from, "order_sn") + " 抽奖",
                        "from_order_id", i(r, "from_order_id"), "order_id", i(r, "order_id"), "prize_type", i(r, "prize_type"),
                        "tips", st == 0 ? "请在" + Server.time(i(r, "created") + PRIZE_DAYS * 86400L, "yyyy-MM-dd HH:mm") + "前选择收货地址" : ""));
            }
            return map("data", data);
        });

        s.post("v1/lucky/receive-prize", req -> {
            JsonObject u = req.requireUser();
            JsonObject r = Server.byId(mine.getAsJsonArray("draw_records"), req.intParam("draw_record_id", 0));
            if (r == null || i(r, "uid") != i(u, "id")) {
                throw Server.error(Server.FAIL, "奖品不存在");
            }
            if (drawStatus(r) != 0) {
                throw Server.error(Server.FAIL, drawStatus(r) == 2 ? "奖品已过期" : "奖品已兑换");
            }
            JsonObject a = Server.byId(mine.getAsJsonArray("addresses"), req.intParam("adr_id", 0));
            if (a == null || i(a, "uid") != i(u, "id")) {
                throw Server.error(Server.FAIL, "地址不存在");
            }
            // The prize goes out as a paid goods order of nothing to pay, waiting to be sent.
            int id = s.nextId();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("order_sn", "G" + Server.time(Server.now(), "yyyyMMdd") + id);
            o.addProperty("uid", i(u, "id"));
            o.addProperty("status", 2);
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", i(r, "goods_id"));
            item.addProperty("sku_id", i(r, "sku_id"));
            item.addProperty("nums", i(r, "award_num"));
            item.addProperty("price", "0.00");
            JsonArray items = new JsonArray();
            items.add(item);
            o.add("items", items);
            for (String k : new String[]{"total_fee", "freight_fee", "coupon_fee", "actual_fee"}) {
                o.addProperty(k, "0.00");
            }
            o.addProperty("paid", 1);
            o.addProperty("address_id", i(a, "id"));
            o.addProperty("created", Server.now());
            mine.getAsJsonArray("orders").add(o);
            r.addProperty("status", 1);
            r.addProperty("order_id", id);
            return null;
        });

        s.get("v1/feedback/list", req -> {
            JsonObject u = req.requireUser();
            List<Object> items = new ArrayList<>();
            for (JsonObject f : Server.page(newest(mine.getAsJsonArray("feedback"), i(u, "id")), req.intParam("page", 1), 10)) {
                items.add(map("id", i(f, "id"), "content", s(f, "content"),
                        "created_at", Server.time(i(f, "created"), "yyyy-MM-dd HH:mm")));
            }
            return map("items", items, "type_map", mine.get("feedback_types"));
        });

        s.get("v1/feedback/detail", req -> {
            JsonObject u = req.requireUser();
            JsonObject f = Server.byId(mine.getAsJsonArray("feedback"), req.intParam("id", 0));
            if (f == null || i(f, "uid") != i(u, "id")) {
                throw Server.error(Server.FAIL, "反馈不存在");
            }
            List<Object> replies = new ArrayList<>();
            for (JsonObject r : Server.list(f.getAsJsonArray("replies"))) {
                replies.add(map("reply_title", s(r, "reply_title"), "content", s(r, "content"),
                        "created_at", Server.time(i(f, "created") + i(r, "after"), "yyyy-MM-dd HH:mm")));
            }
            return map("type_name", s(mine.getAsJsonObject("feedback_types"), s(f, "type_id")), "content", s(f, "content"),
                    "created_at", Server.time(i(f, "created"), "yyyy-MM-dd HH:mm"), "imgs", f.get("imgs"), "reply_data", replies);
        });

        s.post("v1/feedback/add", req -> {
            JsonObject u = req.requireUser();
            if (!mine.getAsJsonObject("feedback_types").has(req.param("type_id", ""))) {
                throw Server.error(Server.FAIL, "请选择反馈类型");
            }
            if (req.param("content", "").trim().isEmpty()) {
                throw Server.error(Server.FAIL, "请填写反馈内容");
            }
            JsonArray imgs;
            try {
                imgs = JsonParser.parseString(req.param("imgs", "[]")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw Server.error(Server.FAIL, "图片格式错误");
            }
            if (imgs.size() > 9) {
                throw Server.error(Server.FAIL, "最多上传9个图片或视频");
            }
            for (JsonObject m : Server.list(imgs)) {
                if (!s(m, "src").startsWith("http") || !Arrays.asList("image", "video").contains(s(m, "type"))) {
                    throw Server.error(Server.FAIL, "图片格式错误");
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.nextId());
            f.addProperty("uid", i(u, "id"));
            f.addProperty("type_id", req.intParam("type_id", 0));
            f.addProperty("content", req.param("content").trim());
            f.add("imgs", imgs);
            f.add("replies", new JsonArray());
            f.addProperty("created", Server.now());
            mine.getAsJsonArray("feedback").add(f);
            return null;
        });
    }

    /** Days a prize waits for an address before it expires. */
    static final int PRIZE_DAYS = 30;

    /** A draw record's status; one left unredeemed past PRIZE_DAYS reads as expired (2). */
    static int drawStatus(JsonObject r) {
        return i(r, "status") == 0 && i(r, "created") + PRIZE_DAYS * 86400L < Server.now() ? 2 : i(r, "status");
    }

    /** The user's entries of a list, newest first (the later added first among equal times). */
    static List<JsonObject> newest(JsonArray arr, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Server.list(arr)) {
            if (i(o, "uid") == uid) {
                out.add(0, o);
            }
        }
        out.sort((a, b) -> Long.compare(i(b, "created"), i(a, "created")));
        return out;
    }

    /** The user's coupon records of a kind: my (unused, unexpired), guo (unused, expired) or use (used); newest first. */
    static List<JsonObject> coupons(Server s, int uid, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : newest(s.seed("mine").getAsJsonArray("coupon_records"), uid)) {
            boolean expired = HomeRoutes.coupon(s, r).end <= Server.now();
            if (i(r, "used") == 1 ? "use".equals(type) : expired ? "guo".equals(type) : "my".equals(type)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Changes the user's wallet by amount (negative = paid out) and writes the change to the wallet's log. */
    static void wallet(Server s, JsonObject u, double amount, String typeName, String orderSn) {
        u.addProperty("wallet", money(d(u, "wallet") + amount));
        JsonObject l = new JsonObject();
        l.addProperty("id", s.nextId());
        l.addProperty("uid", i(u, "id"));
        l.addProperty("type_name", typeName);
        l.addProperty("money", money(Math.abs(amount)));
        l.addProperty("symbol", amount < 0 ? "-" : "+");
        l.addProperty("order_sn", orderSn);
        l.addProperty("remark", "");
        l.addProperty("created", Server.now());
        s.seed("mine").getAsJsonArray("wallet_log").add(l);
    }

    static JsonObject user(Server s, int id) {
        return Server.byId(s.seed("mine").getAsJsonArray("users"), id);
    }

    static JsonArray srvOrders(Server s) {
        return s.seed("mine").getAsJsonArray("srv_orders");
    }

    /** The service order by id (or by order sn when id is 0), brought up to date; fails when there is none. */
    static JsonObject srvOrder(Server s, int id, String sn) {
        JsonObject o = id > 0 ? Server.byId(srvOrders(s), id) : Server.find(srvOrders(s), "order_sn", sn);
        if (o == null) {
            throw Server.error(Server.FAIL, "订单不存在");
        }
        touch(s, o);
        return o;
    }

    /** The logged-in customer's service order named by order_id. */
    static JsonObject ownSrvOrder(Server s, Server.Request req) {
        JsonObject o = srvOrder(s, req.intParam("order_id", 0), req.param("order_sn", ""));
        if (i(o, "uid") != i(req.requireUser(), "id")) {
            throw Server.error(Server.FAIL, "订单不存在");
        }
        return o;
    }

    static List<JsonObject> userSrvOrders(Server s, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Server.list(srvOrders(s))) {
            if (i(o, "uid") == uid) {
                touch(s, o);
                out.add(0, o);
            }
        }
        return out;
    }

    /** An unpaid order is closed when its pay time has run out. */
    static void touch(Server s, JsonObject o) {
        if (i(o, "status") == 1 && leftPay(o) == 0) {
            close(s, o, 8);
        }
    }

    static int leftPay(JsonObject o) {
        return (int) Math.max(0, i(o, "created") + PAY_MINUTES * 60 - Server.now());
    }

    /** Cancels (7) or closes (8) a service order: paid money goes back to the wallet, an unused coupon back to the user. */
    static void close(Server s, JsonObject o, int status) {
        if (i(o, "paid_1") == 1) {
            double back = d(o, "actual_fee_1") + (i(o, "paid_2") == 1 ? d(o, "actual_fee_2") : 0);
            wallet(s, user(s, i(o, "uid")), back, "订单退款", s(o, "order_sn"));
            o.addProperty("refund_fee", money(back));
        } else if (i(o, "coupon_record_id") > 0) {
            JsonObject c = Server.byId(s.seed("mine").getAsJsonArray("coupon_records"), i(o, "coupon_record_id"));
            if (c != null) {
                c.addProperty("used", 0);
            }
        }
        o.addProperty("status", status);
    }

    /** After a payment (the wallet pay path calls this): goods orders wait to be sent, service orders move on. */
    static void markPaid(Server s, JsonObject o) {
        if (o.has("items")) {
            o.addProperty("paid", 1);
            o.addProperty("status", 2);
        } else if (i(o, "status") == 11) {
            o.addProperty("paid_2", 1);
            o.addProperty("status", 5);
            StoreRoutes.serviceIncome(s, o);
        } else if (i(o, "status") == 1) {
            o.addProperty("paid_1", 1);
            // A booked nanny has already agreed; a worker's own service goes to that worker; the rest to the hall.
            o.addProperty("status", i(o, "srv_type") == 4 ? 25 : i(o, "worker_id") > 0 ? 12 : 22);
            if (i(o, "status") == 25) {
                o.addProperty("srv_code", srvCode());
            }
        }
    }

    static String srvCode() {
        return String.valueOf(100000 + new java.util.Random().nextInt(900000));
    }

    /** Whether the order shows under a tab: the customer's (0, 110, 120, 130, 140, 150, 151) or the worker's. */
    static boolean inTab(JsonObject o, int tab, boolean worker) {
        int st = i(o, "status");
        switch (tab) {
            case 110: return worker ? st == 12 || st == 15 || st == 17 : st == 22 || st == 12 || st == 15 || st == 17;
            case 120: return st == 1 || st == 11;
            case 130: return st == 25;
            case 140: return st == 3;
            case 150: return st == 5 && i(o, "is_evaluate") == 0;
            case 151: return worker ? st == 5 || st == 11 : st == 5 && i(o, "is_evaluate") == 1;
            default: return true;
        }
    }

    static String statusName(JsonObject o, boolean worker) {
        switch (i(o, "status")) {
            case 1: return "待支付";
            case 22: return "待接单";
            case 12: return worker ? "待接单" : "待师傅确认";
            case 15: return "待确认";
            case 17: return worker ? "待用户签约" : "待签约";
            case 25: return "待服务";
            case 3: return "服务中";
            case 11: return worker ? "待用户补款" : "待支付";
            case 5: return i(o, "is_evaluate") == 1 || worker ? "已完成" : "待评价";
            case 7: return "已取消";
            default: return "已关闭";
        }
    }

    /** Operation codes: the customer's (OrderFwListAdapter) or the worker's (ServiceOperate). */
    static List<Integer> operates(JsonObject o, boolean worker) {
        int st = i(o, "status");
        List<Integer> ops = new ArrayList<>();
        if (worker) {
            if (st == 12) ops.addAll(Arrays.asList(251, 253));
            if (st == 15) ops.addAll(Arrays.asList(251, 255));
            if (st == 25) ops.addAll(Arrays.asList(252, 268));
            if (st == 3) ops.addAll(Arrays.asList(252, 269));
            if (st == 5 && i(o, "is_evaluate") == 1) ops.add(205);
            if (o.has("contract") && o.get("contract").isJsonObject() && st != 15) ops.add(211);
            return ops;
        }
        ops.add(103);
        if (st == 5) ops.add(i(o, "is_evaluate") == 1 ? 105 : 159);
        if (i(o, "srv_type") == 4 && i(o, "worker_id") > 0) ops.add(109);
        if (Arrays.asList(1, 22, 12, 15, 17, 25).contains(st)) ops.add(151);
        if (Arrays.asList(1, 22, 12, 25).contains(st)) ops.add(152);
        if (st == 17) ops.add(155);
        if (st == 1 || st == 11) ops.add(102);
        return ops;
    }

    static Map<String, Object> addressView(Server s, JsonObject a) {
        JsonObject r = s.seed("mine").getAsJsonObject("regions");
        String p = s(r, s(a, "province_code")), c = s(r, s(a, "city_code")), d = s(r, s(a, "district_code"));
        return map("id", i(a, "id"), "name", s(a, "name"), "phone", s(a, "phone"), "gender", i(a, "gender"),
                "province", p, "city", c, "district", d, "province_code", s(a, "province_code"),
                "city_code", s(a, "city_code"), "district_code", s(a, "district_code"), "address", s(a, "address"),
                "house_no", s(a, "house_no"), "full_address", p + (c.equals(p) ? "" : c) + d + s(a, "address") + s(a, "house_no"),
                "lat", s(a, "lat"), "lng", s(a, "lng"), "is_default", i(a, "is_default"), "id_card", s(a, "id_card"));
    }

    static String meetTime(JsonObject o) {
        long a = Server.parseTime(s(o, "time_start")), b = Server.parseTime(s(o, "time_end"));
        return a == 0 ? "" : Server.time(a, "MM月dd日 HH:mm") + (b == 0 ? "" : Server.time(b, "-HH:mm"));
    }

    /** The fields of a service order that the customer's and the worker's lists and details share. */
    static Map<String, Object> srvItem(Server s, JsonObject o, boolean worker) {
        Map<String, Object> a = addressView(s, o.getAsJsonObject("address"));
        // Until a worker has taken the order on, the customer's name and phone stay hidden from the worker.
        boolean hide = worker && (i(o, "status") == 22 || i(o, "status") == 12 || i(o, "status") == 15);
        String name = hide ? "" : (String) a.get("name");
        String phone = hide ? "" : (String) a.get("phone");
        double paid = d(o, "actual_fee_1") + d(o, "actual_fee_2");
        List<Object> ext = new ArrayList<>();
        for (JsonObject e : Server.list(o.getAsJsonArray("extends"))) {
            JsonObject w = user(s, i(o, "worker_id"));
            ext.add(map("id", i(o, "id"), "goods_id", i(e, "goods_id"), "goods_title", s(e, "goods_title"),
                    "sku_id", i(e, "sku_id"), "sku_name", s(e, "sku_name"), "sku_thumb", s(e, "sku_thumb"),
                    "nums", i(e, "nums"), "show_price", s(e, "show_price"), "actual_price", s(o, "actual_fee_1"),
                    "cost_price", s(e, "show_price"), "worker_phone", s(w, "phone")));
        }
        return map("id", i(o, "id"), "order_id", i(o, "id"), "order_sn", s(o, "order_sn"), "type", 1,
                "status", i(o, "status"), "status_name", statusName(o, worker), "srv_type", i(o, "srv_type"),
                "srv_type_name", s(s.seed("home").getAsJsonObject("master_types"), s(o, "srv_type")),
                "srv_source_type", i(o, "srv_source_type"), "srv_sub_title", ext.isEmpty() ? "" : s(o.getAsJsonArray("extends").get(0).getAsJsonObject(), "goods_title"),
                "meet_time_str", meetTime(o), "meet_time_str2", "", "buyer_nick", name, "buyer_phone", phone,
                "buyer_msg", s(o, "buyer_msg"), "remark", s(o, "remark"), "worker_remark", s(o, "worker_remark"),
                "receiver_name", name, "receiver_phone", phone, "receiver_gender", a.get("gender"),
                "receiver_alias", hide ? "" : name + (i(o.getAsJsonObject("address"), "gender") == 1 ? "先生" : "女士"),
                "receiver_address", a.get("address"), "receiver_house_no", hide ? "" : a.get("house_no"),
                "receiver_full_address", hide ? (String) a.get("district") + a.get("address") : a.get("full_address"),
                "receiver_lat", a.get("lat"), "receiver_lng", a.get("lng"), "pay_method", i(o, "pay_method"),
                "actual_fee", money(paid), "created_at", Server.time(i(o, "created"), "yyyy-MM-dd HH:mm:ss"),
                "worker_id", i(o, "worker_id"), "can_operate", operates(o, worker), "extends", ext);
    }

    /** The whole service order as OrderFwDetailApi.Bean reads it. */
    static Map<String, Object> detail(Server s, JsonObject o, boolean worker) {
        Map<String, Object> it = srvItem(s, o, worker);
        int st = i(o, "status");
        String notice = st == 22 ? "订单已进入接单大厅，等待师傅接单" : st == 25 ? "请在师傅上门时提供服务码"
                : st == 11 ? "服务已完成，请支付补充费用" : st == 8 ? "订单超时未支付，已关闭" : "";
        JsonObject w = user(s, i(o, "worker_id"));
        Map<String, Object> worker_ = w == null ? null : map("has_detail", w.has("master") ? 1 : 0,
                "worker_name", s(w, "username"), "worker_phone", s(w, "phone"), "worker_avatar", s(w, "useravatar"),
                "work_id", String.valueOf(i(w, "id")), "worker_id", String.valueOf(i(w, "id")));
        boolean paid1 = i(o, "paid_1") == 1, paid2 = i(o, "paid_2") == 1;
        return map("order", map("id", i(o, "id"), "order_sn", s(o, "order_sn"), "srv_type", i(o, "srv_type"),
                        "srv_source_type", i(o, "srv_source_type"), "meet_time_str", it.get("meet_time_str"),
                        "srv_code", st == 25 && !worker ? s(o, "srv_code") : "", "status", st,
                        "is_evaluate", i(o, "is_evaluate"), "send_at", "", "take_at", "",
                        "created_at", it.get("created_at"), "coupon_record_id", i(o, "coupon_record_id"),
                        "srv_type_name", it.get("srv_type_name"), "status_name", it.get("status_name"),
                        "left_pay_time", st == 1 ? leftPay(o) : 0, "notice_words", notice),
                "contract", contract(s, o),
                "worker", worker_,
                "serve", map("order_sn", s(o, "order_sn"), "receiver_address", it.get("receiver_address"),
                        "receiver_full_address", it.get("receiver_full_address"), "meet_time_str", it.get("meet_time_str"),
                        "meet_time_str2", "", "receiver_name", it.get("receiver_name"),
                        "receiver_gender", it.get("receiver_gender"), "receiver_phone", it.get("receiver_phone"),
                        "buyer_msg", s(o, "buyer_msg"), "worker_remark", s(o, "worker_remark"), "remark", s(o, "remark"),
                        "receiver_alias", it.get("receiver_alias")),
                "money", map("actual_fee", it.get("actual_fee"), "deduct_fee", d(o, "deduct_fee"),
                        "total_fee_1", money(d(o, "total_fee_1")), "coupon_fee_1", d(o, "coupon_fee_1"),
                        "actual_fee_1", money(d(o, "actual_fee_1")), "pay_fee_1", money(paid1 ? d(o, "actual_fee_1") : 0),
                        "pay_type_1", paid1 ? 1 : 0, "pay_type_name_1", paid1 ? "余额支付" : "",
                        "total_fee_2", money(d(o, "total_fee_2")), "coupon_fee_2", d(o, "coupon_fee_2"),
                        "actual_fee_2", money(d(o, "actual_fee_2")), "pay_fee_2", money(paid2 ? d(o, "actual_fee_2") : 0),
                        "pay_type_2", paid2 ? 1 : 0, "pay_type_name_2", paid2 ? "余额支付" : "",
                        "refund_fee", money(d(o, "refund_fee")), "pay_method", i(o, "pay_method")),
                "can_operate", it.get("can_operate"),
                "extends", it.get("extends"));
    }

    /** The contract of a nanny order (null when none): its terms and, once the worker has signed, its document. */
    static Map<String, Object> contract(Server s, JsonObject o) {
        JsonObject c = o.has("contract") && o.get("contract").isJsonObject() ? o.getAsJsonObject("contract") : null;
        if (c == null) {
            return null;
        }
        String url = c.has("worker_sign_at") ? s.url() + "v1/order/pre-sign-file?order_id=" + i(o, "id") : "";
        return map("contract_id", i(o, "id"), "order_id", i(o, "id"), "duration", s(c, "duration") + "个月",
                "all_sign_at", s(c, "worker_sign_at"), "url", url.isEmpty() ? null : url, "qiniu_url", url, "download_url", url);
    }

    // Goods orders, service order tabs and cancel reasons, top-up.

    static final String[] GOODS_REASONS = {"不想买了", "地址信息填写错误", "商品选错了", "其他原因"};
    static final String[] SRV_REASONS = {"不需要服务了", "预约时间不合适", "地址信息填写错误", "其他原因"};
    static final double RECHARGE_MAX = 50000;

    static void orders(Server s) {
        JsonObject mine = s.seed("mine");

        s.get("v1/order/list", req -> {
            JsonObject u = req.requireUser();
            int status = req.intParam("status", 0), type = req.intParam("type", 0);
            String kw = req.param("keywords", "").trim();
            List<Object> out = new ArrayList<>();
            for (JsonObject o : Server.list(goodsOrders(s))) {
                touchGoods(o);
                if (i(o, "uid") == i(u, "id") && (status <= 0 || i(o, "status") == status)
                        && (type <= 0 || goodsType(o) == type) && (kw.isEmpty() || goodsText(s, o).contains(kw))) {
                    out.add(0, goodsItem(s, o));
                }
            }
            return map("order_list", Server.page(out, req.intParam("page", 1), 10));
        });

        s.get("v1/order/detail", req -> {
            JsonObject o = ownGoodsOrder(s, req);
            Map<String, Object> out = goodsItem(s, o);
            JsonObject a = o.has("address") && o.get("address").isJsonObject() ? o.getAsJsonObject("address")
                    : Server.byId(mine.getAsJsonArray("addresses"), i(o, "address_id"));
            Map<String, Object> av = a == null ? map() : addressView(s, a);
            out.putAll(map("receiver_name", av.get("name"), "receiver_phone", av.get("phone"),
                    "receiver_address", av.get("full_address"), "coupon_fee", money(d(o, "coupon_fee"))));
            return out;
        });

        s.get("v1/order/cancel-reason", req -> {
            JsonObject o = ownGoodsOrder(s, req);
            if (i(o, "status") != 1 && i(o, "status") != 2) {
                throw Server.error(Server.FAIL, "当前订单不能取消");
            }
            return map("msg", i(o, "status") == 2 ? "订单已支付，取消后货款将退回至余额" : "", "reason_list", reasons(GOODS_REASONS));
        });

        s.post("v1/order/cancel", req -> {
            JsonObject o = ownGoodsOrder(s, req);
            int st = i(o, "status");
            if (st != 1 && st != 2) {
                throw Server.error(Server.FAIL, "当前订单不能取消");
            }
            reason(req, GOODS_REASONS);
            o.addProperty("reason_id", req.intParam("reason_id", 0));
            o.addProperty("status", 8);
            if (i(o, "paid") == 1) {
                wallet(s, user(s, i(o, "uid")), d(o, "actual_fee"), "订单退款", s(o, "order_sn"));
                o.addProperty("refund_fee", money(d(o, "actual_fee")));
                return Server.ok("取消成功，已退款到余额", null);
            }
            JsonObject c = Server.byId(mine.getAsJsonArray("coupon_records"), i(o, "coupon_record_id"));
            if (c != null) {
                c.addProperty("used", 0);
            }
            return Server.ok("取消成功", null);
        });

        s.post("v1/order/confirm-receipt", req -> {
            JsonObject o = ownGoodsOrder(s, req);
            if (i(o, "status") != 3) {
                throw Server.error(Server.FAIL, "订单未发货，不能确认收货");
            }
            o.addProperty("status", 5);
            return Server.ok("确认收货成功", null);
        });

        s.post("v1/order/delete", req -> {
            JsonObject o = ownGoodsOrder(s, req);
            if (!Arrays.asList(5, 7, 8).contains(i(o, "status"))) {
                throw Server.error(Server.FAIL, "订单未结束，不能删除");
            }
            goodsOrders(s).remove(o);
            return null;
        });

        s.get("v1/order/after-sale-check", req -> {
            JsonObject o = ownGoodsOrder(s, req);
            if (i(o, "status") != 3 && i(o, "status") != 5) {
                throw Server.error(Server.FAIL, "当前订单不能申请售后");
            }
            return null;
        });

        s.post("v1/order/update-address", req -> {
            JsonObject u = req.requireUser();
            int id = req.intParam("order_id", 0);
            JsonObject srv = Server.byId(srvOrders(s), id);
            JsonObject o = srv != null ? srvOrder(s, id, "") : Server.byId(goodsOrders(s), id);
            if (o == null || i(o, "uid") != i(u, "id")) {
                throw Server.error(Server.FAIL, "订单不存在");
            }
            if (srv == null) {
                touchGoods(o);
            }
            int st = i(o, "status");
            if (srv != null ? !Arrays.asList(1, 22, 12, 15, 17, 25).contains(st) : st != 1 && st != 2) {
                if (srv != null ? st == 3 : st == 4) {
                    throw Server.error(11060, srv != null ? "服务进行中，如需修改地址请联系客服" : "订单已出库，如需修改地址请联系客服");
                }
                throw Server.error(11061, "当前订单状态不能修改地址");
            }
            JsonObject a = HomeRoutes.address(s, u, req.intParam("address_id", 0));
            if (a == null) {
                throw Server.error(Server.FAIL, "地址不存在");
            }
            o.addProperty("address_id", i(a, "id"));
            if (o.has("address")) {
                o.add("address", a.deepCopy());
            }
            return Server.ok("修改成功", null);
        });

        s.get("v1/srv-order/tab-list", req -> {
            List<Object> tabs = new ArrayList<>();
            String[] names = {"全部", "待确认", "待付款", "待服务", "服务中", "已完成"};
            int[] values = {0, 110, 120, 130, 140, 150};
            for (int n = 0; n < names.length; n++) {
                tabs.add(map("label", names[n], "value", values[n], "sub", values[n] != 150 ? List.of()
                        : List.of(map("label", "待评价", "value", 150), map("label", "已评价", "value", 151))));
            }
            return tabs;
        });

        s.get("v1/srv-order/cancel-reason", req -> {
            JsonObject o = ownSrvOrder(s, req);
            if (!Arrays.asList(1, 22, 12, 15, 17, 25).contains(i(o, "status"))) {
                throw Server.error(Server.FAIL, "当前订单不能取消");
            }
            return map("msg", i(o, "paid_1") == 1 ? "订单已支付，取消后款项将退回至余额" : "", "items", reasons(SRV_REASONS));
        });

        s.get("v1/pay/config", req -> {
            req.requireUser();
            if (!"recharge".equals(req.param("goods_type", ""))) {
                return map("pay_conf", s.seed("ui").get("pay_conf"));
            }
            return map("pay_conf", List.of(
                    map("pay_type", 1, "channel", "wallet", "pay_name", "钱包充值", "icon", "", "remark", "充值金额即时到账"),
                    map("pay_type", 2, "channel", "wx", "pay_name", "微信支付", "icon", "", "remark", ""),
                    map("pay_type", 3, "channel", "ali", "pay_name", "支付宝支付", "icon", "", "remark", "")));
        });

        s.post("v1/pay/recharge", req -> {
            JsonObject u = req.requireUser();
            double fee;
            try {
                fee = Math.round(Double.parseDouble(req.param("money", "0")) * 100) / 100.0;
            } catch (NumberFormatException e) {
                fee = 0;
            }
            int type = req.intParam("pay_type", 0);
            if (type < 1 || type > 3) {
                throw Server.error(Server.FAIL, "请选择支付方式");
            }
            if (fee < 0.01) {
                throw Server.error(Server.FAIL, "金额需大于等于0.01元");
            }
            if (fee > RECHARGE_MAX) {
                throw Server.error(Server.FAIL, "单次充值不能超过50000元");
            }
            JsonObject r = new JsonObject();
            int id = s.nextId();
            r.addProperty("id", id);
            r.addProperty("order_sn", "R" + Server.time(Server.now(), "yyyyMMdd") + id);
            r.addProperty("uid", i(u, "id"));
            r.addProperty("money", money(fee));
            r.addProperty("pay_type", type);
            r.addProperty("paid", type == 1 ? 1 : 0);
            r.addProperty("created", Server.now());
            recharges(s).add(r);
            Map<String, Object> order = map("id", id, "order_sn", s(r, "order_sn"), "money", money(fee));
            if (type == 1) {
                wallet(s, u, fee, "余额充值", s(r, "order_sn"));
                Server.log("recharge: user " + i(u, "id") + " topped up " + money(fee));
                return map("is_pay", 1, "order_info", order, "pay_info", null);
            }
            // WeChat and Alipay would confirm the payment from their own servers; here it stays unpaid.
            return map("is_pay", 0, "order_info", order, "pay_info", type == 2
                    ? map("appid", "", "partnerid", "stand-in", "prepayid", "wx" + s(r, "order_sn"), "noncestr",
                            Long.toHexString(Server.now()), "timestamp", String.valueOf(Server.now()), "packageNasme", "Sign=WXPay", "sign", "")
                    : map("requestUrl", "out_trade_no=" + s(r, "order_sn") + "&total_amount=" + money(fee)));
        });

        s.get("v1/protocol/all", req -> {
            List<Object> items = new ArrayList<>();
            for (JsonObject p : Server.list(s.seed("ui").getAsJsonArray("protocols"))) {
                items.add(map("id", i(p, "id"), "protocol_name", s(p, "protocol_name"), "protocol_content", s(p, "protocol_content"),
                        "position", s(p, "position")));
            }
            return map("items", items);
        });
    }

    static JsonArray goodsOrders(Server s) {
        return s.seed("mine").getAsJsonArray("orders");
    }

    /** The top-up orders (made on the first top-up). */
    static JsonArray recharges(Server s) {
        JsonObject mine = s.seed("mine");
        if (!mine.has("recharges")) {
            mine.add("recharges", new JsonArray());
        }
        return mine.getAsJsonArray("recharges");
    }

    /** The logged-in user's goods order named by order_id, brought up to date. */
    static JsonObject ownGoodsOrder(Server s, Server.Request req) {
        JsonObject o = Server.byId(goodsOrders(s), req.intParam("order_id", 0));
        if (o == null || i(o, "uid") != i(req.requireUser(), "id")) {
            throw Server.error(Server.FAIL, "订单不存在");
        }
        touchGoods(o);
        return o;
    }

    /** An unpaid goods order is closed (7) when its pay time has run out. */
    static void touchGoods(JsonObject o) {
        if (i(o, "status") == 1 && leftPay(o) == 0) {
            o.addProperty("status", 7);
        }
    }

    static int goodsType(JsonObject o) {
        return Math.max(1, i(o, "type"));
    }

    /** What a keyword search looks in: the order sn and the goods titles. */
    static String goodsText(Server s, JsonObject o) {
        StringBuilder b = new StringBuilder(s(o, "order_sn"));
        for (JsonObject it : Server.list(o.getAsJsonArray("items"))) {
            b.append(' ').append(s(HomeRoutes.goods(s, i(it, "goods_id")), "title"));
        }
        return b.toString();
    }

    /** The action keys of a goods order by status (OrderListAdapter's buttons). */
    static List<String> goodsButtons(int status) {
        switch (status) {
            case 1: return List.of("service", "cancel", "address", "pay");
            case 2: return List.of("service", "cancel", "address");
            case 3: return List.of("service", "receive", "flow", "sure");
            case 5: return List.of("service", "delete", "receive", "after");
            case 7: case 8: return List.of("delete");
            default: return List.of("service");
        }
    }

    /** One goods order as OrderListApi.Bean.OrderListBean reads it. */
    static Map<String, Object> goodsItem(Server s, JsonObject o) {
        int st = i(o, "status"), nums = 0;
        List<Object> skus = new ArrayList<>();
        for (JsonObject it : Server.list(o.getAsJsonArray("items"))) {
            JsonObject[] gk = HomeRoutes.sku(s, i(it, "sku_id"));
            nums += i(it, "nums");
            skus.add(map("goods_id", i(gk[0], "id"), "sku_thumb", s(gk[0], "thumb"), "goods_title", s(gk[0], "title"),
                    "sku_name", s(gk[1], "properties_name"), "nums", i(it, "nums"), "show_price", s(it, "price")));
        }
        String[] names = {"", "待付款", "待发货", "待收货", "出库中", "已完成", "售后中", "已关闭", "已取消"};
        return map("id", i(o, "id"), "order_sn", s(o, "order_sn"), "type", goodsType(o), "status", st,
                "status_name", st > 0 && st < names.length ? names[st] : "", "pay_status_name", i(o, "paid") == 1 ? "实付" : "应付",
                "actual_fee", money(d(o, "actual_fee")), "goods_fee", money(d(o, "total_fee")),
                "freight_fee", money(d(o, "freight_fee")), "nums", nums,
                "created_at", Server.time(i(o, "created"), "yyyy-MM-dd HH:mm:ss"), "cancel_time", st == 1 ? leftPay(o) : 0,
                "button_data", goodsButtons(st), "sku_data", skus);
    }

    static List<Object> reasons(String[] names) {
        List<Object> out = new ArrayList<>();
        for (int n = 0; n < names.length; n++) {
            out.add(map("id", n + 1, "reason", names[n]));
        }
        return out;
    }

    /** A cancel must name one of the listed reasons. */
    static void reason(Server.Request req, String[] names) {
        int id = req.intParam("reason_id", 0);
        if (id < 1 || id > names.length) {
            throw Server.error(Server.FAIL, "请选择取消原因");
        }
    }
}
