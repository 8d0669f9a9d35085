/*
 * Loads one feedback entry by id. Bean holds the category name, the time, the text, the attached
 * media and the replies. Media arrive here as MediaBean objects with src and type, the same keys
 * that SuggestAddApi sends inside its JSON string. Each ReplyDataBean gives one reply's title,
 * text and time.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 意见反馈详情及回复
 */
public final class SuggestDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/feedback/detail";
    }

    /**
     * Id of the entry, as listed by SuggestListApi's ItemsBean.getId.
     */
    private int id;

    public SuggestDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    public final static class Bean {
        private String type_name;
        private String created_at;
        private String content;
        /**
         * Parsed objects here, whereas submission sends a JSON string.
         */
        private List<MediaBean> imgs;
        private List<ReplyDataBean> reply_data;

        public String getType_name() {
            return type_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getContent() {
            return content;
        }

        public List<MediaBean> getImgs() {
            return imgs;
        }

        public List<ReplyDataBean> getReply_data() {
            return reply_data;
        }

        public final static class MediaBean {
            private String src;
            /** image / video */
            private String type;

            public String getSrc() {
                return src;
            }

            public String getType() {
                return type;
            }
        }

        /**
         * One reply to the feedback; the list may hold several.
         */
        public final static class ReplyDataBean {
            private String reply_title;
            private String content;
            private String created_at;

            public String getReply_title() {
                return reply_title;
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
