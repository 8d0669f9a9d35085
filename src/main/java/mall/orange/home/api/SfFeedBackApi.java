/*
 * Request description for one service worker's feedback list. Its fields page, pageSize and
 * worker_uid are the parameters, and each setter returns this so the calls can be chained. getApi
 * names the endpoint. The reply maps onto SfFeedBackBean, whose item list holds one ItemBean per
 * review, and each ItemBean holds its own label and media lists.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 服务人员的用户反馈（评价）列表，count 为总条数
 */
public class SfFeedBackApi implements IRequestApi {

    /**
     * Page number and page size go out as given. Nothing here checks or defaults them, so a field
     * whose setter is never called keeps Java's default of 0.
     */
    private int page;
    private int pageSize;
    private String worker_uid;//服务人员id

    public SfFeedBackApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SfFeedBackApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SfFeedBackApi setWorker_uid(String worker_uid) {
        this.worker_uid = worker_uid;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/good-master/feedback";
    }

    public static class SfFeedBackBean {

        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        /**
         * One review. score is a float, so half stars such as 4.5 survive parsing. created_at
         * stays the server's text and is never parsed here.
         */
        public static class ItemBean {
            private String content;
            private String created_at;
            private float score;
            private String useravatar;
            private String username;
            private List<BizSettledMasterLabel> settledMasterLabel;//评价标签
            private List<MediaBean> media;

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public float getScore() {
                return score;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public String getUsername() {
                return username;
            }

            public List<BizSettledMasterLabel> getSettledMasterLabel() {
                return settledMasterLabel;
            }

            public List<MediaBean> getMedia() {
                return media;
            }

            public static class BizSettledMasterLabel {
                private String label_name;

                public String getLabel_name() {
                    return label_name;
                }
            }

            /**
             * One attached file of a review. src is its address and type says whether to show it
             * as an image or a video.
             */
            public static class MediaBean {
                private String src;
                private String type;//img 或 video

                public String getSrc() {
                    return src;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }
}
