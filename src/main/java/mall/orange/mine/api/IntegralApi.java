/*
 * Requests the points log with no parameters. Its answer is a list of ItemsBean, one for each
 * month, and each pairs a StatBean of that month's totals with the ListBean records for the month.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 积分明细，按月分组：每月的增减统计和记录
 */
public final class IntegralApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member/point-log";
    }

    public final static class IntegralBean {
        /**
         * One entry for each month group.
         */
        private List<ItemsBean> items;

        public final static class ItemsBean {
            private StatBean stat;
            private List<ListBean> list;

            public final static class StatBean {
                private String month;
                /**
                 * add and sub are kept as strings as sent, not parsed into numbers.
                 */
                private String add;
                private String sub;

                public String getMonth() {
                    return month;
                }

                public String getAdd() {
                    return add;
                }

                public String getSub() {
                    return sub;
                }
            }

            public final static class ListBean {
                private String type_name;
                /**
                 * A numeric amount; symbol is sent as its own separate field.
                 */
                private int point;
                private String symbol;
                /**
                 * order_sn and jump_page are plain strings; the views decide what to do with them.
                 */
                private String order_sn;
                private String remark;
                private String created_at;
                private String jump_page;

                public String getType_name() {
                    return type_name;
                }

                public int getPoint() {
                    return point;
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
}
