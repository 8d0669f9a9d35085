/*
 * Asks which popups to show on one page and returns them in a Bean. The Bean holds one draw popup,
 * lists of marketing and coupon popups, and a sequence list that orders them. popup_type selects
 * the page and is set through a chained setter.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 页面弹窗：优惠券、抽奖、营销活动，sequence 为弹出顺序
 */
public class HomeIndexPopApi implements IRequestApi {
    private int popup_type;//1 首页 3 店铺 4 我的

    public HomeIndexPopApi setPopup_type(int popup_type) {
        this.popup_type = popup_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/index/popup";
    }

    public static class Bean {
        /**
         * Each entry names one of the three popup fields below. Code that shows popups walks this
         * list in order, not the fields' declaration order; for example, ["draw", "coupon"] means
         * the draw popup comes before the coupons.
         */
        private List<String> sequence;//coupon/draw/marketing
        /**
         * A single object, unlike marketing and coupon, which are lists. It stays null when the
         * response has none.
         */
        private DrawBean draw;
        private List<MarketingBean> marketing;
        private List<CouponIndexBean> coupon;

        public List<String> getSequence() {
            return sequence;
        }

        public DrawBean getDraw() {
            return draw;
        }

        public List<MarketingBean> getMarketing() {
            return marketing;
        }

        public List<CouponIndexBean> getCoupon() {
            return coupon;
        }

        public static class DrawBean {
            private String pop_up_img;
            /**
             * The draw popup pairs an image to show with an H5 address to open.
             */
            private String draw_prize_h5_url;

            public String getPop_up_img() {
                return pop_up_img;
            }

            public String getDraw_prize_h5_url() {
                return draw_prize_h5_url;
            }
        }

        /**
         * A marketing popup is an image plus link fields. link_type, link_params and link_desc are
         * passed on as raw strings; nothing here parses them.
         */
        public static class MarketingBean {
            private int id;
            private String show_img;
            private String link_type;
            private String link_params;
            private String link_desc;

            public int getId() {
                return id;
            }

            public String getShow_img() {
                return show_img;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getLink_params() {
                return link_params;
            }

            public String getLink_desc() {
                return link_desc;
            }
        }

        /**
         * A coupon popup carries only the coupon id and the image shown on the home screen.
         */
        public static class CouponIndexBean {
            private int id;
            private String home_img;

            public int getId() {
                return id;
            }

            public String getHome_img() {
                return home_img;
            }
        }
    }
}
