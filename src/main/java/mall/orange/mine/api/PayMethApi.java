/*
 * Posts goods_type, pay_type and money to v1/pay/recharge. In the reply Bean, is_pay tells whether
 * payment finished on the spot. order_info carries the new order's id, and pay_info reuses
 * PayPayApi's payment-info type.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.api.PayPayApi;

/**
 * 下单并发起支付（如余额充值）：钱包通道直接完成（is_pay 1），微信、支付宝返回拉起支付的参数
 */
public class PayMethApi implements IRequestApi {
    private String goods_type;
    private int pay_type;
    /**
     * Sent as a double amount.
     */
    private double money;

    public PayMethApi setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public PayMethApi setPay_type(int pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public PayMethApi setMoney(double money) {
        this.money = money;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/pay/recharge";
    }

    public static class Bean {
        private int is_pay;
        private OrderInfoBean order_info;
        /**
         * Shares PayPayApi.Bean.PayInfoBean, so changing that type changes what is parsed here.
         */
        private PayPayApi.Bean.PayInfoBean pay_info;

        public int getIs_pay() {
            return is_pay;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public PayPayApi.Bean.PayInfoBean getPay_info() {
            return pay_info;
        }

        /**
         * Only the id of the created order is read.
         */
        public static class OrderInfoBean {
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
