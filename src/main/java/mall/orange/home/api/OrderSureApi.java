/*
 * Builds the cart freight request from comma-joined cart ids and an address id through two
 * chainable setters; getApi names the path, and the class also extends BaseStringHandler.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 购物车结算：换地址后按购物车商品重算运费 -> freight_fee_data（商品id -> freight_fee）
 */
public class OrderSureApi extends BaseStringHandler implements IRequestApi {

    private String cart_ids;//多个购物车商品id,多个用逗号分隔
    private int address_id;//收货地址id

    public OrderSureApi setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
        return this;
    }

    public OrderSureApi setAddress_id(int address_id) {
        this.address_id = address_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/cart-freight";
    }
}
