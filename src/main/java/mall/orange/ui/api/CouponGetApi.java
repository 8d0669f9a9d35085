/*
 * Claims one coupon by its id, which is set through a chained setter before the request is sent.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 领取优惠券
 */
public class CouponGetApi implements IRequestApi {
    private int id;//优惠券id

    public CouponGetApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/coupon/receive";
    }
}
