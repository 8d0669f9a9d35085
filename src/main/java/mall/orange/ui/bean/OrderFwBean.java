/*
 * Gson model for one page of service orders. Each order carries its status, service type, fee,
 * appointment details, allowed operation codes and the goods or services inside it. Fields use the
 * JSON keys' snake_case names so Gson maps them directly. Keys missing from the response leave
 * ints at 0 and references null.
 */
package mall.orange.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务订单列表的一页 (OrderFwSvListApi)
 */
public class OrderFwBean {

    /**
     * Null when the response has no items key.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private int id;
        private String order_sn;
        /**
         * 订单类型: 2 是积分兑换订单
         */
        private int type;
        /**
         * Numeric status code; status_name carries the matching display text alongside it.
         */
        private int status;
        private String status_name;
        /**
         * 服务类型: 4 是月嫂等上门服务, 以简历样式显示
         */
        private int srv_type;
        private String srv_type_name;
        private int worker_id;
        /**
         * 实付金额
         */
        private String actual_fee;
        /**
         * Creation time as a ready-made string; nothing here parses it.
         */
        private String created_at;
        /**
         * 预约上门时间
         */
        private String meet_time_str;
        /**
         * 买家留言
         */
        private String buyer_msg;
        /**
         * 可执行的操作按钮代码
         */
        private List<Integer> can_operate;
        /**
         * "extends" is a Java keyword, so the field takes another name and keeps the JSON key
         * through the annotation.
         */
        @SerializedName("extends")
        private List<ExtendsBean> extendsX;

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public int getSrv_type() {
            return srv_type;
        }

        public String getSrv_type_name() {
            return srv_type_name;
        }

        public int getWorker_id() {
            return worker_id;
        }

        public String getActual_fee() {
            return actual_fee;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getMeet_time_str() {
            return meet_time_str;
        }

        public String getBuyer_msg() {
            return buyer_msg;
        }

        public List<Integer> getCan_operate() {
            return can_operate;
        }

        /**
         * Returns the list read from the JSON key "extends"; null when that key is absent.
         */
        public List<ExtendsBean> getExtendsX() {
            return extendsX;
        }

        /**
         * 订单里的一件商品或服务
         */
        public static class ExtendsBean {
            /**
             * Name, SKU name, thumbnail and price are all strings, so the price is shown as
             * received.
             */
            private String goods_title;
            private String sku_name;
            private String sku_thumb;
            private String show_price;

            public String getGoods_title() {
                return goods_title;
            }

            public String getSku_name() {
                return sku_name;
            }

            public String getSku_thumb() {
                return sku_thumb;
            }

            public String getShow_price() {
                return show_price;
            }
        }
    }
}
