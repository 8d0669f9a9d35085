/*
 * Requests the home header; its reply type holds only the user avatar string, which stays null if
 * the key is missing.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页头部的用户头像（未登录为空）
 */
public class HeaderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/header";
    }

    public static class HeaderBean {
        private String useravatar;

        public String getUseravatar() {
            return useravatar;
        }
    }
}
