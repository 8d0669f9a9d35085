package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request for a worker to accept a service order, identified by order_id; the response Bean
 * carries no fields.
 */
public class ServiceAcceptOrderApi implements IRequestApi {


    private int order_id;

    public ServiceAcceptOrderApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/wkr-receive-order";
    }


    public static class Bean {
    }
}
