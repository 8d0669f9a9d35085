/*
 * Request with no parameters whose getApi path is v1/good.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class GoodCouponApi implements IRequestApi {



    @Override
    public String getApi() {
        return "v1/good";
    }
}
