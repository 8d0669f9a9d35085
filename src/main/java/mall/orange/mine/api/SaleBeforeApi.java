/*
 * Sends order_id to v1/order/after-sale-check; no response type is declared, so only the request's
 * outcome is used.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 申请售后前的检查，通过后才打开售后页
 */
public class SaleBeforeApi implements IRequestApi {
    private int order_id;

    public SaleBeforeApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/after-sale-check";
    }
}
