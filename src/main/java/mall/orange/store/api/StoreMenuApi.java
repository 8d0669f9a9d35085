/*
 * Requests a menu configuration from v1/index/menus, chosen by the type string, and reads each
 * entry into Bean. Bean is mutable: setUrl and setNumber let a caller swap in a local icon or
 * update the pending count after parsing, without sending a new request.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 菜单配置，type 为 store 时是店长页的工具菜单：data 为 [{key, name, url, tag}]
 */
public class StoreMenuApi implements IRequestApi {

    /**
     * Menu group to fetch. Null leaves it out of the request.
     */
    private String type;

    public StoreMenuApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/index/menus";
    }

    public static class Bean {
        private String key;
        private String name;
        /**
         * 图标：网址，或者本地图标的资源 id
         */
        private String url;
        /**
         * 角标文字
         */
        private String tag;
        /**
         * 待处理数，大于 0 时显示红点
         */
        private int number;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTag() {
            return tag;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
