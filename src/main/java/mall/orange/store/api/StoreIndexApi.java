/*
 * Fetches the store manager's home data from v1/member-store/index with no parameters. Bean splits
 * it into the store's profile and money figures (StoreInfoBean) and a map of date options
 * (DateConfBean) keyed by server-chosen strings. The map is a LinkedHashMap, so parsing keeps the
 * server's key order and iterating it lists the options in that order.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.LinkedHashMap;

/**
 * 店长首页：店铺信息和数据统计的日期选项
 */
public class StoreIndexApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/index";
    }

    public static class Bean {

        /**
         * Profile and balances of the current store.
         */
        private StoreInfoBean store_info;
        /**
         * 日期选项，按服务端给出的顺序
         */
        private LinkedHashMap<String, DateConfBean> date_conf;

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public LinkedHashMap<String, DateConfBean> getDate_conf() {
            return date_conf;
        }

        public static class StoreInfoBean {
            private int id;
            private String username;
            /**
             * 1 自营，大于 1 自营兼团队
             */
            private int type;
            /**
             * 认证状态：1 已认证
             */
            private int auth_status;
            /**
             * 结算方式，4 时没有接单大厅
             */
            private int settle_type;
            /**
             * Managed area as display text.
             */
            private String manage_area;
            /**
             * 可提现
             */
            private String balance;
            /**
             * 待结算
             */
            private String wait_profit;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public int getType() {
                return type;
            }

            public int getAuth_status() {
                return auth_status;
            }

            public int getSettle_type() {
                return settle_type;
            }

            public String getManage_area() {
                return manage_area;
            }

            public String getBalance() {
                return balance;
            }

            public String getWait_profit() {
                return wait_profit;
            }
        }

        /**
         * One date range option. Each bound comes twice: as seconds in begin_at/end_at and as text
         * in begin_time/end_time.
         */
        public static class DateConfBean {
            private String name;
            /**
             * 起止时间（秒）
             */
            private Integer begin_at;
            /**
             * Integer, not int, so a missing bound parses as null instead of 0. Callers must check
             * for null before unboxing.
             */
            private Integer end_at;
            /**
             * Text form of the start, for display.
             */
            private String begin_time;
            private String end_time;

            public String getName() {
                return name;
            }

            public Integer getBegin_at() {
                return begin_at;
            }

            public Integer getEnd_at() {
                return end_at;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
