/*
 * Paged request for the user's own coupons filtered by a type string; its answer has the same
 * shape as CouponCenterApi.Bean.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的优惠券，返回 CouponCenterApi.Bean
 * type: my 可使用 / guo 已过期 / use 已使用
 */
public final class MineCouponApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/coupon/my";
    }

    private int page;
    private String type;

    public MineCouponApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MineCouponApi setType(String type) {
        this.type = type;
        return this;
    }
}
