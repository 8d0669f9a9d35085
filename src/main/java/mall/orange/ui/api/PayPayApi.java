/*
 * Starts the payment of one order. The request carries the order type, the order id, whether to
 * use the wallet balance and the payment method, all set through chained setters. The response
 * Bean reports whether the order is already paid, and otherwise gives a PayInfoBean. Which
 * PayInfoBean fields are filled depends on the chosen method, as the class comment describes.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 发起支付：钱包支付由服务端直接扣款；微信、支付宝、小程序返回拉起支付所需的参数
 */
public class PayPayApi implements IRequestApi {
    private String goods_type;//订单类型
    private int order_id;//订单id
    /**
     * A string flag, not a boolean, so the caller passes the text form of 0 or 1.
     */
    private String use_wallet;//是否抵扣余额 0/1
    /**
     * A string here, while PayInitApi.PayConfBean.getPay_type returns an int, so the caller
     * converts between them.
     */
    private String pay_type;//支付方式

    public PayPayApi setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public PayPayApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public PayPayApi setUse_wallet(String use_wallet) {
        this.use_wallet = use_wallet;
        return this;
    }

    public PayPayApi setPay_type(String pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/pay/pay";
    }

    public static class Bean {
        /**
         * 1 means payment is already complete, for example when the wallet covers the full amount,
         * so no app or mini program needs to be launched.
         */
        private int is_pay;//1 已支付
        private PayInfoBean pay_info;

        public int getIs_pay() {
            return is_pay;
        }

        public PayInfoBean getPay_info() {
            return pay_info;
        }

        /**
         * Every field is a String with no conversion, including timestamp. appid through sign make
         * up the app-payment parameter set, requestUrl serves the Alipay path, and mini_path with
         * original_id serve the mini program path. Fields not used by the chosen method stay null.
         */
        public static class PayInfoBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            private String packageNasme;
            private String sign;
            private String requestUrl;//支付宝
            private String mini_path;//小程序支付页
            private String original_id;//小程序原始id

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPackageNasme() {
                return packageNasme;
            }

            public String getSign() {
                return sign;
            }

            public String getRequestUrl() {
                return requestUrl;
            }

            public String getMini_path() {
                return mini_path;
            }

            public String getOriginal_id() {
                return original_id;
            }
        }
    }
}
