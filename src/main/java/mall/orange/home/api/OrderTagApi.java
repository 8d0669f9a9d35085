/*
 * Request carrying a sku id and an order id, both strings that start empty, sent to the path
 * getApi returns; the setters chain by returning this.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class OrderTagApi implements IRequestApi {

    private String sku_id="";//产品skuid
    private String order_id="";//订单id

    public OrderTagApi setSku_id(String sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public OrderTagApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/order-remark";
    }




}
