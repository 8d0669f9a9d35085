/*
 * Sends order_id to v1/order/delete to remove a finished order; the setter chains.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除已结束的订单
 */
public class OrderDeleteApi implements IRequestApi {
    private int order_id;

    public OrderDeleteApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/delete";
    }
}
