/*
 * Request to v1/order/order-time carrying an order_id and a sku_id, both Strings set through
 * chaining setters, as in new FwTimeApi().setOrder_id("5").setSku_id("9").
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class FwTimeApi implements IRequestApi {
    public FwTimeApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public FwTimeApi setSku_id(String sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    private String order_id;
    private String sku_id;
    @Override
    public String getApi() {
        return "v1/order/order-time";
    }
}
