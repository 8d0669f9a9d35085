package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request for a worker to refuse a service order by order_id; the response has no fields to read.
 */
public class ServiceRefuseOrderApi implements IRequestApi {

    private int order_id;

    public ServiceRefuseOrderApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/wkr-refuse-order";
    }


    public static class Bean {
    }
}
