/*
 * Asks the pay-result endpoint about one order and describes the reply. The request side holds
 * goods_type and an int order_id, set through chained setters. Gson fills the reply tree: a root
 * Bean with goods, order, draw, success-text and coupon sections plus two payment flags. Each
 * section is a small static class of getters and setters, and sections missing from the JSON stay
 * null.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class PayResultApi implements IRequestApi {
    private String goods_type;//goods_type
    /**
     * An int, so it reads 0 until setOrder_id is called.
     */
    private int order_id;//订单id

    public PayResultApi setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public PayResultApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/pay/result";
    }


    /**
     * Gson fills this by field name. Sections absent from the JSON are null, so check getGoods,
     * getOrder, getDraw, getSuccess_word_conf and getCoupon before dereferencing them.
     */
    public static class Bean {

        private GoodsBean goods;
        /**
         * is_pay is a boxed Integer while is_pay_ok is an int: the first can be null, the second
         * reads 0 when missing.
         */
        private Integer is_pay;
        private Order order;
        private DrawBean draw;
        private SuccessWordConfBean success_word_conf;
        private int is_pay_ok;
        private CouponBean coupon;

        public void setIs_pay_ok(int is_pay_ok) {
            this.is_pay_ok = is_pay_ok;
        }

        public int getIs_pay_ok() {
            return is_pay_ok;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public DrawBean getDraw() {
            return draw;
        }

        public void setDraw(DrawBean draw) {
            this.draw = draw;
        }

        public SuccessWordConfBean getSuccess_word_conf() {
            return success_word_conf;
        }

        public void setSuccess_word_conf(SuccessWordConfBean success_word_conf) {
            this.success_word_conf = success_word_conf;
        }

        public Order getOrder() {
            return order;
        }

        public void setOrder(Order order) {
            this.order = order;
        }

        /**
         * Returns an int, so the Integer field is unboxed here. If the reply lacked is_pay this
         * call throws NullPointerException, so use it only on replies that carry the key.
         */
        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        /**
         * Two ints, both 0 when absent; is_much_goods is a raw int code with no meaning assigned
         * in this class.
         */
        public static class GoodsBean {

            private int goods_id;
            private int is_much_goods;

            public int getIs_much_goods() {
                return is_much_goods;
            }

            public void setIs_much_goods(int is_much_goods) {
                this.is_much_goods = is_much_goods;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }
        }

        /**
         * Holds the order_sn text and an int common_type code that reads 0 when its key is absent.
         */
        public static class Order {

            private String order_sn;
            private int common_type;

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public int getCommon_type() {
                return common_type;
            }

            public void setCommon_type(int common_type) {
                this.common_type = common_type;
            }
        }

        /**
         * An int type plus title and sub_title strings, returned exactly as received.
         */
        public static class SuccessWordConfBean {

            private int type;
            private String title;
            private String sub_title;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }
        }

        /**
         * is_draw is a Boolean object, so getIs_draw returns null when the key is missing; testing
         * Boolean.TRUE.equals(getIs_draw()) avoids unboxing it in an if. The two URL fields are
         * plain strings and are not validated here.
         */
        public static class DrawBean {

            private Boolean is_draw;
            private int count;
            private int activity_id;
            private String draw_prize_h5_url;
            private String draw_prize_h5_url_min;

            public Boolean getIs_draw() {
                return is_draw;
            }

            public void setIs_draw(Boolean is_draw) {
                this.is_draw = is_draw;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public String getDraw_prize_h5_url() {
                return draw_prize_h5_url;
            }

            public void setDraw_prize_h5_url(String draw_prize_h5_url) {
                this.draw_prize_h5_url = draw_prize_h5_url;
            }

            public String getDraw_prize_h5_url_min() {
                return draw_prize_h5_url_min;
            }

            public void setDraw_prize_h5_url_min(String draw_prize_h5_url_min) {
                this.draw_prize_h5_url_min = draw_prize_h5_url_min;
            }
        }

        /**
         * count is an int and money a String, so the amount keeps the text the server sent.
         */
        public static class CouponBean {

            private int count;
            private String money;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
