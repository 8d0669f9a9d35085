/*
 * Sends the SMS code with phone, uid and a type to v1/sms/check-code, where the type selects which
 * action the check completes. All four setters chain.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 校验短信验证码，并完成该类型的操作（登录、绑定、换绑、注销），返回 LoginApi.Bean
 */
public final class VerifyCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/sms/check-code";
    }

    private String uid;
    private String code;
    private String phone;
    /**
     * A plain int, so it is 0 when setType is never called.
     */
    private int type;

    public VerifyCodeApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public VerifyCodeApi setType(int type) {
        this.type = type;
        return this;
    }
}
