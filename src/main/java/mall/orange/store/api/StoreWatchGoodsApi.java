/*
 * Requests one page of visitor figures per goods item from v1/member-store/visitor-goods, by page
 * number and page size, and reads them into GoodsBean.Items. Each item carries the goods id,
 * status text, image, title, selling and crossed-out prices as strings, and three counts. Its
 * goods_id is what StoreGoodHistoryApi takes to list who viewed that item.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 店铺每件商品的访客数据，访客多的在前，按页加载
 */
public class StoreWatchGoodsApi implements IRequestApi {

    private int page;
    private int page_size;

    public StoreWatchGoodsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreWatchGoodsApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/visitor-goods";
    }

    public static class GoodsBean {

        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private int goods_id;
            private String status_name;
            private String thumb;
            /** 售价 */
            private String store_price;
            /** 划线价 */
            private String shop_price;
            private String title;
            /**
             * Visitors to this item. The list is ordered by this count, highest first.
             */
            private int visitor_cnt;
            /**
             * Count of users who ordered, kept apart from order_cnt, the count of orders.
             */
            private int order_user_cnt;
            private int order_cnt;

            public int getGoods_id() {
                return goods_id;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getThumb() {
                return thumb;
            }

            public String getStore_price() {
                return store_price;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getTitle() {
                return title;
            }

            public int getVisitor_cnt() {
                return visitor_cnt;
            }

            public int getOrder_user_cnt() {
                return order_user_cnt;
            }

            public int getOrder_cnt() {
                return order_cnt;
            }
        }
    }
}
