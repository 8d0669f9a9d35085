/*
 * Describes the settlement record request. The filters set through the chained setters become
 * parameters for v1/member-store/clearing-record, and the reply is read into InfoBean. InfoBean
 * pairs one page of Items with the last_id for the next page and the rule tips for pending
 * settlements. A caller pages by putting InfoBean's last_id into setLast_id on a new request.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 结算记录：按时间段（yyyy-MM-dd）、结算状态（api_record_type 1 全部 / 2 待结算 / 3 已结算）
 * 和所选字段的关键词筛选，按 last_id 分页（0 为第一页）；没设的条件不发送
 */
public class StoreClearOrderApi implements IRequestApi {

    /**
     * Unlike the String filters this int is never null, so it is sent even when unset, as 0, the
     * first page.
     */
    private int last_id;
    private String time_start;
    /**
     * End of the date range. The parameter name comes from the field name, time_en, so renaming
     * the field changes what the server receives.
     */
    private String time_en;
    /**
     * Which field search_word is matched against, given as a key such as goods_title, order_sn or
     * username, the keys SearchTypePop offers.
     */
    private String search_type;
    /**
     * Held as a String rather than an int, so null leaves it out of the request.
     */
    private String api_record_type;
    private String search_word;

    public StoreClearOrderApi setLast_id(int last_id) {
        this.last_id = last_id;
        return this;
    }

    public StoreClearOrderApi setTime_start(String time_start) {
        this.time_start = time_start;
        return this;
    }

    public StoreClearOrderApi setTime_en(String time_en) {
        this.time_en = time_en;
        return this;
    }

    public StoreClearOrderApi setSearch_type(String search_type) {
        this.search_type = search_type;
        return this;
    }

    public StoreClearOrderApi setApi_record_type(String api_record_type) {
        this.api_record_type = api_record_type;
        return this;
    }

    public StoreClearOrderApi setSearch_word(String search_word) {
        this.search_word = search_word;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/clearing-record";
    }

    /**
     * Reply data for one page.
     */
    public static class InfoBean {
        /** 待结算规则，每条一行 */
        private List<String> rule_tips;
        private List<Items> items;
        /**
         * Cursor for the following page, to pass to setLast_id on the next request.
         */
        private int last_id;

        public List<String> getRule_tips() {
            return rule_tips;
        }

        public List<Items> getItems() {
            return items;
        }

        public int getLast_id() {
            return last_id;
        }

        /**
         * One settlement row: the user, the goods and order, and the money change. Amounts and
         * times are strings, shown as sent.
         */
        public static class Items {
            private String useravatar;
            private String username;
            private int uid;
            private String record_type_name;
            private String goods_thumb;
            private String user_type_name;
            private String goods_title;
            private String order_sn;
            private String order_status_name;
            private String actual_fee;
            private String created_at;
            private String money;
            private String money_change_name;

            public String getUseravatar() {
                return useravatar;
            }

            public String getUsername() {
                return username;
            }

            public int getUid() {
                return uid;
            }

            public String getRecord_type_name() {
                return record_type_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getUser_type_name() {
                return user_type_name;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getOrder_status_name() {
                return order_status_name;
            }

            public String getActual_fee() {
                return actual_fee;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getMoney() {
                return money;
            }

            public String getMoney_change_name() {
                return money_change_name;
            }
        }
    }
}
