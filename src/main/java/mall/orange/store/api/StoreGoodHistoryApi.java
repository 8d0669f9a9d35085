/*
 * Requests one page of the view history for a single goods item from
 * v1/member-store/visitor-history, by goods_id and page number, and reads the visitors into
 * Bean.Items. Unlike the last_id lists, this one pages by number, so the caller counts the pages.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 一件商品的浏览记录：谁在什么时候看过，之后有没有下单；按页加载
 */
public class StoreGoodHistoryApi implements IRequestApi {

    private int goods_id;
    /**
     * Page number to fetch. The reply has no cursor and no total, so an empty items list is the
     * only sign of the end.
     */
    private int page;

    public StoreGoodHistoryApi setGoods_id(int goods_id) {
        this.goods_id = goods_id;
        return this;
    }

    public StoreGoodHistoryApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/visitor-history";
    }

    public static class Bean {

        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private String username;
            private String useravatar;
            private String created_at;
            /** 已下单 / 未下单 */
            private String order_status_name;

            public String getUsername() {
                return username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getOrder_status_name() {
                return order_status_name;
            }
        }
    }
}
