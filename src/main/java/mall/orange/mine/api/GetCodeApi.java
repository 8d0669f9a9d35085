package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 发送短信验证码
 * type: 1 登录, 2 绑定手机号, 5 更换手机号, 6 注销账户
 */
public final class GetCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/sms/send-code";
    }

    private String phone;
    private int type;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public GetCodeApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The answer carries no fields that the callers read.
     */
    public final static class Bean {
    }
}
