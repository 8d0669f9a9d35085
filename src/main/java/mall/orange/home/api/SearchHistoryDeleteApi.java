/*
 * Sends the clear-history request; it has no parameters and no reply type.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 清空搜索历史
 */
public class SearchHistoryDeleteApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/goods/search-history-delete";
    }
}
