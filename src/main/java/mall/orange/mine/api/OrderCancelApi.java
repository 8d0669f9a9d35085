/*
 * Carries the order id and the id of the chosen cancel reason to v1/order/cancel; both setters
 * return this, so a request is built in one chained expression.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 取消商品订单
 */
public class OrderCancelApi implements IRequestApi {
    private int order_id;
    private int reason_id;

    public OrderCancelApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderCancelApi setReason_id(int reason_id) {
        this.reason_id = reason_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/cancel";
    }
}
