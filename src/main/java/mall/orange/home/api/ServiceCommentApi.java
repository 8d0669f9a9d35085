/*
 * Describes a service-appraisal request for an order. Chained setters fill the score, tag string,
 * text, order id and a JSON media string on one object, and getApi gives the relative path that
 * the http library sends it to. The nested Media type models one media entry with a source and a
 * type.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class ServiceCommentApi implements IRequestApi {

    private Integer score;//评分
    private String tag_id_str;//档口标签
    private String content;
    private String order_id;
    /**
     * Holds JSON text that is already serialized. Callers must encode any Media entries
     * themselves, since nothing here converts them.
     */
    private String media_list;//媒体信息 json

    public ServiceCommentApi setScore(Integer score) {
        this.score = score;
        return this;
    }

    public ServiceCommentApi setTag_id_str(String tag_id_str) {
        this.tag_id_str = tag_id_str;
        return this;
    }

    public ServiceCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public ServiceCommentApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public ServiceCommentApi setMedia_list(String media_list) {
        this.media_list = media_list;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order-evaluate/server-appraise";
    }


    public static class Media {

        private String src;
        private String type;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
