/*
 * Pages through the user's balance log. WatchBean carries the current balance as a string and the
 * entries of one page. Each ItemsBean has two type labels, the amount, a separate direction
 * symbol, an order number, a remark, a time and a jump_page string; getApi sits above the single
 * page field.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 余额明细：当前余额与收支记录
 */
public final class PayWatchApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member/balance-log";
    }

    /**
     * Page number, 0 if setPage is never called.
     */
    private int page;

    public PayWatchApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final static class WatchBean {
        /**
         * A display string, so it is shown without conversion.
         */
        private String balance;
        private List<ItemsBean> items;

        public String getBalance() {
            return balance;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public final static class ItemsBean {
            private String type_name;
            private String balance_type_name;
            /**
             * Kept apart from symbol, so showing a signed amount means joining the two, for
             * example "+" and "12.00" into "+12.00".
             */
            private String money;
            /** + 收入 / - 支出 */
            private String symbol;
            private String order_sn;
            private String remark;
            private String created_at;
            /**
             * A string telling where a tap on this entry should go.
             */
            private String jump_page;

            public String getType_name() {
                return type_name;
            }

            public String getBalance_type_name() {
                return balance_type_name;
            }

            public String getMoney() {
                return money;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getJump_page() {
                return jump_page;
            }
        }
    }
}
