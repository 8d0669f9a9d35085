/*
 * Fetches the store manager's activity reward notice from v1/member-store/activity-notice with no
 * parameters; Bean holds a title and HTML content.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 店长的活动奖励公告，content 是网页内容
 */
public class StoreActivityNoticeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/activity-notice";
    }

    public static class Bean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
