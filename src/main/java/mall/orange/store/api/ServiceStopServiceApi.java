package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request that ends service on an order. It sends order_id plus an extra-fee amount and an is_add
 * flag; the empty Bean returns nothing.
 */
public class ServiceStopServiceApi implements IRequestApi {

    private int order_id;
    /**
     * A string amount; null unless set, while is_add defaults to 0.
     */
    private String add_fee;
    private int is_add;

    public ServiceStopServiceApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public ServiceStopServiceApi setAdd_fee(String add_fee) {
        this.add_fee = add_fee;
        return this;
    }

    public ServiceStopServiceApi setIs_add(int is_add) {
        this.is_add = is_add;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/wkr-end-serve";
    }


    public static class Bean {
    }
}
