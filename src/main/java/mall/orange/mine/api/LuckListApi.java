/*
 * Paged request for prize records, with an optional activity id string. The answer is a list of
 * DataBean records, each holding status, prize name, count, cover, source text, the source order
 * and the goods order made when the prize is claimed.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 我的奖品（抽奖记录），不传活动 id 时为全部活动
 */
public final class LuckListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/lucky/record-list";
    }

    private String activity_id;
    /**
     * Page number sent as is; it is 0 if setPage is never called.
     */
    private int page;

    public LuckListApi setActivity_id(String activity_id) {
        this.activity_id = activity_id;
        return this;
    }

    public LuckListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final static class Bean {
        /**
         * Records for the requested page.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public final static class DataBean {
            private int id;
            /** 0 待兑换（选择地址） 1 已兑换 2 已过期 3 已发放 */
            private Integer status;
            private String status_name;
            private String award_name;
            private int award_num;
            private String cover;
            private String created_at;
            /** 奖品来源，如"订单 G2024000301 抽奖" */
            private String draw_from;
            /**
             * The order the prize came from, sent separately from the draw_from text.
             */
            private int from_order_id;
            /** 兑换后生成的商品订单 */
            private int order_id;
            /** 4 实物 */
            private int prize_type;
            /**
             * Extra text sent for the record.
             */
            private String tips;

            public int getId() {
                return id;
            }

            /**
             * Returns null when status is missing; unboxing that null into an int throws.
             */
            public Integer getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getAward_name() {
                return award_name;
            }

            public int getAward_num() {
                return award_num;
            }

            public String getCover() {
                return cover;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDraw_from() {
                return draw_from;
            }

            public int getFrom_order_id() {
                return from_order_id;
            }

            public int getOrder_id() {
                return order_id;
            }

            public int getPrize_type() {
                return prize_type;
            }

            public String getTips() {
                return tips;
            }
        }
    }
}
