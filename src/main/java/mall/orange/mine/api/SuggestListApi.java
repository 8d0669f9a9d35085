/*
 * Pages through the user's own feedback. Bean gives the page's items, each with an id, content and
 * time, plus type_map for naming categories.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;
import java.util.Map;

/**
 * 我的意见反馈列表，附带反馈类型（id → 名称）
 */
public final class SuggestListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/feedback/list";
    }

    private int page;

    public SuggestListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final static class Bean {
        private List<ItemsBean> items;
        /**
         * Keys are strings even though SuggestAddApi sends type_id as an Integer, so a numeric id
         * needs String.valueOf before lookup.
         */
        private Map<String, String> type_map;

        public List<ItemsBean> getItems() {
            return items;
        }

        public Map<String, String> getType_map() {
            return type_map;
        }

        public final static class ItemsBean {
            /**
             * The value to pass to SuggestDetailApi.setId to open this entry.
             */
            private int id;
            private String content;
            private String created_at;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
