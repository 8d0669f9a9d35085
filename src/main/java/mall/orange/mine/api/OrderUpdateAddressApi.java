/*
 * Moves an order's delivery to a saved address. Unlike the other order requests, order_id and
 * address_id are strings; both setters chain.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改订单地址（商品订单与服务订单）：11060 需联系客服修改，11061 当前状态不能修改
 */
public class OrderUpdateAddressApi implements IRequestApi {
    private String order_id;
    private String address_id;

    public OrderUpdateAddressApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderUpdateAddressApi setAddress_id(String address_id) {
        this.address_id = address_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/update-address";
    }
}
