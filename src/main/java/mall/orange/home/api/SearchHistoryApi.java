/*
 * Requests the search history, optionally narrowed by common_type, and describes the reply: Bean
 * holds a list of entries, each an int id with its text.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，最近的在前
 */
public class SearchHistoryApi implements IRequestApi {

    /**
     * A String rather than an int, so it can stay null when it is not set.
     */
    private String common_type;//1 商品 2 服务，空为全部

    public SearchHistoryApi setCommon_type(String common_type) {
        this.common_type = common_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/search-history";
    }

    public final static class Bean {

        private List<SearchListBean> search_list;

        public List<SearchListBean> getSearch_list() {
            // Never returns null: a missing list yields a new empty ArrayList that is not stored,
            // so items added to it are lost and each call gets a fresh one.
            return search_list == null ? new ArrayList<>() : search_list;
        }

        public static class SearchListBean {
            private int id;
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
