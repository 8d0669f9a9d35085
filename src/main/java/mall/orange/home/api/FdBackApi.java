/*
 * Describes the paged request for one product's user feedback and the shape of its reply. The
 * three setters fill the product id, page and page size, and each returns this so the calls chain;
 * getApi supplies the endpoint path. The reply, FdGoodBean, carries a total count plus a list of
 * entries, each with author, time, star rating, text, tags and media items. GoodDetailApi embeds
 * this same type for its first page of feedback.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品的用户反馈（分页）
 */
public class FdBackApi implements IRequestApi {

    private String id;//商品id
    /**
     * Ints default to 0, so a request built without setPage or setPage_size sends 0 for them.
     */
    private int page;
    private int page_size;

    public FdBackApi setId(String id) {
        this.id = id;
        return this;
    }

    public FdBackApi setPage(int page) {
        this.page = page;
        return this;
    }

    public FdBackApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/feedback-list";
    }

    public static class FdGoodBean {

        private int count;//反馈总数
        /**
         * There is no default here, so this stays null when the reply has no list key.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String username;
            private String useravatar;
            private String created_at;
            /**
             * A float, so a half-star rating such as 4.5 keeps its fraction.
             */
            private float quality_star;
            private String content;
            private List<String> tag_list;
            private List<MediaBean> media;

            public String getUsername() {
                return username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public String getCreated_at() {
                return created_at;
            }

            public float getQuality_star() {
                return quality_star;
            }

            public String getContent() {
                return content;
            }

            public List<String> getTag_list() {
                return tag_list;
            }

            public List<MediaBean> getMedia() {
                return media;
            }

            public static class MediaBean {
                private String src;
                private String type;//image / video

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
