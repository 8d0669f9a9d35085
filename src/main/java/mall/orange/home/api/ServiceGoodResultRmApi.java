/*
 * Builds the goods-list request. Chained setters store paging, keyword, goods type, merchant id,
 * category ids and common type on one object, and getApi names the endpoint path. Unset fields
 * keep their defaults: keywords, page and page_size stay null, goods_type stays 0, and the string
 * filters stay empty.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

/**
 * 商品列表请求
 */
public class ServiceGoodResultRmApi extends BaseStringHandler implements IRequestApi {

    /**
     * 搜索商品关键字
     */
    private String keywords = null;
    /**
     * Boxed Integer, so an unset page stays null, unlike goods_type, which always carries a
     * number.
     */
    private Integer page, page_size;//分页信息
    private int goods_type = 0;//商品类型
    private String worker_id = "";//商家id
    private String cat_ids = ""; // 分类id
    private String common_type = "";

    public ServiceGoodResultRmApi setGoods_type(int goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public ServiceGoodResultRmApi setWorker_id(String worker_id) {
        this.worker_id = worker_id;
        return this;
    }

    /**
     * The search-key setter fills the keywords field.
     */
    public ServiceGoodResultRmApi setSearch_key(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public ServiceGoodResultRmApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ServiceGoodResultRmApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }
    public ServiceGoodResultRmApi setCat_ids(String cat_ids) {
        this.cat_ids = cat_ids;
        return this;
    }
    public ServiceGoodResultRmApi setCommon_type(String common_type) {
        this.common_type = common_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/goods-list";
    }
}
