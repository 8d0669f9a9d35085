/*
 * Declares only a coupon entry, nested inside HomeTopBean, with a string id and an image address
 * and getters alone; there is no request path.
 */
package mall.orange.home.api;

/**
 * 首页顶部弹窗优惠券的数据；只用到其中的券（id、图片），没有发出它的请求
 */
public class HomeTopApi {

    public static class HomeTopBean {

        public static class CouponListBean {
            private String id;
            private String thumb;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
