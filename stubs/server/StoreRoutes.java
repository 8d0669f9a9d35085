/* Part of the backend stand-in (see Server): the store-owner and worker side: dashboard, hall and service orders, funds, team, statistics.
 *
 * Paths (all need a logged-in worker or store, user type > 1, except the contract page):
 *   GET  v1/member-store/index                 StoreIndexApi -> store_info (name, id, type, auth_status, settle_type, area, money), date_conf
 *   (StoreMenuApi's v1/index/menus with type "store" is served by UiRoutes from the ui menus)
 *   GET  v1/member-store/activity-notice       StoreActivityNoticeApi -> {title, content}
 *   GET  v1/member-store/service-home          StoreServiceBaseInfoApi -> order_set (grab switch, range), order_stat (counts)
 *   POST v1/member-store/open-order-switch     OpenStoreGrabbleApi (is_open_order 1/0)
 *   GET  v1/srv-order/order-hall-list          StoreHallListApi (status 0 open / 1 taken by me, lat, lng, sort_field id|distance, sort_order, page)
 *   POST v1/srv-order/wkr-grab-order           StoreHallingGetApi (order_id, hall_id): the order waits for the worker's accept (12)
 *   GET  v1/srv-order/wkr-order-list           StoreServiceListApi (tab_status 0 all, 110 to confirm, 130 to serve, 140 serving, 151 served; page)
 *   POST v1/srv-order/wkr-receive-order        ServiceAcceptOrderApi (order_id): 12 -> 25 with a 6-digit srv_code for the customer
 *   POST v1/srv-order/wkr-refuse-order         ServiceRefuseOrderApi (order_id): 12 -> back to the hall (22), a nanny booking 15 -> 8
 *   POST v1/srv-order/wkr-start-serve          ServiceStartServiceApi (order_id, srv_code): 25 -> 3
 *   POST v1/srv-order/wkr-end-serve            ServiceStopServiceApi (order_id, is_add, add_fee): 3 -> 11 (extra fee to pay) or 5
 *   POST v1/srv-order/wkr-sign-order-contract  StoreCreateServiceApi api_type 1: the worker writes the nanny contract (15)
 *   POST v1/srv-order/wkr-confirm-order-contract StoreCreateServiceApi api_type 2: the worker signs, 15 -> 17 (salary to pay)
 *   GET  v1/srv-order/get-order-contract       StoreServiceSignContentApi, ServiceSignNameContentApi (order_id) -> the contract terms
 *                                              (the service address as work_address)
 *   GET  v1/srv-order/wkr-contact-info         StoreServiceUserContactApi (order_id) -> the worker's identity and emergency
 *                                              contact: this contract's, else the worker's last contract's, else the profile's
 *   GET  v1/order/pre-sign-file                StoreSignFileApi (order_id) -> the contract as an HTML page (no envelope)
 *   GET  v1/member-store/order-stat            StoreOrderApi (common_type 2 own / 1 team, begin_at, end_at) -> order_stat
 *   GET  v1/member-store/order-manage          StoreOrderListApi (common_type 1 goods / 2 services, status, last_id, search_type, search_word, time_start, time_end)
 *   GET  v1/member-store/capital-stat          StoreBudgetStatApi (first 1 adds the filter's date presets, begin_at, end_at) -> stat, date
 *   GET  v1/member-store/capital-list          StoreBudgetListApi (symbol_type 1 income / 2 expense, last_id, begin_at, end_at) -> capital, items by month, last_id
 *   GET  v1/member-store/capital-manage        StoreMoneyStatApi -> stat{balance, wait_profit, total_profit, ing_withdraw}
 *   GET  v1/member-store/profit-stat           EarningsStatApi -> stat{wait_profit, finish_profit}
 *   GET  v1/member-store/team-manage           StoreTeamApi (type 1 workers / 2 stores, last_id, search_type, search_word, begin_at, end_at)
 *   GET  v1/member-store/team-stat             StoreTeamStatApi -> stat{member_cnt, store_cnt}, date (the filter's presets)
 *   GET  v1/member-store/profit-list           StoreEarningsApi (is_pay 1 to settle / 2 settled, last_id, page_size) -> income records
 *   GET  v1/member-store/order-detail          StoreOrderDetailApi (order_id; uid is the app's own) -> a goods order the store sold:
 *                                              logistics, goods, fees and the store's profit
 *   GET  v1/member-store/clearing-record       StoreClearOrderApi (last_id, api_record_type 1 all / 2 to settle / 3 settled,
 *                                              time_start, time_en as dates, search_type goods_title|order_sn|username, search_word)
 *   GET  v1/member-store/missions              StoreMissionsApi (type) -> each mission's progress over the last 30 days, the types
 *   GET  v1/member-store/mission-reward        StoreTaskAptApi -> a reward not shown yet (null when none): a mission reached pays its
 *                                              reward once (money settled into the balance, or coupons) when first asked here
 *   GET  v1/member-store/visitor-stat          StoreWatchNumberApi -> visitors of the store's goods, goods visitors, visitors who ordered
 *   GET  v1/member-store/visitor-goods         StoreWatchGoodsApi (page, page_size) -> each of the store's goods with its visitors
 *   GET  v1/member-store/visitor-history       StoreGoodHistoryApi (goods_id, page) -> who viewed the goods and when, newest first
 *
 * Data (seed "store"): capital {id, uid, type 1 service income / 2 goods income / 3 withdrawal / 4 reward, money,
 * symbol "+"/"-", status 0 pending (to settle, or withdrawing) / 1 done, order_sn, target_id, common_type, remark}.
 * A worker's user has store{type 1 own / 2 own and team, is_open_order, lat, lng, distance (km range), profit_rate}
 * and master{...}; the team is the users whose parent_id is the owner. Times in requests are seconds.
 * missions {id, type, type_name, title, desc, metric srv_orders|goods_orders|team, target, prize_type 1 money / 2 coupons,
 * money, cid, num, tips, rewarded [uids]}; visits {goods_id, uid} (goods-detail views by logged-in users add to them).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.Server.d;
import static server.Server.i;
import static server.Server.map;
import static server.Server.money;
import static server.Server.s;

final class StoreRoutes {

    static void register(Server s) {
        Server.stamp(s.seed("store").getAsJsonArray("capital"));
        Server.stamp(s.seed("store").getAsJsonArray("visits"));

        s.get("v1/member-store/index", req -> {
            JsonObject u = worker(req);
            JsonObject st = u.getAsJsonObject("store");
            double[] f = funds(s, i(u, "id"));
            Map<String, Object> dates = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : dates().entrySet()) {
                @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) e.getValue();
                long from = (long) d.get("begin_at"), to = (long) d.get("end_at");
                dates.put(e.getKey(), map("name", d.get("title"), "begin_at", from, "end_at", to,
                        "begin_time", Server.time(from, "yyyy-MM-dd"), "end_time", Server.time(to, "yyyy-MM-dd")));
            }
            return map("store_info", map("id", i(u, "id"), "username", s(u, "username"), "type", i(st, "type"),
                    "auth_status", i(u, "auth_status"), "settle_type", i(st, "settle_type"), "manage_area", s(st, "manage_area"),
                    "balance", money(f[0]), "wait_profit", money(f[1])), "date_conf", dates);
        });

        s.get("v1/member-store/activity-notice", req -> {
            worker(req);
            return s.seed("store").get("activity_notice");
        });

        s.get("v1/member-store/service-home", req -> {
            JsonObject u = worker(req);
            int[] n = new int[6];
            String today = Server.time(Server.now(), "yyyy-MM-dd");
            for (JsonObject o : workerOrders(s, i(u, "id"))) {
                int st = i(o, "status");
                boolean t = s(o, "time_start").startsWith(today);
                n[0] += MineRoutes.inTab(o, 110, true) ? 1 : 0;
                n[1] += st == 25 ? 1 : 0;
                n[2] += st == 3 ? 1 : 0;
                n[3] += MineRoutes.inTab(o, 151, true) ? 1 : 0;
                n[4] += st == 25 && t ? 1 : 0;
                n[5] += st == 3 && t ? 1 : 0;
            }
            return map("order_set", orderSet(u), "order_stat", map("wait_confirm_cnt", n[0], "wait_service_cnt", n[1],
                    "ing_service_cnt", n[2], "finish_service_cnt", n[3], "today_wait_service_cnt", n[4],
                    "today_ing_service_cnt", n[5]));
        });

        s.post("v1/member-store/open-order-switch", req -> {
            JsonObject u = worker(req);
            int open = req.intParam("is_open_order", 0) == 1 ? 1 : 0;
            if (open == 1 && i(u, "auth_status") != 1) {
                throw Server.error(Server.FAIL, "请先完成服务商认证");
            }
            u.getAsJsonObject("store").addProperty("is_open_order", open);
            return map("order_set", map("is_open_order", String.valueOf(open)));
        });

        s.get("v1/srv-order/order-hall-list", req -> {
            JsonObject u = worker(req);
            JsonObject st = u.getAsJsonObject("store");
            double lat = num(req.param("lat"), 0), lng = num(req.param("lng"), 0);
            if (lat == 0 && lng == 0) {
                lat = d(st, "lat");
                lng = d(st, "lng");
            }
            List<Map<String, Object>> all = new ArrayList<>();
            for (JsonObject o : Server.list(MineRoutes.srvOrders(s))) {
                MineRoutes.touch(s, o);
                JsonObject a = o.getAsJsonObject("address");
                boolean open = i(o, "status") == 22 && !o.getAsJsonArray("refused").contains(new com.google.gson.JsonPrimitive(i(u, "id")))
                        // Only orders within the worker's service range (around the store's point) are offered.
                        && HomeRoutes.km(d(st, "lat"), d(st, "lng"), d(a, "lat"), d(a, "lng")) <= d(st, "distance");
                boolean mine = i(o, "hall") == 1 && i(o, "worker_id") == i(u, "id");
                if (req.intParam("status", 0) == 0 ? open : mine) {
                    Map<String, Object> it = MineRoutes.srvItem(s, o, true);
                    it.putAll(map("hall_id", i(o, "id"), "hall_status", open ? 0 : 1, "hall_status_name", open ? "待抢单" : "已抢单",
                            "show_distance", 1, "distance", round1(HomeRoutes.km(lat, lng, d(a, "lat"), d(a, "lng"))),
                            "distance_unit", "km", "type_name", it.get("srv_type_name")));
                    all.add(it);
                }
            }
            Comparator<Map<String, Object>> by = "distance".equals(req.param("sort_field"))
                    ? Comparator.comparingDouble(m -> (double) m.get("distance"))
                    : Comparator.comparingInt(m -> (int) m.get("id"));
            all.sort("asc".equals(req.param("sort_order")) ? by : by.reversed());
            return map("items", Server.page(all, req.intParam("page", 1), req.intParam("page_size", 10)));
        });

        s.post("v1/srv-order/wkr-grab-order", req -> {
            JsonObject u = worker(req);
            if (i(u.getAsJsonObject("store"), "is_open_order") != 1) {
                throw Server.error(Server.FAIL, "请先开启接单");
            }
            JsonObject o = MineRoutes.srvOrder(s, req.intParam("order_id", req.intParam("hall_id", 0)), "");
            if (i(o, "status") != 22) {
                throw Server.error(Server.FAIL, "手慢了，订单已被抢走");
            }
            o.addProperty("worker_id", i(u, "id"));
            o.addProperty("hall", 1);
            o.addProperty("status", 12);
            return Server.ok("抢单成功", map("items", List.of()));
        });

        s.get("v1/srv-order/wkr-order-list", req -> {
            JsonObject u = worker(req);
            List<Object> items = new ArrayList<>();
            for (JsonObject o : workerOrders(s, i(u, "id"))) {
                if (MineRoutes.inTab(o, req.intParam("tab_status", 0), true)) {
                    items.add(workerItem(s, u, o));
                }
            }
            return map("items", Server.page(items, req.intParam("page", 1), req.intParam("page_size", 15)));
        });

        s.post("v1/srv-order/wkr-receive-order", req -> {
            JsonObject o = workerOrder(s, req, 12, "该订单不能接单");
            o.addProperty("status", 25);
            o.addProperty("srv_code", MineRoutes.srvCode());
            return Server.ok("接单成功", null);
        });

        s.post("v1/srv-order/wkr-refuse-order", req -> {
            JsonObject u = worker(req);
            JsonObject o = workerOrder(s, req, -1, "");
            if (i(o, "status") == 15) {
                MineRoutes.close(s, o, 8);
            } else if (i(o, "status") == 12) {
                o.getAsJsonArray("refused").add(i(u, "id"));
                o.addProperty("worker_id", 0);
                o.addProperty("hall", 0);
                o.addProperty("status", 22);
            } else {
                throw Server.error(Server.FAIL, "该订单不能拒单");
            }
            return Server.ok("已拒单", null);
        });

        s.post("v1/srv-order/wkr-start-serve", req -> {
            JsonObject o = workerOrder(s, req, 25, "该订单不能开始服务");
            if (!s(o, "srv_code").equals(req.param("srv_code", "").trim())) {
                throw Server.error(Server.FAIL, "服务码错误，请向客户核对");
            }
            o.addProperty("start_at", Server.now());
            o.addProperty("status", 3);
            return Server.ok("已开始服务", null);
        });

        s.post("v1/srv-order/wkr-end-serve", req -> {
            JsonObject o = workerOrder(s, req, 3, "该订单不在服务中");
            if (req.intParam("is_add", 0) == 1) {
                double fee = num(req.param("add_fee"), 0);
                if (fee <= 0) {
                    throw Server.error(Server.FAIL, "请输入正确的补充费用");
                }
                o.addProperty("total_fee_2", money(fee));
                o.addProperty("actual_fee_2", money(fee));
                o.addProperty("status", 11);
            } else {
                o.addProperty("status", 5);
                serviceIncome(s, o);
            }
            o.addProperty("end_at", Server.now());
            return Server.ok("服务已完成", null);
        });

        s.post("v1/srv-order/wkr-sign-order-contract", req -> {
            contract(workerOrder(s, req, 15, "该订单不能签约"), req);
            return null;
        });

        s.post("v1/srv-order/wkr-confirm-order-contract", req -> {
            JsonObject o = workerOrder(s, req, 15, "该订单不能签约");
            JsonObject c = contract(o, req);
            if (num(s(c, "salary"), 0) <= 0 || s(c, "id_no").isEmpty()) {
                throw Server.error(Server.FAIL, "请先填写合同信息");
            }
            c.addProperty("worker_sign_at", Server.time(Server.now(), "yyyy-MM-dd HH:mm:ss"));
            o.addProperty("total_fee_1", money(num(s(c, "salary"), 0)));
            o.addProperty("actual_fee_1", money(num(s(c, "salary"), 0)));
            if (Server.parseTime(s(c, "start_at")) > 0) {
                o.addProperty("time_start", Server.time(Server.parseTime(s(c, "start_at")), "yyyy-MM-dd HH:mm"));
                o.addProperty("time_end", Server.time(Server.parseTime(s(c, "end_at")), "yyyy-MM-dd HH:mm"));
            }
            o.addProperty("status", 17);
            return Server.ok("签约成功，等待客户签约", null);
        });

        s.get("v1/srv-order/get-order-contract", req -> {
            JsonObject u = req.requireUser();
            JsonObject o = MineRoutes.srvOrder(s, req.intParam("order_id", 0), "");
            if (i(o, "uid") != i(u, "id") && i(o, "worker_id") != i(u, "id")) {
                throw Server.error(Server.FAIL, "订单不存在");
            }
            JsonObject c = o.has("contract") && o.get("contract").isJsonObject() ? o.getAsJsonObject("contract").deepCopy() : new JsonObject();
            c.addProperty("order_id", i(o, "id"));
            c.addProperty("status", i(o, "status"));
            c.addProperty("work_address", s(c, "address"));
            return c;
        });

        s.get("v1/srv-order/wkr-contact-info", req -> {
            JsonObject order = workerOrder(s, req, -1, "");
            JsonObject w = worker(req);
            JsonObject c = null;
            for (JsonObject o : workerOrders(s, i(w, "id"))) {
                JsonObject x = o.has("contract") && o.get("contract").isJsonObject() ? o.getAsJsonObject("contract") : null;
                // This order's contract, else the newest one that holds the worker's identity.
                if (x != null && !s(x, "id_no").isEmpty() && (c == null || o == order)) {
                    c = x;
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : new String[]{"real_name", "id_no", "phone", "full_address", "emerg_name", "emerg_phone"}) {
                out.put(k, c == null ? "" : s(c, k));
            }
            if (c == null) {
                out.put("real_name", w.has("master") ? s(w.getAsJsonObject("master"), "real_name") : "");
                out.put("phone", s(w, "phone"));
            }
            return out;
        });

        s.get("v1/order/pre-sign-file", req -> {
            JsonObject o = MineRoutes.srvOrder(s, req.intParam("order_id", 0), "");
            JsonObject c = o.has("contract") && o.get("contract").isJsonObject() ? o.getAsJsonObject("contract") : new JsonObject();
            JsonObject a = o.getAsJsonObject("address");
            JsonObject w = MineRoutes.user(s, i(o, "worker_id"));
            String[][] rows = {{"合同编号", s(o, "order_sn")}, {"甲方（雇主）", s(a, "name") + " " + s(a, "phone")},
                    {"乙方（服务人员）", s(c, "real_name").isEmpty() ? s(w, "username") : s(c, "real_name")},
                    {"服务内容", s(c, "work_title")}, {"居住方式", s(c, "work_property")}, {"工作时间", s(c, "work_time")},
                    {"休息方式", s(c, "rest_type")}, {"服务期限", s(c, "start_at") + " 至 " + s(c, "end_at") + "（" + s(c, "duration") + "个月）"},
                    {"服务费用", s(c, "salary") + "元"}, {"服务地址", s(c, "province") + (s(c, "city").equals(s(c, "province")) ? "" : s(c, "city")) + s(c, "district") + s(c, "address") + s(c, "house_no")},
                    {"备注", s(c, "remark")}, {"乙方签署", s(c, "worker_sign_at").isEmpty() ? "未签署" : s(c, "worker_sign_at")}};
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>家政服务合同</h3><table>");
            for (String[] r : rows) {
                h.append("<tr><td>").append(r[0]).append("</td><td>").append(r[1].replace("<", "&lt;")).append("</td></tr>");
            }
            return new Server.Raw("text/html; charset=utf-8", h.append("</table></body></html>").toString());
        });

        s.get("v1/member-store/order-stat", req -> {
            JsonObject u = worker(req);
            long from = req.intParam("begin_at", 0), to = req.intParam("end_at", 0);
            List<JsonObject> who = new ArrayList<>();
            if (req.intParam("common_type", 1) == 1) {
                who.addAll(team(s, u, 0));
            } else {
                who.add(u);
            }
            double[] t = new double[3];
            for (JsonObject m : who) {
                double[] x = stat(s, i(m, "id"), from, to);
                for (int k = 0; k < 3; k++) {
                    t[k] += x[k];
                }
            }
            return map("order_stat", map("order_amount", money(t[0]), "order_cnt", (int) t[1], "profit_amount", money(t[2])));
        });

        s.get("v1/member-store/order-manage", req -> {
            JsonObject u = worker(req);
            boolean goods = req.intParam("common_type", 1) == 1;
            int status = req.intParam("status", -1);
            long from = Server.parseTime(req.param("time_start", "")), to = Server.parseTime(req.param("time_end", ""));
            String type = req.param("search_type", ""), word = req.param("search_word", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : Server.list(goods ? s.seed("mine").getAsJsonArray("orders") : MineRoutes.srvOrders(s))) {
                int st = i(o, "status");
                // The store's goods tabs: 1 to send, 3 sent, 4 done, 5 after-sale, 6 closed; service tabs use the order's own status (4 = done).
                boolean ok = goods ? seller(s, o) == i(u, "id") && (status == -1 || (status == 1 ? st == 2 : status == 3 ? st == 3
                        : status == 4 ? st == 5 : status == 5 ? st == 6 : status == 6 && st >= 7))
                        : i(o, "worker_id") == i(u, "id") && (status == -1 || st == (status == 4 ? 5 : status));
                JsonObject row = ok ? manageRow(s, u, o, goods) : null;
                if (row != null && (from == 0 || i(o, "created") >= from) && (to == 0 || i(o, "created") < to + 86400)
                        && (word.isEmpty() || s(row, type.isEmpty() ? "order_sn" : type).contains(word))) {
                    rows.add(0, row);
                }
            }
            List<JsonObject> page = Server.afterId(rows, req.intParam("last_id", 0), 20);
            return map("items", page, "last_id", page.isEmpty() ? 0 : i(page.get(page.size() - 1), "id"),
                    "search_type_map", map("order_sn", "订单号", "goods_title", "商品名称", "receiver_name", "收货人",
                            "user_phone", "手机号", "username", "用户名"));
        });

        s.get("v1/member-store/capital-stat", req -> {
            JsonObject u = worker(req);
            double in = 0, out = 0;
            for (JsonObject c : capital(s, i(u, "id"), req.intParam("begin_at", 0), req.intParam("end_at", 0))) {
                in += "+".equals(s(c, "symbol")) ? d(c, "money") : 0;
                out += "-".equals(s(c, "symbol")) ? d(c, "money") : 0;
            }
            Map<String, Object> r = map("stat", map("income_amount", money(in), "expend_amount", money(out)));
            if (req.intParam("first", 0) == 1) {
                r.put("date", filterDates());
            }
            return r;
        });

        s.get("v1/member-store/capital-list", req -> {
            JsonObject u = worker(req);
            int sym = req.intParam("symbol_type", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : capital(s, i(u, "id"), req.intParam("begin_at", 0), req.intParam("end_at", 0))) {
                if (sym == 0 || s(c, "symbol").equals(sym == 1 ? "+" : "-")) {
                    rows.add(0, c);
                }
            }
            List<JsonObject> page = Server.afterId(rows, req.intParam("last_id", 0), req.intParam("page_size", 20));
            Map<String, Object> groups = new TreeMap<>();
            for (JsonObject c : page) {
                String month = Server.time(i(c, "created"), "yyyy-MM");
                @SuppressWarnings("unchecked")
                Map<String, List<Object>> g = (Map<String, List<Object>>) groups.computeIfAbsent(month, k -> map("items", new ArrayList<>()));
                g.get("items").add(capitalView(s, c));
            }
            return map("capital", map("balance", money(funds(s, i(u, "id"))[0])), "items", groups,
                    "last_id", String.valueOf(page.isEmpty() ? req.intParam("last_id", 0) : i(page.get(page.size() - 1), "id")));
        });

        s.get("v1/member-store/capital-manage", req -> {
            double[] f = funds(s, i(worker(req), "id"));
            return map("stat", map("balance", money(f[0]), "wait_profit", money(f[1]), "total_profit", money(f[2]),
                    "ing_withdraw", money(f[3])));
        });

        s.get("v1/member-store/profit-stat", req -> {
            double[] f = funds(s, i(worker(req), "id"));
            return map("stat", map("wait_profit", money(f[1]), "finish_profit", money(f[2])));
        });

        s.get("v1/member-store/team-manage", req -> {
            JsonObject u = worker(req);
            long from = req.intParam("begin_at", 0), to = req.intParam("end_at", 0);
            String type = req.param("search_type", "username"), word = req.param("search_word", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : team(s, u, req.intParam("type", 1) == 2 ? 3 : 2)) {
                if ((word.isEmpty() || s(m, type).contains(word)) && (from == 0 || i(m, "created") >= from)
                        && (to == 0 || i(m, "created") <= to)) {
                    double[] x = stat(s, i(m, "id"), 0, 0);
                    JsonObject r = new JsonObject();
                    r.addProperty("id", i(m, "id"));
                    r.addProperty("type", i(m, "type"));
                    r.addProperty("type_name", i(m, "type") == 3 ? "门店" : "服务人员");
                    r.addProperty("username", s(m, "username"));
                    r.addProperty("useravatar", s(m, "useravatar"));
                    r.addProperty("created_at", Server.time(i(m, "created"), "yyyy-MM-dd"));
                    r.addProperty("order_cnt", String.valueOf((int) x[1]));
                    r.addProperty("order_amount", money(x[0]));
                    r.addProperty("manage_area", s(m.getAsJsonObject("store"), "manage_area"));
                    rows.add(0, r);
                }
            }
            List<JsonObject> page = Server.afterId(rows, req.intParam("last_id", 0), req.intParam("page_size", 20));
            LinkedHashMap<String, String> types = new LinkedHashMap<>();
            types.put("username", "昵称");
            types.put("id", "用户ID");
            types.put("phone", "手机号");
            return map("items", page, "last_id", page.isEmpty() ? 0 : i(page.get(page.size() - 1), "id"), "search_type_map", types);
        });

        s.get("v1/member-store/team-stat", req -> {
            JsonObject u = worker(req);
            return map("stat", map("member_cnt", team(s, u, 2).size(), "store_cnt", team(s, u, 3).size()), "date", filterDates());
        });

        s.get("v1/member-store/profit-list", req -> {
            JsonObject u = worker(req);
            int settled = req.intParam("is_pay", 1) == 2 ? 1 : 0;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : capital(s, i(u, "id"), 0, 0)) {
                if ("+".equals(s(c, "symbol")) && i(c, "status") == settled) {
                    JsonObject o = i(c, "common_type") == 1 ? Server.byId(s.seed("mine").getAsJsonArray("orders"), i(c, "target_id")) : null;
                    JsonObject r = new JsonObject();
                    r.addProperty("id", i(c, "id"));
                    r.addProperty("title", s(c, "remark"));
                    r.addProperty("real_money", "+" + s(c, "money"));
                    r.addProperty("created_at", Server.time(i(c, "created"), "yyyy-MM-dd HH:mm"));
                    r.addProperty("common_type", i(c, "common_type"));
                    r.addProperty("order_sn", s(c, "order_sn").isEmpty() ? "R" + i(c, "id") : s(c, "order_sn"));
                    r.addProperty("order_id", i(c, "target_id"));
                    r.addProperty("uid", o == null ? 0 : i(o, "uid"));
                    rows.add(0, r);
                }
            }
            return cursorPage(rows, req, 20);
        });

        s.get("v1/member-store/order-detail", req -> {
            JsonObject u = worker(req);
            JsonObject o = Server.byId(s.seed("mine").getAsJsonArray("orders"), req.intParam("order_id", 0));
            if (o == null || seller(s, o) != i(u, "id")) {
                throw Server.error(Server.FAIL, "订单不存在");
            }
            List<Object> goods = new ArrayList<>();
            for (JsonObject it : Server.list(o.getAsJsonArray("items"))) {
                JsonObject g = HomeRoutes.goods(s, i(it, "goods_id"));
                JsonObject k = Server.byId(g.getAsJsonArray("skus"), i(it, "sku_id"));
                goods.add(map("sku_thumb", s(g, "thumb"), "goods_title", s(g, "title"), "sku_name", s(k, "properties_name"),
                        "nums", s(it, "nums"), "show_price", s(it, "price")));
            }
            JsonObject l = o.has("logistic") ? o.getAsJsonObject("logistic") : null;
            double paid = d(o, "actual_fee"), profit = Math.round(paid * d(u.getAsJsonObject("store"), "profit_rate") * 100) / 100.0;
            String[] names = {"", "待付款", "待发货", "待收货", "出库中", "已完成", "售后中", "已关闭", "已取消"};
            return map("logistics", l == null ? null : map("time", Server.time(i(o, "created") + 3600, "yyyy-MM-dd HH:mm"),
                            "location", s(l, "content"), "station", s(l, "title")),
                    "logistics_name", "", "logistics_sn", "", "send_at", "", "order_goods_info", goods,
                    "created_at", Server.time(i(o, "created"), "yyyy-MM-dd HH:mm:ss"), "status_name", names[Math.min(i(o, "status"), 8)],
                    "deduct_type_words", "平台服务费", "order_sn", s(o, "order_sn"), "goods_fee", s(o, "total_fee"),
                    "deduct_fee", money(paid - profit), "coupon_fee", s(o, "coupon_fee"), "insurance_fee", "",
                    "profit_fee", money(profit), "freight_fee", s(o, "freight_fee"), "actual_fee", s(o, "actual_fee"));
        });

        s.get("v1/member-store/clearing-record", req -> {
            JsonObject u = worker(req);
            int state = req.intParam("api_record_type", 1);
            long from = Server.parseTime(req.param("time_start", "")), to = Server.parseTime(req.param("time_en", ""));
            String type = req.param("search_type", "goods_title"), word = req.param("search_word", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : capital(s, i(u, "id"), from, to == 0 ? 0 : to + 86399)) {
                boolean goods = i(c, "common_type") == 1;
                JsonObject o = !"+".equals(s(c, "symbol")) || i(c, "target_id") == 0 ? null
                        : goods ? Server.byId(s.seed("mine").getAsJsonArray("orders"), i(c, "target_id")) : MineRoutes.srvOrder(s, i(c, "target_id"), "");
                if (o == null || (state == 2 && i(c, "status") != 0) || (state == 3 && i(c, "status") != 1)) {
                    continue;
                }
                JsonObject buyer = MineRoutes.user(s, i(o, "uid"));
                JsonObject line = o.getAsJsonArray(goods ? "items" : "extends").get(0).getAsJsonObject();
                JsonObject g = HomeRoutes.goods(s, i(line, "goods_id"));
                String[] names = {"", "待付款", "待发货", "待收货", "出库中", "已完成", "售后中", "已关闭", "已取消"};
                JsonObject r = new JsonObject();
                r.addProperty("id", i(c, "id"));
                r.addProperty("useravatar", s(buyer, "useravatar"));
                r.addProperty("username", s(buyer, "username"));
                r.addProperty("uid", i(buyer, "id"));
                r.addProperty("record_type_name", i(c, "status") == 1 ? "已结算" : "待结算");
                r.addProperty("goods_thumb", g == null ? s(line, "sku_thumb") : s(g, "thumb"));
                r.addProperty("user_type_name", "顾客");
                r.addProperty("goods_title", g == null ? s(line, "goods_title") : s(g, "title"));
                r.addProperty("order_sn", s(o, "order_sn"));
                r.addProperty("order_status_name", goods ? names[Math.min(i(o, "status"), 8)] : MineRoutes.statusName(o, true));
                r.addProperty("actual_fee", goods ? s(o, "actual_fee") : money(d(o, "actual_fee_1") + d(o, "actual_fee_2")));
                r.addProperty("created_at", Server.time(i(c, "created"), "yyyy-MM-dd HH:mm"));
                r.addProperty("money", "+" + s(c, "money"));
                r.addProperty("money_change_name", i(c, "status") == 1 ? "结算收入" : "预计收入");
                if (word.isEmpty() || s(r, type).contains(word)) {
                    rows.add(0, r);
                }
            }
            Map<String, Object> out = cursorPage(rows, req, 20);
            out.put("rule_tips", List.of("订单完成且过了售后期后结算。", "结算后的收入进入可提现余额。"));
            return out;
        });

        s.get("v1/member-store/missions", req -> {
            JsonObject u = worker(req);
            int type = req.intParam("type", 0);
            List<Object> list = new ArrayList<>();
            Map<Integer, Object> types = new LinkedHashMap<>();
            for (JsonObject m : Server.list(s.seed("store").getAsJsonArray("missions"))) {
                types.putIfAbsent(i(m, "type"), map("type", i(m, "type"), "name", s(m, "type_name")));
                if (type == 0 || i(m, "type") == type) {
                    int done = progress(s, u, m);
                    list.add(map("id", i(m, "id"), "missions_title", s(m, "title"), "activity_time", "统计周期：近30天",
                            "missions", List.of(map("mission_desc", s(m, "desc"), "mission_completed", Math.min(done, i(m, "target")),
                                    "mission_target", i(m, "target"))),
                            "missions_status", done >= i(m, "target") ? 1 : 0, "tips", s(m, "tips")));
                }
            }
            return map("relegation", list, "types", new ArrayList<>(types.values()));
        });

        s.get("v1/member-store/mission-reward", req -> {
            JsonObject u = worker(req);
            for (JsonObject m : Server.list(s.seed("store").getAsJsonArray("missions"))) {
                com.google.gson.JsonArray got = m.getAsJsonArray("rewarded");
                if (progress(s, u, m) >= i(m, "target") && !got.contains(new com.google.gson.JsonPrimitive(i(u, "id")))) {
                    got.add(i(u, "id"));
                    if (i(m, "prize_type") == 2) {
                        for (int k = 0; k < i(m, "num"); k++) {
                            JsonObject r = new JsonObject();
                            r.addProperty("id", s.nextId());
                            r.addProperty("uid", i(u, "id"));
                            r.addProperty("cid", i(m, "cid"));
                            r.addProperty("used", 0);
                            r.addProperty("created", Server.now());
                            s.seed("mine").getAsJsonArray("coupon_records").add(r);
                        }
                    } else {
                        credit(s, i(u, "id"), 4, d(m, "money"), "+", "", 0, 2, "任务奖励：" + s(m, "title"));
                        com.google.gson.JsonArray all = s.seed("store").getAsJsonArray("capital");
                        all.get(all.size() - 1).getAsJsonObject().addProperty("status", 1);
                    }
                    return map("prize_type", i(m, "prize_type"), "num", i(m, "num"), "money", s(m, "money"));
                }
            }
            return null;
        });

        s.get("v1/member-store/visitor-stat", req -> {
            JsonObject u = worker(req);
            java.util.Set<Integer> visitors = new java.util.HashSet<>(), ordered = new java.util.HashSet<>();
            int goodsVisitors = 0;
            for (JsonObject g : ownGoods(s, u)) {
                java.util.Set<Integer> v = visitors(s, i(g, "id")), b = buyers(s, i(g, "id"));
                goodsVisitors += v.size();
                visitors.addAll(v);
                v.retainAll(b);
                ordered.addAll(v);
            }
            return map("stat", map("visitor_cnt", visitors.size(), "goods_visitor_cnt", goodsVisitors, "visitor_order_cnt", ordered.size()));
        });

        s.get("v1/member-store/visitor-goods", req -> {
            JsonObject u = worker(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject g : ownGoods(s, u)) {
                JsonObject k = g.getAsJsonArray("skus").get(0).getAsJsonObject();
                rows.add(map("goods_id", i(g, "id"), "status_name", i(g, "status") == 1 ? "出售中" : "已下架", "thumb", s(g, "thumb"),
                        "store_price", s(k, "sell_price"), "shop_price", s(k, "show_price"), "title", s(g, "title"),
                        "visitor_cnt", visitors(s, i(g, "id")).size(), "order_user_cnt", buyers(s, i(g, "id")).size(), "order_cnt", goodsOrders(s, i(g, "id")).size()));
            }
            rows.sort(Comparator.comparingInt(m -> -(int) m.get("visitor_cnt")));
            return map("items", Server.page(rows, req.intParam("page", 1), req.intParam("page_size", 10)));
        });

        s.get("v1/member-store/visitor-history", req -> {
            JsonObject u = worker(req);
            JsonObject g = HomeRoutes.goods(s, req.intParam("goods_id", 0));
            if (g == null || i(g, "worker_id") != i(u, "id")) {
                throw Server.error(Server.FAIL, "商品不存在");
            }
            java.util.Set<Integer> buyers = buyers(s, i(g, "id"));
            List<Object> rows = new ArrayList<>();
            for (JsonObject v : Server.list(s.seed("store").getAsJsonArray("visits"))) {
                if (i(v, "goods_id") == i(g, "id")) {
                    JsonObject who = MineRoutes.user(s, i(v, "uid"));
                    rows.add(0, map("username", s(who, "username"), "useravatar", s(who, "useravatar"),
                            "created_at", Server.time(i(v, "created"), "yyyy-MM-dd HH:mm"),
                            "order_status_name", buyers.contains(i(v, "uid")) ? "已下单" : "未下单"));
                }
            }
            return map("items", Server.page(rows, req.intParam("page", 1), 10));
        });
    }

    /** The logged-in worker or store owner. */
    static JsonObject worker(Server.Request req) {
        JsonObject u = req.requireUser();
        if (i(u, "type") < 2 || !u.has("store")) {
            throw Server.error(Server.FAIL, "您还不是服务商");
        }
        return u;
    }

    /** The logged-in worker's service order named by order_id, which must have this status (-1: any). */
    static JsonObject workerOrder(Server s, Server.Request req, int status, String message) {
        JsonObject u = worker(req);
        JsonObject o = MineRoutes.srvOrder(s, req.intParam("order_id", 0), "");
        if (i(o, "worker_id") != i(u, "id")) {
            throw Server.error(Server.FAIL, "订单不存在");
        }
        if (status >= 0 && i(o, "status") != status) {
            throw Server.error(Server.FAIL, message);
        }
        return o;
    }

    /** The order's contract with the terms of this request written into it (the app sends all of them each time). */
    static JsonObject contract(JsonObject o, Server.Request req) {
        JsonObject c = o.has("contract") && o.get("contract").isJsonObject() ? o.getAsJsonObject("contract") : new JsonObject();
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (!e.getKey().equals("order_id") && e.getValue() != null && !e.getValue().isEmpty()) {
                c.addProperty(e.getKey(), e.getValue());
            }
        }
        o.add("contract", c);
        return c;
    }

    static List<JsonObject> workerOrders(Server s, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Server.list(MineRoutes.srvOrders(s))) {
            MineRoutes.touch(s, o);
            if (i(o, "worker_id") == uid) {
                out.add(0, o);
            }
        }
        return out;
    }

    static Map<String, Object> orderSet(JsonObject u) {
        JsonObject st = u.getAsJsonObject("store");
        return map("is_open_order", i(st, "is_open_order"), "city_name", s(st, "city_name"), "distance", d(st, "distance"),
                "lat", s(st, "lat"), "lng", s(st, "lng"), "service_address", s(st, "service_address"));
    }

    /** A service order in the worker's list: the shared fields plus distance, time left, contract and income. */
    static Map<String, Object> workerItem(Server s, JsonObject u, JsonObject o) {
        Map<String, Object> it = MineRoutes.srvItem(s, o, true);
        JsonObject st = u.getAsJsonObject("store"), a = o.getAsJsonObject("address");
        long end = Server.parseTime(s(o, "time_end"));
        Map<String, Object> income = null;
        List<Object> traces = new ArrayList<>();
        double got = 0;
        boolean settled = true;
        for (JsonObject c : Server.list(s.seed("store").getAsJsonArray("capital"))) {
            if (i(c, "uid") == i(u, "id") && i(c, "target_id") == i(o, "id") && i(c, "common_type") == 2) {
                got += d(c, "money");
                settled &= i(c, "status") == 1;
                traces.add(map("money", s(c, "money"), "remark", s(c, "remark"), "symbol", s(c, "symbol"), "show_money", 1,
                        "settle_status", i(c, "status"), "settle_at", Server.time(i(c, "created") + 7 * 86400, "yyyy-MM-dd"),
                        "field_label", map("money", "结算金额", "remark", "说明", "settle_at", "结算时间")));
            }
        }
        if (!traces.isEmpty()) {
            income = map("money", money(got), "progress_name", settled ? "已结算" : "待结算", "traces", traces);
        } else if (i(o, "status") == 11) {
            income = map("money", money(share(s, o)), "progress_name", "预计收入", "traces", List.of());
        }
        it.putAll(map("distance", round1(HomeRoutes.km(d(st, "lat"), d(st, "lng"), d(a, "lat"), d(a, "lng"))),
                "show_distance", 1, "distance_unit", "km", "left_meet_end_time", (int) Math.max(0, end - Server.now()),
                "contract", MineRoutes.contract(s, o), "income_info", income));
        return it;
    }

    /** The worker's share of what the customer paid for a service order. */
    static double share(Server s, JsonObject o) {
        JsonObject w = MineRoutes.user(s, i(o, "worker_id"));
        double rate = w != null && w.has("store") ? d(w.getAsJsonObject("store"), "profit_rate") : 0.8;
        return Math.round((d(o, "actual_fee_1") + d(o, "actual_fee_2")) * rate * 100) / 100.0;
    }

    /** Books the worker's income of a finished service order, to be settled later. */
    static void serviceIncome(Server s, JsonObject o) {
        JsonObject e = o.getAsJsonArray("extends").size() == 0 ? new JsonObject() : o.getAsJsonArray("extends").get(0).getAsJsonObject();
        credit(s, i(o, "worker_id"), 1, share(s, o), "+", s(o, "order_sn"), i(o, "id"), 2, s(e, "goods_title") + " 服务收入");
    }

    /** Adds a capital record (pending) to a user's ledger. */
    static void credit(Server s, int uid, int type, double money, String symbol, String sn, int target, int commonType, String remark) {
        JsonObject c = new JsonObject();
        c.addProperty("id", s.nextId());
        c.addProperty("uid", uid);
        c.addProperty("type", type);
        c.addProperty("money", money(money));
        c.addProperty("symbol", symbol);
        c.addProperty("order_sn", sn);
        c.addProperty("target_id", target);
        c.addProperty("status", 0);
        c.addProperty("common_type", commonType);
        c.addProperty("remark", remark);
        c.addProperty("created", Server.now());
        s.seed("store").getAsJsonArray("capital").add(c);
    }

    /** The user's capital records made within [from, to] (0 = open), oldest first. */
    static List<JsonObject> capital(Server s, int uid, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Server.list(s.seed("store").getAsJsonArray("capital"))) {
            if (i(c, "uid") == uid && (from == 0 || i(c, "created") >= from) && (to == 0 || i(c, "created") <= to)) {
                out.add(c);
            }
        }
        return out;
    }

    static Map<String, Object> capitalView(Server s, JsonObject c) {
        boolean in = "+".equals(s(c, "symbol"));
        String status = i(c, "status") == 1 ? (in ? "已结算" : "已到账") : (in ? "待结算" : "提现中");
        return map("id", i(c, "id"), "uid", s(c, "uid"), "type", i(c, "type"),
                "type_name", s(s.seed("store").getAsJsonObject("capital_types"), s(c, "type")), "money", s(c, "money"),
                "symbol", s(c, "symbol"), "order_sn", s(c, "order_sn"), "target_id", i(c, "target_id"), "status", i(c, "status"),
                "status_name", status, "common_type", s(c, "common_type"), "remark", s(c, "remark"),
                "created_at", Server.time(i(c, "created"), "yyyy-MM-dd HH:mm"));
    }

    /** Balance (settled income less withdrawals), income to settle, settled income, and money being withdrawn. */
    static double[] funds(Server s, int uid) {
        double[] f = new double[4];
        for (JsonObject c : capital(s, uid, 0, 0)) {
            boolean in = "+".equals(s(c, "symbol")), done = i(c, "status") == 1;
            double m = d(c, "money");
            f[0] += in ? (done ? m : 0) : -m;
            f[1] += in && !done ? m : 0;
            f[2] += in && done ? m : 0;
            f[3] += !in && !done ? m : 0;
        }
        return f;
    }

    /** A member's orders made within [from, to]: amount paid, count, and the member's income from them. */
    static double[] stat(Server s, int uid, long from, long to) {
        double[] t = new double[3];
        for (JsonObject o : Server.list(MineRoutes.srvOrders(s))) {
            if (i(o, "worker_id") == uid && (i(o, "status") == 5 || i(o, "status") == 11) && within(o, from, to)) {
                t[0] += d(o, "actual_fee_1") + (i(o, "paid_2") == 1 ? d(o, "actual_fee_2") : 0);
                t[1]++;
            }
        }
        for (JsonObject o : Server.list(s.seed("mine").getAsJsonArray("orders"))) {
            if (seller(s, o) == uid && i(o, "paid") == 1 && i(o, "status") < 7 && within(o, from, to)) {
                t[0] += d(o, "actual_fee");
                t[1]++;
            }
        }
        for (JsonObject c : capital(s, uid, from, to)) {
            t[2] += "+".equals(s(c, "symbol")) && i(c, "type") <= 2 ? d(c, "money") : 0;
        }
        return t;
    }

    private static boolean within(JsonObject o, long from, long to) {
        return (from == 0 || i(o, "created") >= from) && (to == 0 || i(o, "created") <= to);
    }

    /** The seller of a goods order: the owner of its first goods. */
    static int seller(Server s, JsonObject o) {
        JsonObject g = HomeRoutes.goods(s, i(o.getAsJsonArray("items").get(0).getAsJsonObject(), "goods_id"));
        return g == null ? 0 : i(g, "worker_id");
    }

    /** A row of the store's order list (StoreOrderListApi ItemsBean), with the searchable fields. */
    static JsonObject manageRow(Server s, JsonObject u, JsonObject o, boolean goods) {
        JsonObject buyer = MineRoutes.user(s, i(o, "uid"));
        JsonObject line = o.getAsJsonArray(goods ? "items" : "extends").get(0).getAsJsonObject();
        JsonObject g = HomeRoutes.goods(s, i(line, "goods_id"));
        JsonObject a = goods ? Server.byId(s.seed("mine").getAsJsonArray("addresses"), i(o, "address_id")) : o.getAsJsonObject("address");
        double paid = goods ? d(o, "actual_fee") : d(o, "actual_fee_1") + d(o, "actual_fee_2");
        String[] names = {"", "待付款", "待发货", "待收货", "出库中", "已完成", "售后中", "已关闭", "已取消"};
        JsonObject r = new JsonObject();
        r.addProperty("id", i(o, "id"));
        r.addProperty("order_id", i(o, "id"));
        r.addProperty("type", goods ? 1 : 2);
        r.addProperty("uid", i(o, "uid"));
        r.addProperty("to_id", i(u, "id"));
        r.addProperty("is_pay", i(o, goods ? "paid" : "paid_1"));
        r.addProperty("money", money(paid));
        r.addProperty("real_money", money(paid));
        r.addProperty("show_type", 1);
        r.addProperty("created_at", Server.time(i(o, "created"), "yyyy-MM-dd HH:mm:ss"));
        r.addProperty("status", i(o, "status"));
        r.addProperty("status_name", goods ? names[Math.min(i(o, "status"), 8)] : MineRoutes.statusName(o, true));
        r.addProperty("goods_title", g == null ? s(line, "goods_title") : s(g, "title"));
        r.addProperty("goods_thumb", g == null ? s(line, "sku_thumb") : s(g, "thumb"));
        r.addProperty("user_type", 3);
        r.addProperty("user_type_name", "顾客");
        r.addProperty("order_sn", s(o, "order_sn"));
        r.addProperty("actual_fee", money(paid));
        double rate = d(u.getAsJsonObject("store"), "profit_rate");
        r.addProperty("show_money", money(goods ? Math.round(paid * rate * 100) / 100.0 : share(s, o)));
        r.addProperty("show_money_type", "预计收入");
        r.addProperty("username", s(buyer, "username"));
        r.addProperty("useravatar", s(buyer, "useravatar"));
        r.addProperty("receiver_name", s(a, "name"));
        r.addProperty("user_phone", s(buyer, "phone"));
        return r;
    }

    /** The owner's team members of a user type (2 workers, 3 stores; 0 = all). */
    static List<JsonObject> team(Server s, JsonObject owner, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Server.list(s.seed("mine").getAsJsonArray("users"))) {
            if (i(m, "parent_id") == i(owner, "id") && (type == 0 || i(m, "type") == type)) {
                out.add(m);
            }
        }
        return out;
    }

    /** The preset time ranges, keyed as StoreOrderApi's common_type: {title, begin_at, end_at} in seconds. */
    static Map<String, Object> dates() {
        java.time.LocalDate d = java.time.LocalDate.now();
        java.time.ZoneId z = java.time.ZoneId.systemDefault();
        Object[][] r = {{"1", "今日", d, d}, {"2", "昨日", d.minusDays(1), d.minusDays(1)},
                {"3", "本周", d.with(java.time.DayOfWeek.MONDAY), d}, {"4", "最近7天", d.minusDays(6), d},
                {"5", "本月", d.withDayOfMonth(1), d}, {"7", "上个月", d.minusMonths(1).withDayOfMonth(1), d.withDayOfMonth(1).minusDays(1)},
                {"8", "最近30天", d.minusDays(29), d}};
        Map<String, Object> out = new LinkedHashMap<>();
        for (Object[] x : r) {
            out.put((String) x[0], map("title", x[1], "begin_at", ((java.time.LocalDate) x[2]).atStartOfDay(z).toEpochSecond(),
                    "end_at", ((java.time.LocalDate) x[3]).plusDays(1).atStartOfDay(z).toEpochSecond() - 1));
        }
        return out;
    }

    /** A page of rows (newest first) after the request's last_id, with the next last_id (the request's own when empty). */
    static Map<String, Object> cursorPage(List<JsonObject> rows, Server.Request req, int size) {
        List<JsonObject> page = Server.afterId(rows, req.intParam("last_id", 0), req.intParam("page_size", size));
        return map("items", page, "last_id", page.isEmpty() ? req.intParam("last_id", 0) : i(page.get(page.size() - 1), "id"));
    }

    /** A mission's count for the user over the last 30 days (the team: its size). */
    static int progress(Server s, JsonObject u, JsonObject m) {
        long from = Server.now() - 30 * 86400L;
        int n = 0;
        switch (s(m, "metric")) {
            case "srv_orders":
                for (JsonObject o : workerOrders(s, i(u, "id"))) {
                    n += i(o, "status") == 5 && i(o, "created") >= from ? 1 : 0;
                }
                return n;
            case "goods_orders":
                for (JsonObject o : Server.list(s.seed("mine").getAsJsonArray("orders"))) {
                    n += seller(s, o) == i(u, "id") && i(o, "paid") == 1 && i(o, "status") < 7 && i(o, "created") >= from ? 1 : 0;
                }
                return n;
            default:
                return team(s, u, 0).size();
        }
    }

    /** The goods the user sells. */
    static List<JsonObject> ownGoods(Server s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Server.list(s.seed("home").getAsJsonArray("goods"))) {
            if (i(g, "worker_id") == i(u, "id")) {
                out.add(g);
            }
        }
        return out;
    }

    /** Notes that a logged-in user viewed the goods (the store's visitor figures count these). */
    static void visit(Server s, int goodsId, JsonObject user) {
        if (user != null) {
            JsonObject v = new JsonObject();
            v.addProperty("goods_id", goodsId);
            v.addProperty("uid", i(user, "id"));
            v.addProperty("created", Server.now());
            s.seed("store").getAsJsonArray("visits").add(v);
        }
    }

    static java.util.Set<Integer> visitors(Server s, int goodsId) {
        java.util.Set<Integer> out = new java.util.HashSet<>();
        for (JsonObject v : Server.list(s.seed("store").getAsJsonArray("visits"))) {
            if (i(v, "goods_id") == goodsId) {
                out.add(i(v, "uid"));
            }
        }
        return out;
    }

    /** The paid orders (goods orders, or service orders for a service) that hold the goods. */
    static List<JsonObject> goodsOrders(Server s, int goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Server.list(s.seed("mine").getAsJsonArray("orders"))) {
            if (i(o, "paid") == 1 && i(o, "status") < 7 && Server.find(o.getAsJsonArray("items"), "goods_id", goodsId) != null) {
                out.add(o);
            }
        }
        for (JsonObject o : Server.list(MineRoutes.srvOrders(s))) {
            if (i(o, "paid_1") == 1 && Server.find(o.getAsJsonArray("extends"), "goods_id", goodsId) != null) {
                out.add(o);
            }
        }
        return out;
    }

    static java.util.Set<Integer> buyers(Server s, int goodsId) {
        java.util.Set<Integer> out = new java.util.HashSet<>();
        for (JsonObject o : goodsOrders(s, goodsId)) {
            out.add(i(o, "uid"));
        }
        return out;
    }

    /** The time filter's presets (FilterWidget's keys): {title, begin_at, end_at} in seconds; "total" is open (0). */
    static Map<String, Object> filterDates() {
        Map<String, Object> d = dates(), out = new LinkedHashMap<>();
        out.put("today", d.get("1"));
        out.put("yesterday", d.get("2"));
        out.put("current_week", d.get("3"));
        out.put("current_month", d.get("5"));
        out.put("total", map("title", "累计", "begin_at", 0L, "end_at", 0L));
        return out;
    }

    static double num(String text, double def) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
