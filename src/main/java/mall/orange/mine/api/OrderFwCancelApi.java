/*
 * Request to v1/srv-order/cancel for a service order, built with chained setters. order_id is a
 * primitive int that starts at 0, while reason_id is an Integer and can be left null.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public class OrderFwCancelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/srv-order/cancel";
    }

    private int order_id;
    private Integer reason_id;

    public OrderFwCancelApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderFwCancelApi setReason_id(Integer reason_id) {
        this.reason_id = reason_id;
        return this;
    }
}
