/*
 * Carries the buy-now confirmation request for one sku: three chainable setters fill quantity, sku
 * id and insurance flag, and getApi names the path; the class also extends BaseStringHandler.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 商品立即购买：按 sku、数量、是否投保算出确认订单的数据（地址取默认地址）
 */
public class GoodBuyApi extends BaseStringHandler implements IRequestApi {

    /**
     * Any of these left unset stays 0, and for is_insurance that reads as no insurance.
     */
    private int num;
    private int sku_id;
    private int is_insurance;//是否保险 1保险 0不保险

    public GoodBuyApi setNum(int num) {
        this.num = num;
        return this;
    }

    public GoodBuyApi setSkuId(int sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public GoodBuyApi setIs_insurance(int is_insurance) {
        this.is_insurance = is_insurance;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/buy-confirm";
    }
}
