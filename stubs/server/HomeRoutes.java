/* Part of the backend stand-in (see Server): home page and feed, goods and services, search, order confirmation, reviews.
 *
 * Paths:
 *   GET  v1/goods/goods-category            HomeCateApi (common_type 1 goods / 2 services) -> category_list[second_cat]
 *   GET  v1/goods/goods-list                ServiceGoodResultRmApi, SearchResultRmApi (keywords, cat_ids, common_type,
 *                                           worker_id, coupon_id (a coupon's id), goods_type, page, page_size) -> goods_list, goods_count
 *   GET  v1/goods/hot-search                SearchHotApi (common_type)
 *   GET  v1/goods/goods-detail              GoodDetailApi (id) -> goods (banners, labels, service, params, material_list,
 *                                           material_count, detail_url, after_sale_url, detail_video), feedback (count, list),
 *                                           goods_sku (the goods with specs and skus, for the spec dialog)
 *   GET  v1/goods/detail-page, after-sale-page  (id) the HTML pages that detail_url and after_sale_url name
 *   GET  v1/goods/material-list             CommentListApi (id, page) -> material_list: the goods' posts, newest first
 *   GET  v1/goods/feedback-list             FdBackApi (id, page, page_size) -> count, list: the goods' reviews as feedback
 *   GET  v1/goods/search-history            SearchHistoryApi (common_type) -> search_list, newest first (empty when logged out);
 *                                           a goods-list search with keywords by a logged-in user adds to it
 *   POST v1/goods/search-history-delete     SearchHistoryDeleteApi: clears the user's history
 *   GET  v1/good                            GoodCouponApi -> list of the coupons one can claim
 *   GET  v1/index/map-info                  HomeMapInfoApi (goods_id, lat, lng)
 *   GET  v1/index/config                    HomeConfigApi (type "index": the home page, else the page of id) -> items
 *                                           [component_id, sort, content], backgroundColorWay, topBackgroundColor
 *   GET  v1/index/guess-tabs                HomeTGApi -> the feed tabs
 *   GET  v1/index/guess-like                HomeLikeApi (home_type, sg_ids, page, page_size) -> items, name, sub_name
 *   GET  v1/index/component-goods           HomeRmApi (component_id, temp_id, goods_ids, common_type, page_size) -> goods_list
 *   GET  v1/index/header                    HeaderApi -> useravatar ("" when logged out)
 *   GET  v1/index/bulletin-response         NoticeResponseApi
 *   GET  v1/good-master/list                HomeSfInfoApi (category_type 1-4, keywords, sort 1/2 distance/3 score, lat, lng, page)
 *   POST v1/order/settle-submit             MatronApi (worker_id): books a nanny, data = the order sn
 *   GET  v1/good-master/detail              SfinfoApi (id, lat, lng) -> the worker as the list shows it, with the archive
 *                                           (age, origin_birth, photos ...) and share_master_said (the self labels)
 *   POST v1/good-master/feedback            SfFeedBackApi (worker_uid, page, pageSize) -> count, item: the worker's reviews
 *   GET  v1/order/goods-coupon              OrderCouponApi (sku_id + num, cart_ids, or order_id) -> list, select; each
 *                                           coupon's use_goods_arr names the order's goods it takes off from
 *   POST v1/order/serve-confirm             ServiceBuyApi (sku_id, num, is_insurance, address_id) -> address, rule, goods_data
 *   POST v1/order/buy-confirm               GoodBuyApi (sku_id, num, is_insurance) -> address, message_data, goods_data
 *   GET  v1/order/order-time                FwTimeApi (sku_id or order_id) -> notice, date[date_format_zh, time[str, time_start, time_end, disabled]]
 *   POST v1/order/serve-submit              OrderFwSubmitApi -> order_id, order_sn, status (1 = to pay)
 *   POST v1/srv-order/update-order-serve    OrderFixApi (order_id, remark, time_start, time_end)
 *   POST v1/srv-order/remark                OrderRemarkCommitApi (order_id, remark, user_type 1 customer / 2 worker)
 *   GET  v1/order/order-remark              OrderTagApi (sku_id or order_id) -> list[name]
 *   GET  v1/pay/result                      PayResultApi (goods_type, order_id; recharge: a top-up of MineRoutes);
 *                                           success_word_conf.type 2 for a points order; a paid order of 50.00 or more
 *                                           gives coupon 1 once (coupon: count, money)
 *   POST v1/order-evaluate/server-appraise  ServiceCommentApi (order_id, score, tag_id_str, content, media_list JSON)
 *   GET  v1/order-evaluate/server-list      SrCommentListApi (tab_status 150 to review / 151 reviewed, type 1 my orders /
 *                                           2 orders I served, page, page_size) -> items (done orders, newest first), count_map
 *   POST v1/member/save-address             AddressAddApi -> address
 *   POST v1/cart/add                        GoodNumberApi (sku_id, number, type 1 adds to the row / 2 sets it, is_insurance) -> nums
 *   POST v1/order/cart-freight              OrderSureApi (cart_ids, address_id) -> freight_fee_data {goods id: {freight_fee}}
 *   POST v1/order/buy-freight               OrderSureBuyApi (sku_id, num, address_id) -> freight_fee_data
 *   POST v1/order/submit                    OrderSubmitApi (address_id, cart_ids or sku_id + num, coupon_record_id,
 *                                           goods_map {goods id: {is_insurance, buyer_msg}}) -> order_id, order_sn, status (1 = to pay);
 *                                           fee = price x number + insurance + freight (goods' freight_fee, 0 when none) - coupon
 *
 * Data (seed "home"): categories; goods {id, common_type, cat_id, worker_id (seller or worker, 0 = platform),
 * srv_type (services), properties, skus{id, properties, properties_name, sell_price, show_price, stock},
 * params {key, value}, video {url, width, height}}; coupons (templates; users hold mine.coupon_records); hot_search;
 * remark_tags; eva_tags; comments (reviews, also the goods' feedback); materials (posts per goods); goods_service;
 * after_sale.
 * index_config and pages (page configs by id); guess_tabs (soon_close ends today 23:59:59, tomorrow starts at 10:00).
 * Service slot times are "yyyy-MM-dd HH:mm".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Server.d;
import static server.Server.i;
import static server.Server.map;
import static server.Server.money;
import static server.Server.s;

/**
 * Registers the home page, goods, worker, coupon and order routes on a Server and holds the
 * helpers they share. Handlers change the JSON objects from s.seed("home") and s.seed("mine") in
 * place: sku stock, sale counts, cart rows, addresses, coupon records, goods and service orders,
 * reviews, worker scores and search history. register ends by calling buy, which adds the cart,
 * freight and goods-order routes.
 */
final class HomeRoutes {

    /** The coupon (template id) that a paid order of GIFT_OVER or more gives, and that amount. */
    static final int GIFT_COUPON = 1;
    /**
     * v1/pay/result compares this with the order's actual fee, taken after the coupon and, for
     * goods orders, with freight: a 60.00 service order cut to 45.00 by a coupon gives no gift.
     */
    static final double GIFT_OVER = 50;

    /**
     * home and mine are fetched once here and captured by every handler below, while the static
     * helpers further down call s.seed again on each use.
     */
    static void register(Server s) {
        JsonObject home = s.seed("home");
        JsonObject mine = s.seed("mine");

        s.get("v1/goods/goods-category", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : Server.list(home.getAsJsonArray("categories"))) {
                // A common_type of 0 or none returns every category; the matching category objects
                // are returned as stored, second_cat lists included.
                if (req.intParam("common_type", 0) == 0 || i(c, "common_type") == req.intParam("common_type", 0)) {
                    out.add(c);
                }
            }
            return map("category_list", out);
        });

        s.get("v1/goods/goods-list", req -> {
            // common_type 3 is searched as 1, and this mapped value is also what remember stores
            // with the keyword.
            int type = req.intParam("common_type", 0) == 3 ? 1 : req.intParam("common_type", 0);
            String key = req.param("keywords", "").trim();
            // An empty cat_ids splits to a single empty string, which turns the category filter
            // off. "5,7" keeps goods whose own cat_id is 5 or 7 or whose category's parent is, so
            // a top-level id also takes in the goods of its second-level categories.
            List<String> cats = Arrays.asList(req.param("cat_ids", "").split(","));
            List<Integer> only = null;
            // The list is cut to the goods the coupon template names; a template whose
            // use_goods_arr is empty leaves all goods in, through only.isEmpty() below.
            if (!req.param("coupon_id", "").isEmpty()) {
                JsonObject t = Server.byId(home.getAsJsonArray("coupons"), req.intParam("coupon_id", 0));
                if (t == null) {
                    throw Server.error(Server.FAIL, "优惠券不存在");
                }
                only = useGoods(t);
            }
            List<Object> all = new ArrayList<>();
            for (JsonObject g : Server.list(home.getAsJsonArray("goods"))) {
                JsonObject cat = category(s, i(g, "cat_id"));
                // Every filter must hold: on sale (status 1), the common type, the category, the
                // keyword as a substring of title plus list_subtitle, the worker and the goods
                // type; a blank parameter switches its filter off.
                boolean ok = i(g, "status") == 1 && (type == 0 || i(g, "common_type") == type)
                        && (cats.get(0).isEmpty() || cats.contains(s(g, "cat_id")) || cats.contains(s(cat, "parent_id")))
                        && (key.isEmpty() || (s(g, "title") + s(g, "list_subtitle")).contains(key))
                        && (req.param("worker_id", "").isEmpty() || s(g, "worker_id").equals(req.param("worker_id")))
                        && (req.intParam("goods_type", 0) == 0 || i(g, "type") == req.intParam("goods_type", 0))
                        && (only == null || only.isEmpty() || only.contains(i(g, "id")));
                if (ok) {
                    all.add(goodsItem(g));
                }
            }
            JsonObject u = req.user();
            // The keyword is stored only for a logged-in user with a non-blank keyword, and it is
            // stored even when nothing matched.
            if (u != null && !key.isEmpty()) {
                remember(s, u, key, type);
            }
            // goods_count counts all matches, not just the page returned: 23 matches give
            // goods_count 23 whichever page is asked for.
            return map("goods_list", Server.page(all, req.intParam("page", 1), req.intParam("page_size", 10)),
                    "goods_count", all.size());
        });

        s.get("v1/goods/hot-search", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject h : Server.list(home.getAsJsonArray("hot_search"))) {
                if (req.intParam("common_type", 0) == 0 || i(h, "common_type") == req.intParam("common_type", 0)) {
                    out.add(map("id", i(h, "id"), "name", s(h, "name")));
                }
            }
            return map("hot_list", out);
        });

        s.get("v1/goods/goods-detail", req -> {
            JsonObject g = Server.need(home.getAsJsonArray("goods"), req.intParam("id", 0), "商品不存在");
            // The visit is recorded through StoreRoutes before the response is built, with the
            // user or null when logged out.
            StoreRoutes.visit(s, i(g, "id"), req.user());
            // Every goods needs at least one sku: this line, goodsItem and goodsSku all read index
            // 0. show_price and sku_name come from that first sku, while sell_price is the
            // cheapest sku's price.
            JsonObject k = g.getAsJsonArray("skus").get(0).getAsJsonObject();
            JsonObject w = MineRoutes.user(s, i(g, "worker_id"));
            List<JsonObject> materials = goodsList(home.getAsJsonArray("materials"), i(g, "id"));
            List<Object> posts = new ArrayList<>();
            // Only the two newest posts go into the detail; material_count gives the full number,
            // and v1/goods/material-list pages through the rest.
            for (JsonObject m : Server.page(materials, 1, 2)) {
                posts.add(material(m));
            }
            Map<String, Object> v = map("id", i(g, "id"), "type", i(g, "type"), "common_type", i(g, "common_type"),
                    "pay_type", i(g, "pay_type"), "title", s(g, "title"), "subtitle", s(g, "list_subtitle"), "thumb", s(g, "thumb"),
                    "share_title", s(g, "title"), "share_thumb", s(g, "thumb"), "sell_price", money(minPrice(g)),
                    "show_price", s(k, "show_price"), "show_price_chinese", "", "sku_name", s(k, "properties_name"),
                    "format_start_time", 0, "format_end_time", 0, "banners", List.of(s(g, "thumb"), s(g, "thumb")),
                    "labels", g.get("labels"), "service", home.get("goods_service"),
                    "params", g.has("params") ? g.get("params") : new JsonArray(),
                    "material_list", posts, "material_count", materials.size(),
                    "detail_url", s.url() + "v1/goods/detail-page?id=" + i(g, "id"),
                    "after_sale_url", s.url() + "v1/goods/after-sale-page?id=" + i(g, "id"),
                    "detail_video", g.get("video"),
                    "shop_name", w != null && w.has("store") ? s(w, "username") + "的小店" : "平台自营",
                    "shop_info", w != null && w.has("store") ? s(w.getAsJsonObject("store"), "service_address") : "平台自营商品，由平台发货");
            // The detail carries the first page of two reviews; v1/goods/feedback-list gives the
            // same reviews in larger pages.
            return map("goods", v, "feedback", feedback(s, i(g, "id"), 1, 2), "goods_sku", goodsSku(g));
        });

        s.get("v1/goods/detail-page", req -> {
            JsonObject g = Server.need(home.getAsJsonArray("goods"), req.intParam("id", 0), "商品不存在");
            return new Server.Raw("text/html; charset=utf-8", "<html><body><h3>" + s(g, "title") + "</h3><p>" + s(g, "list_subtitle")
                    + "</p><img src=\"" + s(g, "thumb") + "\" style=\"width:100%\"/></body></html>");
        });

        s.get("v1/goods/after-sale-page", req -> {
            JsonObject g = Server.need(home.getAsJsonArray("goods"), req.intParam("id", 0), "商品不存在");
            // Services (common_type 2) show the seed's service rule, all other goods the
            // after-sale text.
            String text = i(g, "common_type") == 2 ? s(home, "service_rule") : s(home, "after_sale");
            return new Server.Raw("text/html; charset=utf-8", "<html><body><h4>售后说明</h4><p>" + text + "</p></body></html>");
        });

        s.get("v1/goods/material-list", req -> {
            List<Object> out = new ArrayList<>();
            // goodsList puts the newest posts first, so page 1 holds the latest ones.
            List<JsonObject> all = goodsList(home.getAsJsonArray("materials"), req.intParam("id", 0));
            for (JsonObject m : Server.page(all, req.intParam("page", 1), req.intParam("page_size", 10))) {
                out.add(material(m));
            }
            return map("material_list", out);
        });

        s.get("v1/goods/feedback-list", req ->
                feedback(s, req.intParam("id", 0), req.intParam("page", 1), req.intParam("page_size", 20)));

        s.get("v1/goods/search-history", req -> {
            JsonObject u = req.user();
            List<Object> out = new ArrayList<>();
            List<JsonObject> all = Server.list(mine.getAsJsonArray("search_history"));
            // The history is walked from its end because remember appends, so the newest entries
            // come first; with no user the loop doesn't run and the list is empty.
            for (int n = all.size() - 1; n >= 0 && u != null; n--) {
                JsonObject x = all.get(n);
                if (i(x, "uid") == i(u, "id") && (req.intParam("common_type", 0) == 0 || i(x, "common_type") == req.intParam("common_type", 0))) {
                    out.add(map("id", i(x, "id"), "content", s(x, "content")));
                }
            }
            return map("search_list", out);
        });

        s.post("v1/goods/search-history-delete", req -> {
            JsonObject u = req.requireUser();
            JsonArray h = mine.getAsJsonArray("search_history");
            // Removal runs from the end so that removing an entry doesn't shift the entries still
            // to be checked.
            for (int n = h.size() - 1; n >= 0; n--) {
                if (i(h.get(n).getAsJsonObject(), "uid") == i(u, "id")) {
                    h.remove(n);
                }
            }
            return null;
        });

        s.get("v1/good", req -> {
            List<Object> out = new ArrayList<>();
            // These are the coupon templates, not the user's records: id and cid both hold the
            // template id, and get_end_at gets the claim-deadline suffix appended.
            for (JsonObject t : Server.list(home.getAsJsonArray("coupons"))) {
                Map<String, Object> c = map("id", i(t, "id"), "cid", i(t, "id"), "name", s(t, "name"),
                        "description", s(t, "description"), "money", s(t, "money"), "limit_money", s(t, "limit_money"),
                        "get_end_at", s(t, "get_end_at") + "前可领", "coupon_path", "center", "use_goods_arr", t.get("use_goods_arr"));
                out.add(c);
            }
            return map("list", out);
        });

        s.get("v1/index/map-info", req -> {
            double lat = StoreRoutes.num(req.param("lat"), 0), lng = StoreRoutes.num(req.param("lng"), 0);
            JsonObject u = req.user();
            Map<String, Object> goods = map();
            int srvType = 0;
            // goods_id may be a comma list; srvType ends as the srv_type of the last goods found,
            // and only that filters the nearby workers below.
            for (String id : req.param("goods_id", "").split(",")) {
                JsonObject g = Server.byId(home.getAsJsonArray("goods"), (int) StoreRoutes.num(id, 0));
                if (g != null) {
                    srvType = i(g, "srv_type");
                    // coupon_count is 0 when logged out, else how many of the user's coupons are
                    // usable on this one goods at its cheapest sku price.
                    int count = u == null ? 0 : usable(s, i(u, "id"), minPrice(g), List.of(i(g, "id"))).size();
                    goods.put(id.trim(), map("goods_sku", map("goods", goodsSku(g)), "coupon_count", count));
                }
            }
            List<Object> near = new ArrayList<>();
            for (JsonObject m : masters(s)) {
                JsonObject ms = m.getAsJsonObject("master");
                // A worker counts when within 10 km of the given point by the haversine distance
                // of km, and of the right category; srvType 0 lets any category through.
                if ((srvType == 0 || i(ms, "category_type") == srvType) && km(lat, lng, d(ms, "lat"), d(ms, "lng")) <= 10) {
                    near.add(map("lat", d(ms, "lat"), "lng", d(ms, "lng"), "gender", i(m, "gender")));
                }
            }
            // serves_num is sent as text, while distance is the number 10 that the filter above
            // uses.
            return map("goods", goods, "map_info", map("distance", 10, "serves_list", near, "title", s(home, "map_title"),
                    "serves_num", String.valueOf(near.size()), "order_time", s(home, "order_time")));
        });

        s.get("v1/index/config", req -> {
            // type "index" returns the home layout; any other type looks the page up by id, and an
            // unknown id fails the request.
            if ("index".equals(req.param("type", ""))) {
                return home.get("index_config");
            }
            JsonObject pages = home.getAsJsonObject("pages");
            if (!pages.has(req.param("id", ""))) {
                throw Server.error(Server.FAIL, "页面不存在");
            }
            return pages.get(req.param("id"));
        });

        s.get("v1/index/guess-tabs", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject tab : Server.list(home.getAsJsonArray("guess_tabs"))) {
                JsonObject v = tab.deepCopy();
                // countdownAt gives 0 for every tab except soon_close and tomorrow, so only those
                // two gain first_goods_end_at.
                long at = countdownAt(s(tab, "home_type_value"));
                if (at > 0) {
                    v.addProperty("first_goods_end_at", Server.time(at, "yyyy-MM-dd HH:mm:ss"));
                }
                out.add(v);
            }
            return out;
        });

        s.get("v1/index/guess-like", req -> {
            String type = req.param("home_type", "");
            // An unknown home_type gives no tab, and name and sub_name come back empty.
            JsonObject tab = Server.find(home.getAsJsonArray("guess_tabs"), "home_type_value", type);
            long at = countdownAt(type);
            List<Object> all = new ArrayList<>();
            for (JsonObject g : onSale(s, req.param("sg_ids", ""), 0)) {
                Map<String, Object> v = goodsItem(g);
                if (at > 0) {
                    v.put("end_at", Server.time(at, "yyyy-MM-dd HH:mm:ss"));
                    // Both values are the target minus now, in seconds: at 09:00 the tomorrow tab
                    // gets from_start 90000 (25 hours to 10:00 tomorrow), and soon_close gets
                    // left_time up to 23:59:59 today.
                    v.put("soon_close".equals(type) ? "left_time" : "from_start", at - Server.now());
                }
                all.add(v);
            }
            return map("items", Server.page(all, req.intParam("page", 1), req.intParam("page_size", 20)),
                    "name", tab == null ? "" : s(tab, "tab_name"), "sub_name", tab == null ? "" : s(tab, "sub_name"));
        });

        s.get("v1/index/component-goods", req -> {
            List<Object> all = new ArrayList<>();
            for (JsonObject g : onSale(s, req.param("goods_ids", ""), req.intParam("common_type", 0))) {
                all.add(goodsItem(g));
            }
            // Always page 1: page_size alone decides how many goods a component shows.
            return map("goods_list", Server.page(all, 1, req.intParam("page_size", 10)));
        });

        s.get("v1/index/header", req -> {
            JsonObject u = req.user();
            return map("useravatar", u == null ? "" : s(u, "useravatar"));
        });

        s.get("v1/index/bulletin-response", req -> {
            // The read flag is set on the user object itself, so later reads of that user see
            // bulletin_read 1.
            req.requireUser().addProperty("bulletin_read", 1);
            return null;
        });

        s.get("v1/good-master/list", req -> {
            double lat = StoreRoutes.num(req.param("lat"), 0), lng = StoreRoutes.num(req.param("lng"), 0);
            String key = req.param("keywords", "").trim();
            List<Map<String, Object>> all = new ArrayList<>();
            for (JsonObject m : masters(s)) {
                // masters gives only workers whose master status is 1; masterItem turns each into
                // the list entry together with its distance.
                Map<String, Object> v = masterItem(s, m, lat, lng);
                // type is the int category_type, compared as text with the parameter. The "" turns
                // the first + into a string join whatever the values' types, and self_label joins
                // as its JSON text, so a keyword may also match inside the label array's text.
                if ((req.param("category_type", "").isEmpty() || String.valueOf(v.get("type")).equals(req.param("category_type")))
                        && (key.isEmpty() || (v.get("real_name") + "" + v.get("type_name") + v.get("self_label")).contains(key))) {
                    all.add(v);
                }
            }
            // sort 2 orders by distance, nearest first; sort 3 by score, highest first, through
            // the negated key; any other value keeps the seed order of the users.
            if (req.intParam("sort", 1) == 2) {
                all.sort(Comparator.comparingDouble(v -> (double) v.get("km")));
            } else if (req.intParam("sort", 1) == 3) {
                all.sort(Comparator.comparingDouble(v -> -(float) v.get("score")));
            }
            // km is needed only for sorting, so it is dropped before the list is sent.
            all.forEach(v -> v.remove("km"));
            return map("master_list", Server.page(all, req.intParam("page", 1), req.intParam("page_size", 10)));
        });

        s.post("v1/order/settle-submit", req -> {
            JsonObject u = req.requireUser();
            JsonObject w = MineRoutes.user(s, req.intParam("worker_id", 0));
            JsonObject m = w == null ? null : w.getAsJsonObject("master");
            // Only workers whose category_type is 3 or more can be booked here; the loop then
            // refuses a second booking of the same worker while one is at status 15 or 17.
            if (m == null || i(m, "category_type") < 3) {
                throw Server.error(Server.FAIL, "该服务人员不支持预约");
            }
            for (JsonObject o : MineRoutes.userSrvOrders(s, i(u, "id"))) {
                if (i(o, "worker_id") == i(w, "id") && (i(o, "status") == 15 || i(o, "status") == 17)) {
                    throw Server.error(Server.FAIL, "您已预约过，请等待确认");
                }
            }
            // Starts with the user's first address and switches to a default one when there is
            // any; with none at all the order gets an empty address object.
            JsonObject a = Server.find(mine.getAsJsonArray("addresses"), "uid", i(u, "id"));
            for (JsonObject x : Server.list(mine.getAsJsonArray("addresses"))) {
                a = i(x, "uid") == i(u, "id") && i(x, "is_default") == 1 ? x : a;
            }
            JsonObject o = newSrvOrder(s, u, a == null ? new JsonObject() : a);
            o.addProperty("worker_id", i(w, "id"));
            o.addProperty("srv_type", i(m, "category_type"));
            o.addProperty("srv_source_type", 2);
            // srv_source_type 2 marks a booking made from a worker rather than from goods; status
            // 15 is one of the two states the duplicate check above treats as pending.
            o.addProperty("status", 15);
            JsonObject e = new JsonObject();
            // The single line has no goods_id: its title joins the category name from master_types
            // and the worker's real name, and its price is the monthly pay.
            e.addProperty("goods_title", s(home.getAsJsonObject("master_types"), s(m, "category_type")) + "·" + s(m, "real_name"));
            e.addProperty("sku_name", "月薪" + s(m, "monthly_pay") + "元");
            e.addProperty("sku_thumb", s(w, "useravatar"));
            e.addProperty("show_price", s(m, "monthly_pay"));
            e.addProperty("nums", 1);
            o.getAsJsonArray("extends").add(e);
            MineRoutes.srvOrders(s).add(o);
            // The order sn is the whole data of the reply.
            return s(o, "order_sn");
        });

        s.get("v1/good-master/detail", req -> {
            // id is the worker's user id, as in the worker list.
            JsonObject w = MineRoutes.user(s, req.intParam("id", 0));
            if (w == null || !w.has("master")) {
                throw Server.error(Server.FAIL, "服务人员不存在");
            }
            JsonObject m = w.getAsJsonObject("master");
            // masterItem's km is removed, and the archive fields are copied from the master object
            // as stored, so an absent field is sent as null.
            Map<String, Object> v = masterItem(s, w, StoreRoutes.num(req.param("lat"), 0), StoreRoutes.num(req.param("lng"), 0));
            v.remove("km");
            for (String k : new String[]{"age", "origin_birth", "cultural_level_name", "nursing_experience", "skills",
                    "personal_specialty", "training_photos", "practical_photos", "baby_meal_photos", "medical_report"}) {
                v.put(k, m.get(k));
            }
            List<String> labels = new ArrayList<>();
            // The self labels are joined with "、": ["细心","耐心"] gives "细心、耐心".
            m.getAsJsonArray("self_label").forEach(e -> labels.add(e.getAsString()));
            v.put("share_master_said", String.join("、", labels));
            return v;
        });

        s.post("v1/good-master/feedback", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : Server.list(home.getAsJsonArray("comments"))) {
                if (i(c, "worker_id") == req.intParam("worker_uid", 0)) {
                    // Inserting at index 0 puts the newest reviews first.
                    all.add(0, c);
                }
            }
            List<Object> out = new ArrayList<>();
            // This route reads its page size from "pageSize", not "page_size" as the others do.
            for (JsonObject c : Server.page(all, req.intParam("page", 1), req.intParam("pageSize", 10))) {
                JsonObject u = MineRoutes.user(s, i(c, "uid"));
                List<Object> labels = new ArrayList<>();
                evaTags(s, c).forEach(t -> labels.add(map("label_name", t)));
                out.add(map("username", s(u, "username"), "useravatar", s(u, "useravatar"), "score", i(c, "score"),
                        "content", s(c, "content"), "settledMasterLabel", labels, "media", c.get("media_list"),
                        "created_at", Server.time(c.get("created").getAsLong(), "yyyy-MM-dd")));
            }
            return map("count", all.size(), "item", out);
        });

        s.get("v1/order/goods-coupon", req -> {
            JsonObject u = req.requireUser();
            double amount = 0;
            List<Integer> ids = new ArrayList<>();
            JsonObject order = null;
            // With order_id, the amount is the order's current fee, total_fee_2 when its status is
            // 11 and total_fee_1 otherwise, and the goods are those of its lines; without it, the
            // amount is summed from the cart rows or from sku_id x num.
            if (req.intParam("order_id", 0) > 0) {
                order = MineRoutes.ownSrvOrder(s, req);
                amount = d(order, i(order, "status") == 11 ? "total_fee_2" : "total_fee_1");
                for (JsonObject e : Server.list(order.getAsJsonArray("extends"))) {
                    ids.add(i(e, "goods_id"));
                }
            } else {
                for (JsonObject[] gs : lines(s, u, req.param("cart_ids", ""), req.intParam("sku_id", 0), req.intParam("num", 1))) {
                    amount += d(gs[1], "sell_price") * i(gs[1], "nums");
                    ids.add(i(gs[0], "id"));
                }
            }
            List<Object> list = new ArrayList<>();
            JsonObject best = null;
            // best is the usable coupon with the largest money; on a tie the earlier one stays,
            // because the test is strict.
            for (JsonObject r : usable(s, i(u, "id"), amount, ids)) {
                Map<String, Object> v = couponView(s, r);
                v.put("use_goods_arr", applicable(coupon(s, r).goods, ids));
                list.add(v);
                best = best == null || d(coupon(s, r).t, "money") > d(coupon(s, best).t, "money") ? r : best;
            }
            // An order that already holds a coupon shows that record as selected, even though it
            // is marked used and so isn't in the usable list.
            if (order != null && i(order, "coupon_record_id") > 0) {
                best = Server.byId(mine.getAsJsonArray("coupon_records"), i(order, "coupon_record_id"));
            }
            // select is null when no coupon is usable; use_goods_arr names the order's goods the
            // coupon applies to.
            Object select = best == null ? null : map("id", i(best, "id"), "money", s(coupon(s, best).t, "money"),
                    "use_goods_arr", applicable(coupon(s, best).goods, ids));
            return map("list", list, "select", select);
        });

        s.post("v1/order/serve-confirm", req -> {
            JsonObject u = req.requireUser();
            JsonObject[] gs = sku(s, req.intParam("sku_id", 0));
            JsonObject g = gs[0], k = gs[1];
            // A num below 1 is raised to 1, and the count must fit both the sku's stock and the
            // goods' max_num: stock 5 with max_num 3 refuses num 4.
            int num = Math.max(1, req.intParam("num", 1));
            if (i(g, "common_type") != 2) {
                throw Server.error(Server.FAIL, "该商品不是服务");
            }
            if (i(k, "stock") < num || num > i(g, "max_num")) {
                throw Server.error(Server.FAIL, "库存不足");
            }
            // confirm takes the address by address_id, or the user's default one when it is 0.
            Map<String, Object> v = confirm(s, u, gs, num, req.intParam("is_insurance", 0), req.intParam("address_id", 0));
            v.put("rule", s(home, "service_rule"));
            return v;
        });

        s.post("v1/order/buy-confirm", req -> {
            JsonObject u = req.requireUser();
            JsonObject[] gs = sku(s, req.intParam("sku_id", 0));
            int num = Math.max(1, req.intParam("num", 1));
            if (i(gs[0], "common_type") != 1) {
                throw Server.error(Server.FAIL, "该商品不是实物商品");
            }
            if (i(gs[1], "stock") < num || num > i(gs[0], "max_num")) {
                throw Server.error(Server.FAIL, "库存不足");
            }
            // Goods orders pass address id 0, so the confirmation shows the default address.
            Map<String, Object> v = confirm(s, u, gs, num, req.intParam("is_insurance", 0), 0);
            v.put("message_data", map("insurance_message", ""));
            return v;
        });

        s.get("v1/order/order-time", req -> {
            // The goods comes from the order's first line when order_id is given, otherwise from
            // the sku.
            int goodsId = req.intParam("order_id", 0) > 0
                    ? i(MineRoutes.srvOrder(s, req.intParam("order_id", 0), "").getAsJsonArray("extends").get(0).getAsJsonObject(), "goods_id")
                    : i(sku(s, req.intParam("sku_id", 0))[0], "id");
            // Formatting now as a date and parsing it back gives the start of today, from which
            // each day's slots are counted.
            long today = Server.parseTime(Server.time(Server.now(), "yyyy-MM-dd"));
            String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            List<Object> dates = new ArrayList<>();
            for (int day = 0; day < 7; day++) {
                long d0 = today + day * 86400L;
                List<Object> times = new ArrayList<>();
                // Five two-hour slots a day for seven days from today. A slot is disabled when it
                // starts less than an hour from now or when two open orders of this goods already
                // start then: at 13:30 the 14:00 slot is disabled, and 16:00 stays open unless
                // booked twice.
                for (int h : new int[]{8, 10, 14, 16, 18}) {
                    String start = Server.time(d0 + h * 3600L, "yyyy-MM-dd HH:mm");
                    boolean full = d0 + h * 3600L < Server.now() + 3600 || booked(s, goodsId, start) >= 2;
                    times.add(map("str", String.format("%02d:00-%02d:00", h, h + 2), "time_start", start,
                            "time_end", Server.time(d0 + (h + 2) * 3600L, "yyyy-MM-dd HH:mm"), "disabled", full ? 1 : 0));
                }
                // Days after tomorrow take their name from the week array by day of week in the
                // system zone, Monday being ordinal 0; the label ends with a space.
                String zh = Server.time(d0, "MM月dd日") + " " + (day == 0 ? "今天" : day == 1 ? "明天"
                        : week[java.time.Instant.ofEpochSecond(d0).atZone(java.time.ZoneId.systemDefault()).getDayOfWeek().ordinal()]) + " ";
                dates.add(map("date", Server.time(d0, "yyyy-MM-dd"), "date_format_zh", zh, "time", times));
            }
            return map("notice", "请选择上门时间，约满的时段不可选", "date", dates);
        });

        s.post("v1/order/serve-submit", req -> {
            JsonObject u = req.requireUser();
            JsonObject a = address(s, u, req.intParam("address_id", 0));
            // address() already fails for an unknown non-zero id; id 0 would give the default
            // address, but it is refused here as well.
            if (a == null || req.intParam("address_id", 0) == 0) {
                throw Server.error(Server.FAIL, "请选择服务地址");
            }
            long start = Server.parseTime(req.param("time_start", ""));
            // A start time that parses to 0 is taken as no time chosen.
            if (start == 0) {
                throw Server.error(Server.FAIL, "请选择服务时间");
            }
            if (start < Server.now()) {
                throw Server.error(Server.FAIL, "服务时间已过，请重新选择");
            }
            // goods_map holds per-goods options keyed by goods id as text, e.g. {"12":
            // {"is_insurance": 1, "buyer_msg": "..."}}.
            JsonObject map = JsonParser.parseString(req.param("goods_map", "{}")).getAsJsonObject();
            JsonObject o = newSrvOrder(s, u, a);
            double total = 0, ins = 0;
            String msg = req.param("buyer_msg", "");
            for (JsonObject[] gs : lines(s, u, req.param("cart_ids", ""), req.intParam("sku_id", 0), req.intParam("num", 1))) {
                JsonObject g = gs[0], k = gs[1];
                int num = i(k, "nums");
                // Every line must be a service and its slot must not already be booked twice,
                // checked against the same time_start text the order will store.
                if (i(g, "common_type") != 2 || booked(s, i(g, "id"), req.param("time_start")) >= 2) {
                    throw Server.error(Server.FAIL, i(g, "common_type") != 2 ? "该商品不是服务" : "该时段已约满，请重新选择");
                }
                JsonObject opt = map.has(s(g, "id")) ? map.getAsJsonObject(s(g, "id")) : new JsonObject();
                // Insurance is charged only when the goods supports it and the line asked for it:
                // fee 5 x num 2 adds 10.
                if (g.get("is_support_insurance").getAsBoolean() && i(opt, "is_insurance") == 1) {
                    ins += d(g, "insurance_fee") * num;
                }
                // The buyer_msg parameter wins; otherwise the first non-empty per-goods message is
                // kept.
                msg = msg.isEmpty() ? s(opt, "buyer_msg") : msg;
                total += d(k, "sell_price") * num;
                // worker_id and srv_type are overwritten on each line, so with several lines the
                // order carries the last line's.
                o.addProperty("worker_id", i(g, "worker_id"));
                o.addProperty("srv_type", i(g, "srv_type"));
                JsonObject e = new JsonObject();
                e.addProperty("goods_id", i(g, "id"));
                e.addProperty("sku_id", i(k, "id"));
                e.addProperty("nums", num);
                e.addProperty("goods_title", s(g, "title"));
                e.addProperty("sku_name", s(k, "properties_name"));
                e.addProperty("sku_thumb", s(g, "thumb"));
                e.addProperty("show_price", s(k, "sell_price"));
                o.getAsJsonArray("extends").add(e);
                g.addProperty("show_sale_num", i(g, "show_sale_num") + num);
            }
            // The coupon must still be usable for this user, goods total and these goods, and it
            // takes off at most the goods total, insurance excluded: total 30, insurance 5, coupon
            // 50 give off 30 and an actual fee of 5.
            double off = 0;
            JsonObject rec = Server.byId(mine.getAsJsonArray("coupon_records"), req.intParam("coupon_record_id", 0));
            if (rec != null) {
                List<Integer> ids = new ArrayList<>();
                o.getAsJsonArray("extends").forEach(e -> ids.add(i(e.getAsJsonObject(), "goods_id")));
                if (!usable(s, i(u, "id"), total, ids).contains(rec)) {
                    throw Server.error(Server.FAIL, "优惠券不可用");
                }
                off = Math.min(total, d(coupon(s, rec).t, "money"));
                rec.addProperty("used", 1);
                o.addProperty("coupon_record_id", i(rec, "id"));
            }
            o.addProperty("total_fee_1", money(total + ins));
            o.addProperty("insurance_fee", money(ins));
            o.addProperty("coupon_fee_1", off);
            o.addProperty("actual_fee_1", money(total + ins - off));
            o.addProperty("time_start", req.param("time_start"));
            o.addProperty("time_end", req.param("time_end", ""));
            o.addProperty("buyer_msg", msg);
            MineRoutes.srvOrders(s).add(o);
            // An order that costs nothing is handed to MineRoutes.markPaid right away instead of
            // waiting for payment.
            if (d(o, "actual_fee_1") == 0) {
                MineRoutes.markPaid(s, o);
            }
            // The reply says 1 while the order is still at status 1 (to pay) and 2 otherwise.
            return map("order_id", i(o, "id"), "order_sn", s(o, "order_sn"), "status", i(o, "status") == 1 ? 1 : 2);
        });

        s.post("v1/srv-order/update-order-serve", req -> {
            JsonObject o = MineRoutes.ownSrvOrder(s, req);
            // Only orders at status 1, 22, 12 or 25 can be changed.
            if (!Arrays.asList(1, 22, 12, 25).contains(i(o, "status"))) {
                throw Server.error(Server.FAIL, "当前订单不能修改");
            }
            // The time is changed only when time_start is given, and it must not lie in the past.
            if (!req.param("time_start", "").isEmpty()) {
                if (Server.parseTime(req.param("time_start")) < Server.now()) {
                    throw Server.error(Server.FAIL, "服务时间已过，请重新选择");
                }
                o.addProperty("time_start", req.param("time_start"));
                o.addProperty("time_end", req.param("time_end", ""));
            }
            // remark always replaces buyer_msg, so leaving it out clears the message.
            o.addProperty("buyer_msg", req.param("remark", ""));
            return Server.ok("修改成功", "");
        });

        s.post("v1/srv-order/remark", req -> {
            JsonObject u = req.requireUser();
            JsonObject o = MineRoutes.srvOrder(s, req.intParam("order_id", 0), "");
            // user_type 2 checks the caller against the order's worker and writes worker_remark;
            // anything else checks the buyer and writes buyer_msg.
            boolean worker = req.intParam("user_type", 1) == 2;
            if (i(o, worker ? "worker_id" : "uid") != i(u, "id")) {
                throw Server.error(Server.FAIL, "订单不存在");
            }
            o.addProperty(worker ? "worker_remark" : "buyer_msg", req.param("remark", ""));
            return null;
        });

        s.get("v1/order/order-remark", req -> {
            JsonObject g = null;
            // order_id wins over sku_id; goods with their own remark_tags use them, all others the
            // shared list.
            if (!req.param("order_id", "").isEmpty()) {
                JsonArray ext = MineRoutes.srvOrder(s, req.intParam("order_id", 0), "").getAsJsonArray("extends");
                g = ext.size() == 0 ? null : goods(s, i(ext.get(0).getAsJsonObject(), "goods_id"));
            } else if (!req.param("sku_id", "").isEmpty()) {
                g = sku(s, req.intParam("sku_id", 0))[0];
            }
            JsonArray tags = g != null && g.has("remark_tags") ? g.getAsJsonArray("remark_tags") : home.getAsJsonArray("remark_tags");
            List<Object> list = new ArrayList<>();
            for (int n = 0; n < tags.size(); n++) {
                // Ids are positions counted from 1: the second tag has id 2.
                list.add(map("id", n + 1, "name", tags.get(n).getAsString()));
            }
            return map("list", list);
        });

        s.get("v1/pay/result", req -> {
            JsonObject u = req.requireUser();
            int id = req.intParam("order_id", 0);
            // A recharge is looked up among MineRoutes' top-ups and must belong to the caller.
            if ("recharge".equals(req.param("goods_type", ""))) {
                JsonObject r = Server.byId(MineRoutes.recharges(s), id);
                if (r == null || i(r, "uid") != i(u, "id")) {
                    throw Server.error(Server.FAIL, "订单不存在");
                }
                int paid = i(r, "paid");
                return map("is_pay", paid, "is_pay_ok", paid, "order", map("order_sn", s(r, "order_sn"), "common_type", 1),
                        "success_word_conf", map("type", 1, "title", paid == 1 ? "充值成功" : "等待支付结果",
                                "sub_title", "充值金额 ¥" + s(r, "money")));
            }
            // Service orders are looked up first and goods orders only when the id isn't one.
            // Their fields differ: extends, paid_1 and actual_fee_1 for services, items, paid and
            // actual_fee for goods.
            JsonObject o = Server.byId(MineRoutes.srvOrders(s), id);
            boolean srv = o != null;
            o = srv ? o : Server.byId(mine.getAsJsonArray("orders"), id);
            if (o == null || i(o, "uid") != i(u, "id")) {
                throw Server.error(Server.FAIL, "订单不存在");
            }
            JsonArray lines = o.getAsJsonArray(srv ? "extends" : "items");
            boolean paid = i(o, srv ? "paid_1" : "paid") == 1;
            // A paid order of GIFT_OVER or more gives its buyer the coupon GIFT_COUPON once (the result page shows it).
            if (paid && !o.has("gift_record_id") && d(o, srv ? "actual_fee_1" : "actual_fee") >= GIFT_OVER) {
                JsonObject r = new JsonObject();
                r.addProperty("id", s.nextId());
                r.addProperty("uid", i(u, "id"));
                r.addProperty("cid", GIFT_COUPON);
                r.addProperty("used", 0);
                r.addProperty("created", Server.now());
                mine.getAsJsonArray("coupon_records").add(r);
                o.addProperty("gift_record_id", i(r, "id"));
            }
            // gift_record_id is set only once per order, so showing the result again reports the
            // same gift and adds no second record.
            boolean gift = o.has("gift_record_id");
            return map("is_pay", paid ? 1 : 0, "is_pay_ok", paid ? 1 : 0,
                    "order", map("order_sn", s(o, "order_sn"), "common_type", srv ? 2 : 1),
                    "goods", map("goods_id", lines.size() == 0 ? 0 : i(lines.get(0).getAsJsonObject(), "goods_id"),
                            "is_much_goods", lines.size() > 1 ? 1 : 0),
                    "success_word_conf", map("type", i(o, "type") == 4 ? 2 : 1, "title", paid ? "支付成功" : "等待支付结果",
                            "sub_title", srv ? "师傅接单后将按预约时间上门" : "商家将尽快为您发货"),
                    "draw", map("is_draw", false, "count", 0, "activity_id", 0, "draw_prize_h5_url", "", "draw_prize_h5_url_min", ""),
                    "coupon", map("count", gift ? 1 : 0, "money", gift ? s(Server.byId(home.getAsJsonArray("coupons"), GIFT_COUPON), "money") : "0"));
        });

        s.post("v1/order-evaluate/server-appraise", req -> {
            JsonObject u = req.requireUser();
            JsonObject o = MineRoutes.ownSrvOrder(s, req);
            // Only a completed order (status 5) that has no review yet can be reviewed, and the
            // score must be 1 to 5.
            if (i(o, "status") != 5 || i(o, "is_evaluate") == 1) {
                throw Server.error(Server.FAIL, i(o, "status") != 5 ? "服务完成后才能评价" : "该订单已评价");
            }
            int score = req.intParam("score", 0);
            if (score < 1 || score > 5) {
                throw Server.error(Server.FAIL, "请为本次服务评分");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId());
            c.addProperty("order_id", i(o, "id"));
            c.addProperty("uid", i(u, "id"));
            c.addProperty("worker_id", i(o, "worker_id"));
            // The review is filed under the order's first goods, so it also appears in that goods'
            // feedback.
            c.addProperty("goods_id", i(o.getAsJsonArray("extends").get(0).getAsJsonObject(), "goods_id"));
            c.addProperty("score", score);
            c.addProperty("tag_id_str", req.param("tag_id_str", ""));
            c.addProperty("content", req.param("content", ""));
            c.add("media_list", JsonParser.parseString(req.param("media_list", "[]")));
            c.addProperty("created", Server.now());
            home.getAsJsonArray("comments").add(c);
            o.addProperty("is_evaluate", 1);
            JsonObject w = MineRoutes.user(s, i(o, "worker_id"));
            if (w != null && w.has("master")) {
                // The worker's score is the mean of all ratings, score_cnt of them so far.
                JsonObject m = w.getAsJsonObject("master");
                // The mean is rebuilt from the stored score and count: 4.5 over 2 ratings plus a 3
                // gives sum 12, count 3 and score 4.0, rounded to one decimal.
                double sum = d(m, "score") * i(m, "score_cnt") + score;
                m.addProperty("score_cnt", i(m, "score_cnt") + 1);
                m.addProperty("score", Math.round(sum / i(m, "score_cnt") * 10) / 10.0);
            }
            return "";
        });

        s.get("v1/order-evaluate/server-list", req -> {
            JsonObject u = req.requireUser();
            // type 2 lists orders the caller served as worker; any other type lists the caller's
            // own orders.
            String who = req.intParam("type", 1) == 2 ? "worker_id" : "uid";
            List<JsonObject> wait = new ArrayList<>(), done = new ArrayList<>();
            for (JsonObject o : Server.list(MineRoutes.srvOrders(s))) {
                // Only completed orders (status 5) are split into reviewed and waiting, each
                // newest first.
                if (i(o, who) == i(u, "id") && i(o, "status") == 5) {
                    (i(o, "is_evaluate") == 1 ? done : wait).add(0, o);
                }
            }
            List<Object> out = new ArrayList<>();
            List<JsonObject> tab = req.intParam("tab_status", 150) == 151 ? done : wait;
            for (JsonObject o : Server.page(tab, req.intParam("page", 1), req.intParam("page_size", 10))) {
                // created_at is the review's date when there is one, else the order's.
                JsonObject c = Server.find(home.getAsJsonArray("comments"), "order_id", i(o, "id"));
                out.add(map("id", i(o, "id"), "order_sn", s(o, "order_sn"), "srv_type", i(o, "srv_type"),
                        "worker_id", i(o, "worker_id"), "extends", o.get("extends"),
                        "created_at", Server.time((c == null ? o : c).get("created").getAsLong(), "yyyy-MM-dd"),
                        "evaluate", c == null ? null : map("content", s(c, "content"), "quality_star", i(c, "score"),
                                "tags", evaTags(s, c), "media", c.get("media_list"))));
            }
            return map("items", out, "count_map", map("eva_num", done.size(), "wait_eva_num", wait.size()));
        });

        s.post("v1/member/save-address", req -> {
            JsonObject u = req.requireUser();
            JsonArray all = mine.getAsJsonArray("addresses");
            // address() fails for an unknown non-zero id before any field is checked.
            JsonObject a = address(s, u, req.intParam("id", 0));
            if (req.param("name", "").trim().isEmpty()) {
                throw Server.error(Server.FAIL, "请填写联系人");
            }
            // The phone must be 11 digits starting with 1.
            if (!req.param("phone", "").matches("1\\d{10}")) {
                throw Server.error(Server.FAIL, "请填写正确的手机号");
            }
            if (req.param("address", "").trim().isEmpty()) {
                throw Server.error(Server.FAIL, "请选择地址");
            }
            // A new address is made when id is 0; it is added to the list before its fields are
            // set.
            if (a == null || req.intParam("id", 0) == 0) {
                a = new JsonObject();
                a.addProperty("id", s.nextId());
                a.addProperty("uid", i(u, "id"));
                all.add(a);
            }
            for (String k : new String[]{"name", "phone", "address", "house_no", "province_code", "city_code",
                    "district_code", "lat", "lng"}) {
                // Every field, lat and lng included, is stored as the text sent, empty when
                // absent.
                a.addProperty(k, req.param(k, ""));
            }
            a.addProperty("gender", req.intParam("gender", 0));
            // When find returns this very address for the uid, it becomes the default even without
            // is_default, so a user's first address is made the default.
            boolean first = Server.find(all, "uid", i(u, "id")) == a;
            boolean def = req.intParam("is_default", 0) == 1 || first;
            // Other addresses lose their default flag only when this one becomes the default.
            for (JsonObject x : Server.list(all)) {
                if (def && i(x, "uid") == i(u, "id")) {
                    x.addProperty("is_default", x == a ? 1 : 0);
                }
            }
            a.addProperty("is_default", def ? 1 : 0);
            return map("address", MineRoutes.addressView(s, a));
        });

        // The cart and goods-order routes are registered here, so calling register sets them up as
        // well.
        buy(s);
    }

    // Goods orders: the cart, freight after an address change, submit.

    static void buy(Server s) {
        JsonObject mine = s.seed("mine");

        s.post("v1/cart/add", req -> {
            JsonObject u = req.requireUser();
            JsonObject[] gs = sku(s, req.intParam("sku_id", 0));
            JsonArray cart = mine.getAsJsonArray("cart");
            JsonObject c = null;
            for (JsonObject x : Server.list(cart)) {
                c = i(x, "uid") == i(u, "id") && i(x, "sku_id") == i(gs[1], "id") ? x : c;
            }
            // type 1 adds number to the existing row, type 2 sets it: a row of 2 with number 3
            // gives 5 or 3. The check runs before any row is made, so a refused add leaves the
            // cart unchanged.
            int num = req.intParam("number", 1) + (c != null && req.intParam("type", 1) == 1 ? i(c, "num") : 0);
            if (num < 1 || num > i(gs[1], "stock") || num > i(gs[0], "max_num")) {
                throw Server.error(Server.FAIL, "库存不足");
            }
            if (c == null) {
                c = new JsonObject();
                c.addProperty("id", s.nextId());
                c.addProperty("uid", i(u, "id"));
                c.addProperty("sku_id", i(gs[1], "id"));
                cart.add(c);
            }
            c.addProperty("num", num);
            // is_insurance is replaced on every add, whatever the type.
            c.addProperty("is_insurance", req.intParam("is_insurance", 0));
            int n = 0;
            for (JsonObject x : Server.list(cart)) {
                n += i(x, "uid") == i(u, "id") ? i(x, "num") : 0;
            }
            // nums is the total count over all of the user's rows, not just this sku.
            return map("nums", n);
        });

        s.post("v1/order/cart-freight", req -> {
            JsonObject u = req.requireUser();
            // The address only has to exist, as address() fails for an unknown non-zero id; the
            // freight doesn't depend on it.
            address(s, u, req.intParam("address_id", 0));
            return map("freight_fee_data", freight(lines(s, u, req.param("cart_ids", ""), 0, 1)));
        });

        s.post("v1/order/buy-freight", req -> {
            JsonObject u = req.requireUser();
            address(s, u, req.intParam("address_id", 0));
            return map("freight_fee_data", freight(lines(s, u, "", req.intParam("sku_id", 0), req.intParam("num", 1))));
        });

        s.post("v1/order/submit", req -> {
            JsonObject u = req.requireUser();
            JsonObject a = address(s, u, req.intParam("address_id", 0));
            if (a == null || req.intParam("address_id", 0) == 0) {
                throw Server.error(Server.FAIL, "请选择收货地址");
            }
            JsonObject opts = JsonParser.parseString(req.param("goods_map", "{}")).getAsJsonObject();
            // The same lines as the confirmation: cart rows when cart_ids names any of the user's,
            // else sku_id x num.
            List<JsonObject[]> lines = lines(s, u, req.param("cart_ids", ""), req.intParam("sku_id", 0), req.intParam("num", 1));
            JsonObject o = new JsonObject();
            JsonArray items = new JsonArray();
            List<Integer> ids = new ArrayList<>();
            double total = 0, ins = 0;
            String msg = "";
            for (JsonObject[] gs : lines) {
                JsonObject g = gs[0], k = gs[1];
                int num = i(k, "nums");
                if (i(g, "common_type") != 1) {
                    throw Server.error(Server.FAIL, "该商品不是实物商品");
                }
                // k is a copy made by lines, so the live stock is read again through sku before
                // comparing.
                if (i(g, "status") != 1 || i(sku(s, i(k, "id"))[1], "stock") < num || num > i(g, "max_num")) {
                    throw Server.error(Server.FAIL, s(g, "title") + " 库存不足");
                }
                JsonObject opt = opts.has(s(g, "id")) ? opts.getAsJsonObject(s(g, "id")) : new JsonObject();
                if (g.get("is_support_insurance").getAsBoolean() && i(opt, "is_insurance") == 1) {
                    ins += d(g, "insurance_fee") * num;
                }
                // Non-empty messages are joined with spaces: "a", "" and "b" give "a b".
                msg += msg.isEmpty() || s(opt, "buyer_msg").isEmpty() ? s(opt, "buyer_msg") : " " + s(opt, "buyer_msg");
                total += d(k, "sell_price") * num;
                ids.add(i(g, "id"));
                JsonObject it = new JsonObject();
                it.addProperty("goods_id", i(g, "id"));
                it.addProperty("sku_id", i(k, "id"));
                it.addProperty("nums", num);
                it.addProperty("price", s(k, "sell_price"));
                items.add(it);
                // The order takes the type of its last line.
                o.addProperty("type", i(g, "type"));
            }
            double off = 0;
            JsonObject rec = Server.byId(mine.getAsJsonArray("coupon_records"), req.intParam("coupon_record_id", 0));
            // The coupon takes off at most the goods total, never the insurance or freight.
            if (rec != null) {
                if (!usable(s, i(u, "id"), total, ids).contains(rec)) {
                    throw Server.error(Server.FAIL, "优惠券不可用");
                }
                off = Math.min(total, d(coupon(s, rec).t, "money"));
                rec.addProperty("used", 1);
            }
            double freight = 0;
            // Freight is each line's goods freight_fee, matching freight(): two cart rows of one
            // goods pay it twice. Stock is taken off the live sku, since gs[1] is a copy.
            for (JsonObject[] gs : lines) {
                freight += d(gs[0], "freight_fee");
                JsonObject k = sku(s, i(gs[1], "id"))[1];
                k.addProperty("stock", i(k, "stock") - i(gs[1], "nums"));
                gs[0].addProperty("show_sale_num", i(gs[0], "show_sale_num") + i(gs[1], "nums"));
            }
            // Cart rows are removed only after every check has passed, and rows of other users are
            // left alone.
            for (String id : req.param("cart_ids", "").split(",")) {
                JsonObject c = Server.byId(mine.getAsJsonArray("cart"), (int) StoreRoutes.num(id, 0));
                if (c != null && i(c, "uid") == i(u, "id")) {
                    mine.getAsJsonArray("cart").remove(c);
                }
            }
            int id = s.nextId();
            o.addProperty("id", id);
            o.addProperty("order_sn", "G" + Server.time(Server.now(), "yyyyMMdd") + id);
            o.addProperty("uid", i(u, "id"));
            o.addProperty("status", 1);
            o.add("items", items);
            o.addProperty("total_fee", money(total + ins));
            o.addProperty("insurance_fee", money(ins));
            o.addProperty("freight_fee", money(freight));
            o.addProperty("coupon_fee", money(off));
            o.addProperty("coupon_record_id", rec == null ? 0 : i(rec, "id"));
            // actual_fee = price x num + insurance + freight - coupon: 20 x 2 + 3 + 6 - 10 = 39.
            o.addProperty("actual_fee", money(total + ins + freight - off));
            o.addProperty("paid", 0);
            o.addProperty("address_id", i(a, "id"));
            o.addProperty("buyer_msg", msg);
            o.addProperty("created", Server.now());
            mine.getAsJsonArray("orders").add(o);
            if (d(o, "actual_fee") == 0) {
                MineRoutes.markPaid(s, o);
            }
            // status in the reply is 2 once the order is paid, e.g. a free order paid by markPaid,
            // else 1.
            return map("order_id", id, "order_sn", s(o, "order_sn"), "status", i(o, "paid") == 1 ? 2 : 1);
        });
    }

    /** Freight of each goods bought (its freight_fee once per line, 0 when it has none), by goods id. */
    static Map<String, Object> freight(List<JsonObject[]> lines) {
        // Linked maps keep the goods in line order; two rows of goods 7 with freight 6 give {"7":
        // {"freight_fee": money(12)}}.
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        Map<String, Double> fees = new java.util.LinkedHashMap<>();
        for (JsonObject[] gs : lines) {
            fees.merge(s(gs[0], "id"), d(gs[0], "freight_fee"), Double::sum);
        }
        fees.forEach((id, fee) -> out.put(id, map("freight_fee", money(fee))));
        return out;
    }

    static JsonObject goods(Server s, int id) {
        // Null when no goods has the id.
        return Server.byId(s.seed("home").getAsJsonArray("goods"), id);
    }

    static JsonObject category(Server s, int id) {
        // A top-level match is the seed object itself; a second-level match is a copy carrying
        // parent_id, so adding that field leaves the seed as it is. Null when no category has the
        // id.
        for (JsonObject c : Server.list(s.seed("home").getAsJsonArray("categories"))) {
            if (i(c, "id") == id) {
                return c;
            }
            for (JsonObject c2 : Server.list(c.getAsJsonArray("second_cat"))) {
                if (i(c2, "id") == id) {
                    JsonObject v = c2.deepCopy();
                    v.addProperty("parent_id", i(c, "id"));
                    return v;
                }
            }
        }
        return null;
    }

    /** The goods and sku of a sku id; fails when there is none. */
    static JsonObject[] sku(Server s, int skuId) {
        // The first goods holding the sku id wins; the sku returned is the seed's own object, so
        // changes to it change the stock.
        for (JsonObject g : Server.list(s.seed("home").getAsJsonArray("goods"))) {
            for (JsonObject k : Server.list(g.getAsJsonArray("skus"))) {
                if (i(k, "id") == skuId) {
                    return new JsonObject[]{g, k};
                }
            }
        }
        throw Server.error(Server.FAIL, "商品不存在或已下架");
    }

    /** The lines bought: the cart rows named in cartIds (of this user), else skuId x num; each sku copy carries "nums". */
    static List<JsonObject[]> lines(Server s, JsonObject u, String cartIds, int skuId, int num) {
        // Cart ids that are unknown or belong to another user are skipped; when none remain the
        // single sku line is used, so an unusable cart_ids falls back to sku_id, and a num below 1
        // counts as 1.
        List<JsonObject[]> out = new ArrayList<>();
        for (String id : cartIds.split(",")) {
            JsonObject c = Server.byId(s.seed("mine").getAsJsonArray("cart"), (int) StoreRoutes.num(id, 0));
            if (c != null && i(c, "uid") == i(u, "id")) {
                JsonObject[] gs = sku(s, i(c, "sku_id"));
                out.add(new JsonObject[]{gs[0], withNums(gs[1], i(c, "num"))});
            }
        }
        if (out.isEmpty()) {
            JsonObject[] gs = sku(s, skuId);
            out.add(new JsonObject[]{gs[0], withNums(gs[1], Math.max(1, num))});
        }
        return out;
    }

    /**
     * A deep copy, so the added nums never lands in the seed's sku.
     */
    private static JsonObject withNums(JsonObject sku, int nums) {
        JsonObject k = sku.deepCopy();
        k.addProperty("nums", nums);
        return k;
    }

    /**
     * Gives 0 for a goods without skus rather than Double.MAX_VALUE.
     */
    static double minPrice(JsonObject g) {
        double min = Double.MAX_VALUE;
        for (JsonObject k : Server.list(g.getAsJsonArray("skus"))) {
            min = Math.min(min, d(k, "sell_price"));
        }
        return min == Double.MAX_VALUE ? 0 : min;
    }

    /** A goods as the goods lists show it (thumb_extra: the width and height ratio of its image). */
    static Map<String, Object> goodsItem(JsonObject g) {
        // Stock is summed over all skus, so sell_out_flag is 1 only when every sku is out of
        // stock.
        JsonObject k = g.getAsJsonArray("skus").get(0).getAsJsonObject();
        int stock = 0;
        for (JsonObject x : Server.list(g.getAsJsonArray("skus"))) {
            stock += i(x, "stock");
        }
        return map("id", i(g, "id"), "title", s(g, "title"), "list_subtitle", s(g, "list_subtitle"), "thumb", s(g, "thumb"),
                "show_price", s(k, "show_price"), "sell_price", money(minPrice(g)), "show_price_chinese", "",
                "sell_out_flag", stock == 0 ? 1 : 0, "show_stock_num", stock, "common_type", i(g, "common_type"),
                "status", i(g, "status"), "show_sale_num", i(g, "show_sale_num"), "diff_fee", 0, "type", i(g, "type"),
                "worker_id", i(g, "worker_id"), "labels", g.get("labels"), "thumb_extra", List.of(1, 1), "is_credit", 0);
    }

    /** A goods with its specs and skus, as GoodSkuApi.Bean.GoodsBean reads it. */
    static Map<String, Object> goodsSku(JsonObject g) {
        // Each sku's properties are rewritten by attrValues into attr:value pairs.
        List<Object> skus = new ArrayList<>();
        for (JsonObject k : Server.list(g.getAsJsonArray("skus"))) {
            skus.add(map("id", i(k, "id"), "goods_id", i(g, "id"), "properties", attrValues(g, s(k, "properties")),
                    "properties_name", s(k, "properties_name"), "sell_price", s(k, "sell_price"),
                    "show_price", s(k, "show_price"), "show_stock_num", i(k, "stock"),
                    "sell_out_flag", i(k, "stock") == 0 ? 1 : 0, "diff_fee", "0.00"));
        }
        Map<String, Object> v = goodsItem(g);
        // stock is goodsItem's total over all skus, so status 2 means every sku is sold out.
        int stock = (int) v.get("show_stock_num");
        // The spec dialog's states: 0 off the shelf, 2 sold out, 10 on sale.
        v.putAll(map("status", i(g, "status") != 1 ? 0 : stock == 0 ? 2 : 10,
                "goods_id", i(g, "id"), "max_num", i(g, "max_num"), "stock_type", 1,
                "insurance_fee", s(g, "insurance_fee"), "is_support_insurance", g.get("is_support_insurance").getAsBoolean() ? 1 : 0,
                "properties", g.get("properties"), "sku_data", skus, "default_sku_data", skus.get(0), "str_start_time", ""));
        return v;
    }

    /** The order confirmation of one sku line: the address (by id, else the default one) and the goods_data. */
    static Map<String, Object> confirm(Server s, JsonObject u, JsonObject[] gs, int num, int insurance, int addressId) {
        // Insurance is marked chosen only when the goods supports it; insurance_fee is the fee x
        // num either way.
        JsonObject g = gs[0], k = gs[1];
        JsonObject a = address(s, u, addressId);
        int ins = g.get("is_support_insurance").getAsBoolean() ? insurance : 0;
        return map("address", a == null ? null : MineRoutes.addressView(s, a),
                "goods_data", List.of(map("id", i(g, "id"), "goods_fee", money(d(k, "sell_price") * num),
                        "pay_type", i(g, "pay_type"), "is_insurance", ins, "insurance_fee", money(d(g, "insurance_fee") * num),
                        "is_support_insurance", g.get("is_support_insurance").getAsBoolean(), "deduct_fee", "0.00",
                        "deduct_type", "", "nums", num, "type", i(g, "type"), "common_type", i(g, "common_type"),
                        "sku_data", List.of(map("id", i(k, "id"), "goods_id", i(g, "id"), "title", s(g, "title"),
                                "properties_name", s(k, "properties_name"), "nums", num, "thumb", s(g, "thumb"),
                                "show_price", s(k, "sell_price"), "deduct_fee", "0.00")))));
    }

    /** The goods on sale, limited to the ids in the comma list (when given) and to a common_type (when not 0). */
    static List<JsonObject> onSale(Server s, String ids, int commonType) {
        // Spaces are removed from the id list before splitting; a blank list keeps every goods on
        // sale.
        List<String> only = Arrays.asList(ids.replace(" ", "").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Server.list(s.seed("home").getAsJsonArray("goods"))) {
            if (i(g, "status") == 1 && (commonType == 0 || i(g, "common_type") == commonType)
                    && (ids.trim().isEmpty() || only.contains(s(g, "id")))) {
                out.add(g);
            }
        }
        return out;
    }

    /** When a countdown feed tab's time comes (seconds): soon_close ends today 23:59:59, tomorrow starts at 10:00; else 0. */
    static long countdownAt(String homeType) {
        // soon_close is today + 86399, i.e. 23:59:59; tomorrow is today + 86400 + 36000, i.e.
        // 10:00 tomorrow.
        long today = Server.parseTime(Server.time(Server.now(), "yyyy-MM-dd"));
        return "soon_close".equals(homeType) ? today + 86399 : "tomorrow".equals(homeType) ? today + 86400 + 36000 : 0;
    }

    /** A sku's value ids ("11,21") as the spec dialog reads them, each with its attribute: "1:11,2:21". */
    static String attrValues(JsonObject g, String valueIds) {
        // Each value id is looked up in every property's values; an id that no property holds is
        // dropped. Properties attr 1 with value 11 and attr 2 with value 21 turn "11,21" into
        // "1:11,2:21".
        StringBuilder out = new StringBuilder();
        for (String v : valueIds.split(",")) {
            for (JsonObject p : Server.list(g.getAsJsonArray("properties"))) {
                for (JsonObject value : Server.list(p.getAsJsonArray("values"))) {
                    if (s(value, "value_id").equals(v.trim())) {
                        out.append(out.length() == 0 ? "" : ",").append(i(p, "attr_id")).append(':').append(v.trim());
                    }
                }
            }
        }
        return out.toString();
    }

    /** The user's address by id, or the default one when id is 0 (null when there is none). */
    static JsonObject address(Server s, JsonObject u, int id) {
        // The last matching address wins; id 0 with no default gives null, while a non-zero id
        // that isn't the user's fails.
        JsonObject def = null;
        for (JsonObject a : Server.list(s.seed("mine").getAsJsonArray("addresses"))) {
            if (i(a, "uid") == i(u, "id") && (id > 0 ? i(a, "id") == id : i(a, "is_default") == 1)) {
                def = a;
            }
        }
        if (id > 0 && def == null) {
            throw Server.error(Server.FAIL, "地址不存在");
        }
        return def;
    }

    /** A new unpaid service order of this user at this address; the caller fills in its lines and fees. */
    static JsonObject newSrvOrder(Server s, JsonObject u, JsonObject address) {
        // Money fields start as "0.00" text, counters and flags as 0. The address is a deep copy,
        // so later edits to the address don't change the order.
        JsonObject o = new JsonObject();
        int id = s.nextId();
        o.addProperty("id", id);
        o.addProperty("order_sn", "S" + Server.time(Server.now(), "yyyyMMdd") + id);
        o.addProperty("uid", i(u, "id"));
        o.addProperty("worker_id", 0);
        o.addProperty("status", 1);
        o.addProperty("srv_type", 1);
        o.addProperty("srv_source_type", 1);
        o.addProperty("pay_method", 0);
        o.add("extends", new JsonArray());
        for (String k : new String[]{"total_fee_1", "actual_fee_1", "insurance_fee", "total_fee_2", "actual_fee_2", "refund_fee"}) {
            o.addProperty(k, "0.00");
        }
        for (String k : new String[]{"coupon_fee_1", "coupon_fee_2", "deduct_fee", "paid_1", "paid_2", "coupon_record_id", "is_evaluate"}) {
            o.addProperty(k, 0);
        }
        o.add("address", address.deepCopy());
        for (String k : new String[]{"buyer_msg", "worker_remark", "remark", "srv_code"}) {
            o.addProperty(k, "");
        }
        o.add("refused", new JsonArray());
        o.addProperty("created", Server.now());
        return o;
    }

    /** How many open orders of this goods are booked at this start time. */
    static int booked(Server s, int goodsId, String start) {
        // Cancelled or closed orders (status 7 and 8) aren't counted, and only each order's first
        // line is matched; the start must equal the stored time_start text exactly.
        int n = 0;
        for (JsonObject o : Server.list(MineRoutes.srvOrders(s))) {
            JsonArray e = o.getAsJsonArray("extends");
            if (s(o, "time_start").equals(start) && i(o, "status") != 7 && i(o, "status") != 8 && e.size() > 0
                    && i(e.get(0).getAsJsonObject(), "goods_id") == goodsId) {
                n++;
            }
        }
        return n;
    }

    /** A coupon record with its template (t), its end time and the goods it is limited to (empty = all goods). */
    static final class Coupon {
        JsonObject t;
        long end;
        List<Integer> goods;
    }

    /** The goods a coupon template is limited to (empty = all goods). */
    static List<Integer> useGoods(JsonObject t) {
        // Reads the template's use_goods_arr as ints, in the template's order.
        List<Integer> goods = new ArrayList<>();
        t.getAsJsonArray("use_goods_arr").forEach(e -> goods.add(e.getAsInt()));
        return goods;
    }

    static Coupon coupon(Server s, JsonObject rec) {
        // A null record fails the request with "优惠券不存在".
        if (rec == null) {
            throw Server.error(Server.FAIL, "优惠券不存在");
        }
        Coupon c = new Coupon();
        c.t = Server.byId(s.seed("home").getAsJsonArray("coupons"), i(rec, "cid"));
        // A record ends its template's days after it was created: created T with days 7 ends at T
        // + 604800.
        c.end = i(rec, "created") + i(c.t, "days") * 86400L;
        c.goods = useGoods(c.t);
        return c;
    }

    /** The goods of an order that a coupon limited to these goods (empty = all goods) takes off from. */
    static List<Integer> applicable(List<Integer> only, List<Integer> ids) {
        // Works on a copy so ids is left unchanged: only [3] with ids [3, 5] gives [3], and an
        // empty only gives [3, 5].
        List<Integer> out = new ArrayList<>(ids);
        if (!only.isEmpty()) {
            out.retainAll(only);
        }
        return out;
    }

    /** The user's unused, unexpired coupons that an order of this amount with these goods can use. */
    static List<JsonObject> usable(Server s, int uid, double amount, List<Integer> goodsIds) {
        // A record is usable when it is the user's, unused, not yet ended, the amount reaches the
        // template's limit_money, and the coupon covers all goods or at least one of these.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Server.list(s.seed("mine").getAsJsonArray("coupon_records"))) {
            if (i(r, "uid") == uid && i(r, "used") == 0) {
                Coupon c = coupon(s, r);
                if (c.end > Server.now() && amount >= d(c.t, "limit_money")
                        && (c.goods.isEmpty() || goodsIds.stream().anyMatch(c.goods::contains))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** A held coupon as CouponBean reads it (status "new" the first day, "guo" its last three days). */
    static Map<String, Object> couponView(Server s, JsonObject rec) {
        // The checks run in order used, expired, last three days, first day; a coupon that lasts 2
        // days is in its last three days from the start, so it shows "guo" and never "new".
        Coupon c = coupon(s, rec);
        String status = i(rec, "used") == 1 ? "use" : c.end <= Server.now() ? "expire"
                : c.end - Server.now() < 3 * 86400 ? "guo" : Server.now() - i(rec, "created") < 86400 ? "new" : "";
        return map("id", i(rec, "id"), "cid", i(c.t, "id"), "name", s(c.t, "name"), "description", s(c.t, "description"),
                "money", s(c.t, "money"), "limit_money", s(c.t, "limit_money"), "get_end_at", s(c.t, "get_end_at"),
                "end_at", Server.time(c.end, "yyyy-MM-dd HH:mm") + "到期", "coupon_path", "good", "status", status,
                "use_goods_arr", c.goods);
    }

    /**
     * Users with a master record whose status is 1, in the order of the users list.
     */
    static List<JsonObject> masters(Server s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : Server.list(s.seed("mine").getAsJsonArray("users"))) {
            if (u.has("master") && i(u.getAsJsonObject("master"), "status") == 1) {
                out.add(u);
            }
        }
        return out;
    }

    /** A worker as the worker list shows it (id and worker_id are the user id); "km" is for sorting. */
    static Map<String, Object> masterItem(Server s, JsonObject u, double lat, double lng) {
        // km is 0 when no point is given (lat and lng both 0); is_server is 1 when any order of
        // this worker is at status 3.
        JsonObject m = u.getAsJsonObject("master");
        double km = lat == 0 && lng == 0 ? 0 : km(lat, lng, d(m, "lat"), d(m, "lng"));
        boolean serving = false;
        for (JsonObject o : Server.list(MineRoutes.srvOrders(s))) {
            serving |= i(o, "worker_id") == i(u, "id") && i(o, "status") == 3;
        }
        int cnt = 0;
        for (JsonObject l : Server.list(m.getAsJsonArray("impression_label"))) {
            // impression_cnt sums label_num over the impression labels.
            cnt += i(l, "label_num");
        }
        // score is put as a float and km as a double because good-master/list casts them back to
        // exactly those types when sorting.
        return map("id", i(u, "id"), "worker_id", String.valueOf(i(u, "id")), "type", i(m, "category_type"),
                "type_name", s(s.seed("home").getAsJsonObject("master_types"), s(m, "category_type")),
                "real_name", s(m, "real_name"), "face_auth_status", i(m, "face_auth_status"), "gender", i(u, "gender"),
                "gender_name", i(u, "gender") == 1 ? "男" : "女", "real_avatar", s(u, "useravatar"),
                "work_years", i(m, "work_years"), "qualification", m.get("qualification"),
                "health_certificate", s(m, "health_certificate"), "status", i(m, "status"), "master_said", s(u, "master_said"),
                "is_agree", i(m, "is_agree"), "score", (float) d(m, "score"), "lng", s(m, "lng"), "lat", s(m, "lat"),
                "monthly_pay", s(m, "monthly_pay"), "distance", String.format(java.util.Locale.ROOT, "%.1fkm", km),
                "km", km, "is_server", serving ? 1 : 0, "impression_cnt", cnt, "impression_label", m.get("impression_label"),
                "self_label", m.get("self_label"));
    }

    /** Distance in km between two points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        // The haversine formula on a sphere of radius 6371 km.
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Keeps a search word in the user's history (newest first, once each). */
    /** The entries of arr (materials, comments) of one goods, newest first. */
    static List<JsonObject> goodsList(JsonArray arr, int goodsId) {
        // Inserting at index 0 reverses the stored order, so the entry appended last comes first.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : Server.list(arr)) {
            if (i(x, "goods_id") == goodsId) {
                out.add(0, x);
            }
        }
        return out;
    }

    static Map<String, Object> material(JsonObject m) {
        // created is formatted to the minute here, while reviews show only the date.
        return map("nickname", s(m, "nickname"), "avatar", s(m, "avatar"), "content", s(m, "content"),
                "emoji_content", s(m, "emoji_content"), "img", m.get("img"), "video", s(m, "video"),
                "created_at", Server.time(m.get("created").getAsLong(), "yyyy-MM-dd HH:mm"));
    }

    /** The reviews of one goods as user feedback: count and one page of entries. */
    static Map<String, Object> feedback(Server s, int goodsId, int page, int size) {
        // count is the goods' whole number of reviews; list holds one page of them, newest first.
        List<JsonObject> all = goodsList(s.seed("home").getAsJsonArray("comments"), goodsId);
        List<Object> out = new ArrayList<>();
        for (JsonObject c : Server.page(all, page, size)) {
            JsonObject u = MineRoutes.user(s, i(c, "uid"));
            out.add(map("username", s(u, "username"), "useravatar", s(u, "useravatar"), "quality_star", i(c, "score"),
                    "content", s(c, "content"), "tag_list", evaTags(s, c), "media", c.get("media_list"),
                    "created_at", Server.time(c.get("created").getAsLong(), "yyyy-MM-dd")));
        }
        return map("count", all.size(), "list", out);
    }

    /** The names of a review's tags (its tag_id_str, e.g. "1,3"). */
    static List<String> evaTags(Server s, JsonObject c) {
        List<String> tags = new ArrayList<>();
        // tag_id_str is split on commas; ids with no matching entry in eva_tags are skipped.
        for (String id : s(c, "tag_id_str").split(",")) {
            JsonObject t = Server.find(s.seed("home").getAsJsonArray("eva_tags"), "id", id);
            if (t != null) {
                tags.add(s(t, "name"));
            }
        }
        return tags;
    }

    static void remember(Server s, JsonObject u, String word, int type) {
        // An earlier entry of this user with the same word and type is removed and the word
        // appended again, so a repeated search moves to the front of search-history instead of
        // appearing twice.
        JsonArray h = s.seed("mine").getAsJsonArray("search_history");
        for (int n = h.size() - 1; n >= 0; n--) {
            JsonObject x = h.get(n).getAsJsonObject();
            if (i(x, "uid") == i(u, "id") && s(x, "content").equals(word) && i(x, "common_type") == type) {
                h.remove(n);
            }
        }
        JsonObject x = new JsonObject();
        x.addProperty("id", s.nextId());
        x.addProperty("uid", i(u, "id"));
        x.addProperty("content", word);
        x.addProperty("common_type", type);
        h.add(x);
    }
}
