/*
 * Pages through the user's goods orders. page, status, keywords and type form the query, and every
 * setter returns this for chaining. Bean wraps the order list. Each OrderListBean is one order
 * with its money as display strings, the actions to offer and one SkuDataBean per product line.
 * OrderDetailApi.Bean extends OrderListBean, so a field added or removed here changes the detail
 * response as well.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品订单列表：status 为空时全部（见 OrderListType），keywords 搜订单号或商品名，type 2 为积分兑换订单
 */
public class OrderListApi implements IRequestApi {
    /**
     * Page number; an int, so it is 0 if setPage is never called.
     */
    private int page;
    /**
     * Boxed so it can stay null for the all-orders case.
     */
    private Integer status;
    private String keywords;
    /**
     * Boxed like status so it can be left null; it is only set to ask for one order kind.
     */
    private Integer type;

    public OrderListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public OrderListApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public OrderListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public OrderListApi setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/list";
    }

    public static class Bean {
        private List<OrderListBean> order_list;

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        /**
         * One order as both the list and the detail screen receive it.
         */
        public static class OrderListBean {
            private int id;
            private String order_sn;
            private int type;//1 普通 2 积分兑换
            private String status_name;
            private String pay_status_name;//应付 / 实付
            /**
             * Amounts are strings, so no rounding or arithmetic happens on the client side of this
             * class.
             */
            private String actual_fee;
            private String goods_fee;
            private String freight_fee;
            private int nums;
            private String created_at;
            private int cancel_time;//剩余支付秒数
            /**
             * The actions offered for this order, as plain strings.
             */
            private List<String> button_data;
            private List<SkuDataBean> sku_data;

            public int getId() {
                return id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getType() {
                return type;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getPay_status_name() {
                return pay_status_name;
            }

            public String getActual_fee() {
                return actual_fee;
            }

            public String getGoods_fee() {
                return goods_fee;
            }

            public String getFreight_fee() {
                return freight_fee;
            }

            public int getNums() {
                return nums;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getCancel_time() {
                return cancel_time;
            }

            /**
             * The only setter in OrderListBean, so the remaining payment seconds can be updated
             * after parsing. For example, a 900 can be lowered as time passes.
             */
            public void setCancel_time(int cancel_time) {
                this.cancel_time = cancel_time;
            }

            public List<String> getButton_data() {
                return button_data;
            }

            public List<SkuDataBean> getSku_data() {
                return sku_data;
            }

            /**
             * One product line of an order: thumbnail, title, SKU name, quantity and a
             * ready-to-show price.
             */
            public static class SkuDataBean {
                private String sku_thumb;
                private String goods_title;
                private String sku_name;
                /**
                 * Quantity of this line alone, separate from the order-level nums.
                 */
                private int nums;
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

                public int getNums() {
                    return nums;
                }

                public String getShow_price() {
                    return show_price;
                }
            }
        }
    }
}
