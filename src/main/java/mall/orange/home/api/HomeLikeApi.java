/*
 * Requests one page of the home feed: four chainable setters fill page, page size, home_type and
 * sg_ids, and getApi names the path.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页瀑布流（猜你喜欢）：home_type 为所选标签的 home_type_value，分页
 */
public class HomeLikeApi implements IRequestApi {

    /**
     * The page fields are ints and default to 0; the two string filters stay null until set.
     */
    private int page;
    private int page_size;
    private String home_type;
    /**
     * 标签限定的商品 id，逗号分隔；空则不限
     */
    private String sg_ids;

    public HomeLikeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeLikeApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public HomeLikeApi setHome_type(String home_type) {
        this.home_type = home_type;
        return this;
    }

    public HomeLikeApi setSg_ids(String sg_ids) {
        this.sg_ids = sg_ids;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/index/guess-like";
    }
}
