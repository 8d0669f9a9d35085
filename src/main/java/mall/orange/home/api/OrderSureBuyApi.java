/*
 * Builds the buy-now freight request from quantity, sku id and address id through three chainable
 * setters; getApi names the path, and the class also extends BaseStringHandler.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 立即购买：换地址后按 sku 和数量重算运费 -> freight_fee_data（商品id -> freight_fee）
 */
public class OrderSureBuyApi extends BaseStringHandler implements IRequestApi {

    private int num;//数量
    private int sku_id;
    private int address_id;//收货地址id

    /**
     * Named setNums, though it fills the field num.
     */
    public OrderSureBuyApi setNums(int num) {
        this.num = num;
        return this;
    }

    public OrderSureBuyApi setSku_id(int sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public OrderSureBuyApi setAddress_id(int address_id) {
        this.address_id = address_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/buy-freight";
    }
}
