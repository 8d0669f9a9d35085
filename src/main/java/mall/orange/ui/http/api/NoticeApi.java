/*
 * Request for the home-page bulletin. Bean is the response body, holding one bulletin with id,
 * title, content and type.
 */
package mall.orange.ui.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * 首页公告，没有公告时 bulletin 为空
 */
public class NoticeApi implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path; EasyHttp prefixes it with the configured server address.
        return "v1/index/bulletin";
    }

    public static class Bean {
        private BulletinBean bulletin;

        public BulletinBean getBulletin() {
            return bulletin;
        }

        /**
         * Serializable, so a bulletin can be put into an Intent or Bundle.
         */
        public static class BulletinBean implements Serializable {
            private int id;
            private String title;
            private String content;
            /** 2: 不能关闭的公告 */
            private int type;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getType() {
                return type;
            }
        }
    }
}
