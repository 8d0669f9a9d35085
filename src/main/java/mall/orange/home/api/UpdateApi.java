/*
 * Request description for the update check. api_version is the one parameter, set by a chained
 * setter, and getApi names the endpoint. The reply fills Bean, whose fields line up with the
 * setters of AppUpdateDialog.Builder.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 版本更新检查
 */
public class UpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/init/update";
    }

    /** 接口版本 */
    private String api_version;

    public UpdateApi setApi_version(String api_version) {
        this.api_version = api_version;
        return this;
    }

    public static class Bean {
        /** 最新版本的版本号（整数，与 versionCode 比较） */
        private String version_number;
        /** 最新版本的显示名称，如 1.0.5 */
        private String now_version;
        /** 1 强制更新 */
        private int force;
        /**
         * download_url is the package address and market_url is the store page.
         * AppUpdateDialog.Builder uses the market address whenever it is not empty.
         */
        private String download_url;
        private String market_url;
        /** 更新内容 */
        private String content;

        public String getVersion_number() {
            return version_number;
        }

        public String getNow_version() {
            return now_version;
        }

        public int getForce() {
            return force;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getMarket_url() {
            return market_url;
        }

        public String getContent() {
            return content;
        }
    }
}
