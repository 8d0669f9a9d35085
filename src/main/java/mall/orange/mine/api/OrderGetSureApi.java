/*
 * Sends order_id to v1/order/confirm-receipt to confirm that a goods order arrived; the setter
 * chains.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 确认收货
 */
public class OrderGetSureApi implements IRequestApi {
    private int order_id;

    public OrderGetSureApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/confirm-receipt";
    }
}
