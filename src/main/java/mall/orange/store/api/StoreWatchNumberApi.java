/*
 * Fetches the store's visitor totals from v1/member-store/visitor-stat with no parameters.
 * WatchBean wraps one Stat holding the store visitor count, the goods visitor count and the
 * ordering count. All three are ints, so a missing value reads as 0.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 店铺访客统计：访客数、商品访客数、下单人数
 */
public class StoreWatchNumberApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/visitor-stat";
    }

    public static class WatchBean {

        private Stat stat;

        public Stat getStat() {
            return stat;
        }

        public static class Stat {
            private int visitor_cnt;
            private int goods_visitor_cnt;
            private int visitor_order_cnt;

            public int getVisitor_cnt() {
                return visitor_cnt;
            }

            public int getGoods_visitor_cnt() {
                return goods_visitor_cnt;
            }

            public int getVisitor_order_cnt() {
                return visitor_order_cnt;
            }
        }
    }
}
