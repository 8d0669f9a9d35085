/*
 * Builds the earnings list request for v1/member-store/profit-list from is_pay, a last_id cursor
 * and a page size, and reads the reply into Bean. A caller pages by sending Bean's last_id back
 * through setLast_id. An empty page returns the cursor it was given, so the end shows up as an
 * empty items list, not as a changed cursor.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 收益明细：is_pay 1 待结算 / 2 已结算，按 last_id 分页（0 为第一页）
 */
public class StoreEarningsApi implements IRequestApi {

    private int is_pay;
    private int last_id;
    /**
     * Items per page. As an int it is sent even when unset, as 0.
     */
    private int page_size;

    public StoreEarningsApi setIs_pay(int is_pay) {
        this.is_pay = is_pay;
        return this;
    }

    public StoreEarningsApi setLast_id(int last_id) {
        this.last_id = last_id;
        return this;
    }

    public StoreEarningsApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/profit-list";
    }

    public static class Bean {

        private List<ItemBean> items;
        /** 下一页的游标；这一页为空时是请求带来的 last_id */
        private int last_id;

        public List<ItemBean> getItems() {
            return items;
        }

        public int getLast_id() {
            return last_id;
        }

        /**
         * One earning entry. For common_type 1, order_id and uid are the two values
         * StoreOrderDetailApi takes to open that order.
         */
        public static class ItemBean {
            private String title;
            private String real_money;
            private String created_at;
            /** 1 商品订单收入（可看订单详情），2 其他（服务、奖励） */
            private int common_type;
            private String order_sn;
            private int order_id;
            /** 下单用户 */
            private int uid;

            public String getTitle() {
                return title;
            }

            public String getReal_money() {
                return real_money;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getCommon_type() {
                return common_type;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getOrder_id() {
                return order_id;
            }

            public int getUid() {
                return uid;
            }
        }
    }
}
