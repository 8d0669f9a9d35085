/*
 * Request description for the share data of one product. id is the only parameter, and getApi
 * names the endpoint. The reply's goods object carries the texts, prices and image addresses for
 * the share card and the poster, all as strings.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 分享商品卡片：标题、价格、主图、分享图和海报图
 */
public class ShareGoodApi implements IRequestApi {

    /**
     * int id, so it stays 0 if setId is never called.
     */
    private int id;//商品id

    public ShareGoodApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/share/goods";
    }

    public final static class Bean {

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private String title;
            private String subtitle;
            private String thumb;
            /**
             * All prices are strings, kept exactly as the server formats them. This class computes
             * none of the three price fields from another.
             */
            private String sell_price;
            private String show_price;
            private String show_price_chinese;
            private String end_at;//活动结束时间，没有时为空
            private String share_title;//小程序卡片标题
            private String share_thumb;//小程序卡片图
            private String share_poster_thumb;//海报图，为空时不出海报

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getThumb() {
                return thumb;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getShow_price() {
                return show_price;
            }

            public String getShow_price_chinese() {
                return show_price_chinese;
            }

            public String getEnd_at() {
                return end_at;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_thumb() {
                return share_thumb;
            }

            public String getShare_poster_thumb() {
                return share_poster_thumb;
            }
        }
    }
}
