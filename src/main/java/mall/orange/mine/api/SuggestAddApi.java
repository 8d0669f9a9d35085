/*
 * Submits a feedback entry. type_id picks the category, content is the text, and imgs is the media
 * list already encoded as a JSON string; all setters chain.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 提交意见反馈，imgs 为 JSON 数组 [{src, type}]
 */
public final class SuggestAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/feedback/add";
    }

    /**
     * Boxed, so the category may be left null.
     */
    private Integer type_id;
    private String content;
    /**
     * Encoding the list to JSON is the caller's job; this class only carries the string.
     */
    private String imgs;

    public SuggestAddApi setType_id(Integer type_id) {
        this.type_id = type_id;
        return this;
    }

    public SuggestAddApi setContent(String content) {
        this.content = content;
        return this;
    }

    public SuggestAddApi setImgs(String imgs) {
        this.imgs = imgs;
        return this;
    }
}
