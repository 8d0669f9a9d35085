/*
 * Asks for the details of one delivery address by its id, which is set through a chained setter;
 * getApi gives the relative path of the request.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 收货地址详情，data 为 AddressListApi.Bean.AddressBean
 */
public class AddressDetailApi implements IRequestApi {
    private int id;//地址id

    public AddressDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member/address-detail";
    }
}
