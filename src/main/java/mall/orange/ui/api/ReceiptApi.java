/*
 * Asks for the receipt of one order on behalf of a sharer uid. The response is a ReceiptBean
 * holding the order number and status, goods summary, amounts, a QR code and avatar for sharing,
 * the receiver's details and one line per SKU. Both request ids are strings and are set through
 * chained setters.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 订单小票：商品、金额、收货人和分享二维码
 */
public class ReceiptApi implements IRequestApi {
    private String order_id;//订单id
    /**
     * A string here, although BaseShareApi.BaseShareBean keeps uid as an int, so the caller
     * converts it.
     */
    private String uid;//分享人id

    public ReceiptApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public ReceiptApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/receipt";
    }

    /**
     * A read-only bean: it has getters only, and its nested objects and list stay null when the
     * response leaves them out.
     */
    public static class ReceiptBean {
        private String order_sn;
        private String status_name;
        private String goods_thumb;
        private String goods_title;
        /**
         * total_count and total_nums are two separate int counts, each returned as sent; neither
         * is derived from sku_data here.
         */
        private int total_count;
        private int total_nums;
        private String created_at;
        /**
         * Amounts stay strings as sent by the server. No sums are computed here, so actual_fee is
         * not checked against the freight or insurance fees.
         */
        private String actual_fee;
        private String freight_fee;
        private String insurance_fee;
        /**
         * Share fields: qr_code is the code content, and useravatar is the image shown with it.
         */
        private String qr_code;
        private String useravatar;
        /**
         * Null when the response has no receiver block, so check it before reading the name, phone
         * or address.
         */
        private ReceiverInfoBean receiver_info;
        /**
         * One entry per SKU line. Each line's show_price is display text, so a total cannot be
         * computed from it without parsing.
         */
        private List<SkuDataBean> sku_data;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getTotal_nums() {
            return total_nums;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getActual_fee() {
            return actual_fee;
        }

        public String getFreight_fee() {
            return freight_fee;
        }

        public String getInsurance_fee() {
            return insurance_fee;
        }

        public String getQr_code() {
            return qr_code;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public ReceiverInfoBean getReceiver_info() {
            return receiver_info;
        }

        public List<SkuDataBean> getSku_data() {
            return sku_data;
        }

        /**
         * Receiver details as flat strings; the full address comes already joined into one string.
         */
        public static class ReceiverInfoBean {
            private String receiver_name;
            private String receiver_phone;
            private String receiver_full_address;

            public String getReceiver_name() {
                return receiver_name;
            }

            public String getReceiver_phone() {
                return receiver_phone;
            }

            public String getReceiver_full_address() {
                return receiver_full_address;
            }
        }

        /**
         * For example, an entry with sku_name "500g", nums 2 and a show_price string describes two
         * units of that SKU at the shown price.
         */
        public static class SkuDataBean {
            private String sku_name;
            private int nums;
            private String show_price;

            public String getSku_name() {
                return sku_name;
            }

            public int getNums() {
                return nums;
            }

            public String getShow_price() {
                return show_price;
            }
        }
    }
}
