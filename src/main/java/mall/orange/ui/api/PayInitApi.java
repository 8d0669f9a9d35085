/*
 * Opens the checkout for one order. The request carries the order type, the order id and an
 * optional coupon record. The response Bean says whether the order is already paid, gives the
 * amount due and the countdown, and lists the payment methods. Each PayConfBean also keeps a local
 * checked flag, which the screen sets to mark the method the user picks.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 收银台：订单的支付方式、应付金额和剩余支付时间
 */
public class PayInitApi implements IRequestApi {
    private String goods_type;//订单类型 goods/service/...
    private int order_id;//订单id
    /**
     * A string, left null when no coupon is chosen.
     */
    private String coupon_record_id;//优惠券

    public PayInitApi setGoodsType(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public PayInitApi setOrderId(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public PayInitApi setCoupon_record_id(String coupon_record_id) {
        this.coupon_record_id = coupon_record_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/pay/init";
    }

    public static class Bean {
        /**
         * Read before showing payment methods: a value of 1 means the order needs no further
         * payment.
         */
        private int is_pay;//1 已支付
        private OrderInfoBean order_info;
        private List<PayConfBean> pay_conf;

        public int getIs_pay() {
            return is_pay;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public List<PayConfBean> getPay_conf() {
            return pay_conf;
        }

        public static class OrderInfoBean {
            /**
             * Kept as the text the server sends, with no rounding or parsing here.
             */
            private String actual_fee;//应付金额
            /**
             * For example, 900 means 15 minutes remain before the order is cancelled; the value is
             * not counted down here.
             */
            private int cancel_time;//剩余支付时间（秒）

            public String getActual_fee() {
                return actual_fee;
            }

            public int getCancel_time() {
                return cancel_time;
            }
        }

        public static class PayConfBean {
            /**
             * Each entry in pay_conf describes one payment method. channel tells the methods
             * apart, and pay_type is an int code sent with it.
             */
            private String channel;//wx/ali/youth/wallet
            private int pay_type;
            private String pay_name;
            private String icon;
            private String remark;
            /**
             * Never filled from the response; it starts false and is changed only through
             * setChecked. Nothing in this bean keeps a single entry checked, so code that selects
             * one method must clear the others itself.
             */
            private boolean checked;//本地选中状态

            public String getChannel() {
                return channel;
            }

            public int getPay_type() {
                return pay_type;
            }

            public String getPay_name() {
                return pay_name;
            }

            public String getIcon() {
                return icon;
            }

            public String getRemark() {
                return remark;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
