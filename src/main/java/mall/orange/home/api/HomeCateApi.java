/*
 * Request for v1/goods/goods-category with one int parameter, common_type, which stays 0 unless
 * setCommon_type is called.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取商品分类
 */
public class HomeCateApi implements IRequestApi {

    /**
     * 分类通用类型
     */
    private int common_type;
    public HomeCateApi setCommon_type(int common_type) {
        this.common_type = common_type;
        return this;
    }
    @Override
    public String getApi() {
        return "v1/goods/goods-category";
    }
}
