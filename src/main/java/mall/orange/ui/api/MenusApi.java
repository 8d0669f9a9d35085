/*
 * Asks for a menu configuration by type string; the type is set through a chained setter, and no
 * response bean is declared here.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 菜单配置（如“我的”页的服务入口），返回原始 JSON：data 为 [{name, key}]
 */
public class MenusApi implements IRequestApi {
    private String type;//my: 我的页面

    public MenusApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/index/menus";
    }
}
