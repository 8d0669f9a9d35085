/*
 * Requests the coupon centre endpoint; its answer, Bean, wraps the list of CouponBean.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

import mall.orange.ui.other.CouponBean;

/**
 * 领券中心：当前可领取的优惠券
 */
public final class CouponCenterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/coupon/center";
    }

    /**
     * Also the answer of {@link MineCouponApi}.
     */
    public final static class Bean {
        /**
         * Coupons as the server sends them.
         */
        private List<CouponBean> list;

        public List<CouponBean> getList() {
            return list;
        }
    }
}
