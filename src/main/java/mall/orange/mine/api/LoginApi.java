/*
 * Describes the request to the v1/third/wx-app-login endpoint and the shape of its answer. A
 * caller fills in the phone and WeChat code through the chained setters, and the http library
 * takes the path from getApi. The reply is read into Bean, which holds the user id, name, access
 * token and binding flags.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取微信登录状态   ---返回用户信息
 */
public final class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/third/wx-app-login";
    }

    //phone
    private String phone;

    private String wxcode;

    /**
     * Each setter returns this, so both values can be set in one chained expression before the
     * request is sent.
     */
    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginApi setWxCode(String wxCode) {
        this.wxcode = wxCode;
        return this;
    }

    public final static class Bean {
        private int id;
        private String username;
        private String access_token;
        private int is_bind_phone;//1已绑定手机号 0未绑定
        private int is_wx;//1已绑定微信 0未绑定
        /**
         * is_pwd and type have no code meanings given here; as Java ints they start at 0 in a new
         * Bean.
         */
        private int is_pwd;
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public int getIs_pwd() {
            return is_pwd;
        }

        public void setIs_pwd(int is_pwd) {
            this.is_pwd = is_pwd;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public int getIs_bind_phone() {
            return is_bind_phone;
        }

        public void setIs_bind_phone(int is_bind_phone) {
            this.is_bind_phone = is_bind_phone;
        }

        public int getIs_wx() {
            return is_wx;
        }

        public void setIs_wx(int is_wx) {
            this.is_wx = is_wx;
        }
    }


}
