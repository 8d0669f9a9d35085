/*
 * Describes the request for an order's contract content, keyed by order id, with user_type sent as
 * 2 unless changed; the empty Bean maps no response fields.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

public class StoreServiceSignContentApi implements IRequestApi {

    private int order_id;
    private int user_type = 2;

    public StoreServiceSignContentApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public StoreServiceSignContentApi setUser_type(int user_type) {
        this.user_type = user_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/get-order-contract";
    }


    public static class Bean {

    }
}
