/*
 * Holds the id of the delivery address to delete; setId returns this, so the request can be built
 * in one chained call.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除收货地址
 */
public class AddressDeleteApi implements IRequestApi {
    private int id;//地址id

    public AddressDeleteApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member/delete-address";
    }
}
