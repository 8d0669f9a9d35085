/*
 * Request to the serve-confirm endpoint with quantity, sku id, insurance flag and address id, each
 * set by a chained setter.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class ServiceBuyApi extends BaseStringHandler implements IRequestApi {

    /**
     * The three int fields read 0 until set, while address_id is a boxed Integer that starts null
     * and can be set back to null through setAddressId.
     */
    private int num;//数量
    private int sku_id;//产品skuid
    private int is_insurance;//是否保险 1保险 0不保险
    private Integer address_id;//地址Id

    public ServiceBuyApi setNum(int num) {
        this.num = num;
        return this;
    }

    public ServiceBuyApi setSkuId(int sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public ServiceBuyApi setIs_insurance(int is_insurance) {
        this.is_insurance = is_insurance;
        return this;
    }

    public ServiceBuyApi setAddressId(Integer address_id) {
        this.address_id = address_id;
        return this;
    }




    @Override
    public String getApi() {
        return "v1/order/serve-confirm";
    }
}
