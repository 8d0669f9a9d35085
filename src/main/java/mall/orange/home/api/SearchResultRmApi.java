/*
 * Request to the goods-list endpoint holding keywords, paging values, a type filter and a coupon
 * id, each set through a chained setter.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class SearchResultRmApi extends BaseStringHandler implements IRequestApi {
    private String keywords="";//搜索关键字
    /**
     * page and page_size are Integer and stay null until their int setters are called, which
     * autobox the value.
     */
    private Integer page;
    private Integer page_size;
    private Integer common_type=null;//列表类型 1商品 2服务 3新鲜水果
    private String coupon_id;//coupon_ id

    @Override
    public String getApi() {
        return "v1/goods/goods-list";
    }

    public SearchResultRmApi setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
        return this;
    }

    /**
     * Named setSearch_key, but it writes the keywords field.
     */
    public SearchResultRmApi setSearch_key(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public SearchResultRmApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SearchResultRmApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public SearchResultRmApi setCommon_type(Integer common_type) {
        this.common_type = common_type;
        return this;
    }
}
