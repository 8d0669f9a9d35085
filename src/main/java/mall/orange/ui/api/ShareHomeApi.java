/*
 * Asks for the content of the share home page: title, text, image and a list of poster image
 * addresses returned in the Bean.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 分享首页的文案和海报
 */
public class ShareHomeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/share/home";
    }

    public static class Bean {
        private String share_title;
        private String share_content;
        private String share_img;
        /**
         * Stays null when the response has no posters, and is kept in the order the server sends.
         */
        private List<String> share_posters;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_img() {
            return share_img;
        }

        public List<String> getShare_posters() {
            return share_posters;
        }
    }
}
