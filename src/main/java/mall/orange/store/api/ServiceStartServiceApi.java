package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * Request that starts serving an order, sending the order_id together with a srv_code. The empty
 * Bean means success is all the caller learns.
 */
public class ServiceStartServiceApi implements IRequestApi {


    private int order_id;
    /**
     * Left null unless setSrv_code is called.
     */
    private String srv_code;

    public ServiceStartServiceApi setSrv_code(String srv_code) {
        this.srv_code = srv_code;
        return this;
    }

    public ServiceStartServiceApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/wkr-start-serve";
    }


    public static class Bean {
    }
}
