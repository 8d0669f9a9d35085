/*
 * Logs in with phone and password at v1/user/password-login. getApi is placed above the fields,
 * and each setter returns this so calls chain.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 手机号 + 密码登录，返回 LoginApi.Bean
 */
public final class PasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/user/password-login";
    }

    private String phone;
    private String password;

    public PasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
