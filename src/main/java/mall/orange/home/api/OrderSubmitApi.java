/*
 * Builds the order submit request: six chainable setters fill address, cart ids, quantity, sku,
 * coupon and the goods map, and getApi names the path; the class also extends BaseStringHandler.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 提交商品订单 -> order_id, order_sn, status（1 待支付）
 */
public class OrderSubmitApi extends BaseStringHandler implements IRequestApi {

    private int address_id;//收货地址id
    private String cart_ids;//多个购物车商品id,多个用逗号分隔
    /**
     * Boxed Integer, unlike the int address_id, so these two stay null rather than 0 until set.
     */
    private Integer num;//数量（立即购买）
    private Integer sku_id;//sku_id（立即购买）
    private String coupon_record_id;//优惠券，"0" 为不使用
    /**
     * A String, so the map has to be turned into text before it goes into setGoods_map.
     */
    private String goods_map;//商品id -> {goods_id, is_insurance, buyer_msg}

    public OrderSubmitApi setAddress_id(int address_id) {
        this.address_id = address_id;
        return this;
    }

    public OrderSubmitApi setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
        return this;
    }

    /**
     * Named setNums, though it fills the field num.
     */
    public OrderSubmitApi setNums(Integer num) {
        this.num = num;
        return this;
    }

    public OrderSubmitApi setSku_id(Integer sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public OrderSubmitApi setCoupon_record_id(String coupon_record_id) {
        this.coupon_record_id = coupon_record_id;
        return this;
    }

    public OrderSubmitApi setGoods_map(String goods_map) {
        this.goods_map = goods_map;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/submit";
    }
}
