/*
 * Requests one customer goods order as the store sees it from v1/member-store/order-detail, by
 * order id and the buyer's uid, and reads it into Bean. Bean holds the shipping data: a latest
 * trace point plus the courier name, number and send time. It also holds the goods lines as
 * SkuDataBean, the order number, status and times, and the fee breakdown, including the store's
 * profit. Every money and count value is a string, shown as sent, so any arithmetic needs parsing
 * first. The order_id and uid match those found on a StoreEarningsApi item.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 店铺看顾客的商品订单：物流、商品、费用和店铺的收益
 */
public class StoreOrderDetailApi implements IRequestApi {

    /**
     * Order to show, paired with the buyer's uid.
     */
    private int order_id;
    /**
     * Buyer of the order, as given by the uid on an earnings item.
     */
    private int uid;

    public StoreOrderDetailApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public StoreOrderDetailApi setUid(int uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/order-detail";
    }

    public static class Bean {
        /** 最新一条物流轨迹，没有时为 null，改看快递公司和单号 */
        private LogisticsBean logistics;
        private String logistics_name;
        private String logistics_sn;
        private String send_at;
        private List<SkuDataBean> order_goods_info;
        private String created_at;
        private String status_name;
        private String deduct_type_words;
        private String order_sn;
        private String goods_fee;
        private String deduct_fee;
        private String coupon_fee;
        private String insurance_fee;
        /**
         * The store's income from this order, kept apart from actual_fee, the amount paid.
         */
        private String profit_fee;
        private String freight_fee;
        private String actual_fee;

        public LogisticsBean getLogistics() {
            return logistics;
        }

        public String getLogistics_name() {
            return logistics_name;
        }

        public String getLogistics_sn() {
            return logistics_sn;
        }

        public String getSend_at() {
            return send_at;
        }

        public List<SkuDataBean> getOrder_goods_info() {
            return order_goods_info;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getDeduct_type_words() {
            return deduct_type_words;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getGoods_fee() {
            return goods_fee;
        }

        public String getDeduct_fee() {
            return deduct_fee;
        }

        public String getCoupon_fee() {
            return coupon_fee;
        }

        public String getInsurance_fee() {
            return insurance_fee;
        }

        public String getProfit_fee() {
            return profit_fee;
        }

        public String getFreight_fee() {
            return freight_fee;
        }

        public String getActual_fee() {
            return actual_fee;
        }

        /**
         * A single trace point: time, place and station text.
         */
        public static class LogisticsBean {
            private String time;
            private String location;
            private String station;

            public String getTime() {
                return time;
            }

            public String getLocation() {
                return location;
            }

            public String getStation() {
                return station;
            }
        }

        /**
         * One goods line. nums is the quantity as text and show_price the displayed price.
         */
        public static class SkuDataBean {
            private String sku_thumb;
            private String goods_title;
            private String sku_name;
            private String nums;
            private String show_price;

            public String getSku_thumb() {
                return sku_thumb;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public String getSku_name() {
                return sku_name;
            }

            public String getNums() {
                return nums;
            }

            public String getShow_price() {
                return show_price;
            }
        }
    }
}
