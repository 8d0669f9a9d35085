/*
 * Builds the request for store order statistics. Each setter stores one value and returns this, so
 * calls can be chained. getApi gives the endpoint path. The nested Bean is the response shape,
 * holding a single OrderStatBean.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

public class StoreOrderApi implements IRequestApi {
    private long begin_at;   //	否		开始时间	统计用
    private long end_at; //	否		结束时间	统计用
    /**
     * Defaults to 1, so a request built with no setter calls asks for the first period in the
     * list. begin_at and end_at stay 0 unless they are set.
     */
    private int common_type = 1; //	是	1	枚举项 1-今日 2-昨日 3-本周 4-最近7天 5-本月 6-自定义 7-上个月 8-最近30天 9-未入账 10-真实未入账

    public StoreOrderApi setCommon_type(int common_type) {
        this.common_type = common_type;
        return this;
    }

    public StoreOrderApi setBegin_at(long begin_at) {
        this.begin_at = begin_at;
        return this;
    }

    public StoreOrderApi setEnd_at(long end_at) {
        this.end_at = end_at;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/order-stat";
    }


    public static class Bean {


        private OrderStatBean order_stat;

        public OrderStatBean getOrder_stat() {
            return order_stat;
        }

        public void setOrder_stat(OrderStatBean order_stat) {
            this.order_stat = order_stat;
        }

        /**
         * order_amount and profit_amount arrive as strings such as 1000.00 in the sample, so
         * callers must parse them before doing arithmetic. order_cnt is an int, so it reads 0 when
         * the key is absent.
         */
        public static class OrderStatBean {
            /**
             * order_cnt : 0
             * order_amount : 1000.00
             * profit_amount : 1000.00
             */

            private String order_amount;
            private int order_cnt;
            private String profit_amount;

            public void setProfit_amount(String profit_amount) {
                this.profit_amount = profit_amount;
            }

            public String getProfit_amount() {
                return profit_amount;
            }

            public int getOrder_cnt() {
                return order_cnt;
            }

            public void setOrder_cnt(int order_cnt) {
                this.order_cnt = order_cnt;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }
        }
    }
}
