/*
 * Requests a page layout configuration: two chainable string setters fill id and type, getApi
 * gives the path, and no reply type is declared here.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 页面装修配置：type "index" 取首页；否则按 id 取一个专题页（/home/config/sort）
 */
public class HomeConfigApi implements IRequestApi {

    private String id;
    private String type;

    public HomeConfigApi setId(String id) {
        this.id = id;
        return this;
    }

    public HomeConfigApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/index/config";
    }
}
