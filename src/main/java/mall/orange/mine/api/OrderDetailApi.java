/*
 * Requests the detail of one goods order by order_id.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 商品订单详情：列表里的订单字段，加收货人与费用
 */
public class OrderDetailApi implements IRequestApi {
    private int order_id;

    public OrderDetailApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/detail";
    }

    /**
     * Extends the list item type, so every list field (fees, status, buttons, SKU lines) is parsed
     * here too; it only adds the receiver's name, phone and address and the coupon fee.
     */
    public static class Bean extends OrderListApi.Bean.OrderListBean {
        private String receiver_name;
        private String receiver_phone;
        private String receiver_address;
        /**
         * A string like the other fee fields, so it is shown as given and never computed with.
         */
        private String coupon_fee;

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getReceiver_phone() {
            return receiver_phone;
        }

        public String getReceiver_address() {
            return receiver_address;
        }

        public String getCoupon_fee() {
            return coupon_fee;
        }
    }
}
