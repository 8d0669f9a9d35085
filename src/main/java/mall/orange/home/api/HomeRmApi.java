/*
 * Requests the products of one layout component, identified by component_id and temp_id, both
 * strings filled through chainable setters; getApi gives the path.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 装修商品组件的商品；组件里的 formatParams 由 SBHttp 一并带上
 */
public class HomeRmApi implements IRequestApi {

    private String component_id;
    private String temp_id;

    public HomeRmApi setComponent_id(String component_id) {
        this.component_id = component_id;
        return this;
    }

    public HomeRmApi setTemp_id(String temp_id) {
        this.temp_id = temp_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/index/component-goods";
    }
}
