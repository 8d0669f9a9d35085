/*
 * Requests coupons from v1/order/goods-coupon and models the reply. The request carries cart_ids,
 * sku_id, num and order_id, each set through a chaining setter. The reply Bean holds a list of
 * CouponBean entries and a SelectBean with an id, a money string and a use_goods_arr list of goods
 * ids.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.other.CouponBean;

public class OrderCouponApi implements IRequestApi {
    private String cart_ids;

    public OrderCouponApi setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
        return this;
    }

    public OrderCouponApi setSku_id(Integer sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public OrderCouponApi setNum(Integer num) {
        this.num = num;
        return this;
    }

    public OrderCouponApi setOrder_id(Integer order_id) {
        this.order_id = order_id;
        return this;
    }

    /**
     * Integer wrappers, so an unset sku_id, num or order_id stays null rather than 0.
     */
    private Integer sku_id;
    private Integer num;
    private Integer order_id;
    @Override
    public String getApi() {
        return "v1/order/goods-coupon";
    }


    public static final class Bean{

        private List<CouponBean> list;
        private SelectBean select;

        public void setSelect(SelectBean select) {
            this.select = select;
        }

        public SelectBean getSelect() {
            return select;
        }

        public void setList(List<CouponBean> list) {
            this.list = list;
        }

        /**
         * Substitutes a new empty ArrayList when list is null, so callers can iterate without a
         * check. That substitute is not stored, so adding to it leaves list null, and the next
         * call returns another empty list.
         */
        public List<CouponBean> getList() {
            return list==null? new ArrayList<>():list;
        }

        /**
         * money is a String and use_goods_arr a list of Integer ids; getUse_goods_arr returns null
         * if it was never set.
         */
        public static class SelectBean {

            private int id;
            private String money;
            private List<Integer> use_goods_arr;

            public void setId(int id) {
                this.id = id;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public List<Integer> getUse_goods_arr() {
                return use_goods_arr;
            }

            public void setUse_goods_arr(List<Integer> use_goods_arr) {
                this.use_goods_arr = use_goods_arr;
            }
        }
    }

}
