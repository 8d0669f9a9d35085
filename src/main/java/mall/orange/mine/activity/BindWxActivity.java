/*
 * Binds a WeChat account to the phone number handed in through ARouter injection, then finishes
 * logging in with the returned token. Tapping the WeChat row starts a WeChat sign-in, and its
 * success callback passes the returned string to bindWx, which posts it together with the phone
 * through LoginApi. On a successful response the token becomes the global Authorization header and
 * is stored in MMKV with the user id and type. Several login screens are told over EventBus to
 * close, and the activity finishes; accounts without a password are first routed to the
 * password-setting page.
 */
package mall.orange.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.LoginApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;

import org.greenrobot.eventbus.EventBus;

public class BindWxActivity extends AppActivity {

    /**
     * Filled by ARouter's Autowired injection from the route's extras and sent unchanged as the
     * phone field of the bind request, so it stays null if the caller did not supply it.
     */
    @Autowired
    String phone;
    private TitleBar mTitleBar;
    private TextView mTvTopTitle;
    private TextView mTvTopSubtitle;
    private ShapeLinearLayout mLlWx;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;//绑定微信
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvTopTitle = findViewById(R.id.tvTopTitle);
        mTvTopSubtitle = findViewById(R.id.tv_top_subtitle);
        mLlWx = findViewById(R.id.ll_wx);
        setOnClickListener(mLlWx);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mLlWx) {
            getWxCode();
        }
    }

    /**
     * Registers the success callback on the LatteWeChat singleton before calling signIn, so the
     * callback is in place when the sign-in result arrives; a failed sign-in does nothing on this
     * screen.
     */
    private void getWxCode() {
        LatteWeChat.getInstance()
                .onSignSuccess(new IWeChatSignInCallback() {
                    @Override
                    public void onSignInSuccess(String userInfo) {
                        bindWx(userInfo);
                    }

                    @Override
                    public void onSignFail(String userInfo) {

                    }
                })
                .signIn();
    }

    /**
     * userInfo is the string delivered by the WeChat sign-in success callback, and it is sent as
     * the WeChat code.
     */
    private void bindWx(String userInfo) {
        EasyHttp.post(this)
                .api(new LoginApi()
                        .setWxCode(userInfo)
                        .setPhone(phone)
                )
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(BindWxActivity.this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data, boolean isCache) {
                        // A transport success can still carry a business failure, which is only
                        // shown as a toast and leaves the screen open.
                        if (data.isRequestSucceed()) {
                            LoginApi.Bean bean = data.getData();
                            // Sets the header on the shared EasyHttp config, so every later
                            // request carries "Bearer " followed by the token.
                            EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                            EventBus.getDefault().post(new MessageEvent("login_close_wx", ""));
                            EventBus.getDefault().post(new MessageEvent("login_close_code", ""));
                            EventBus.getDefault().post(new MessageEvent("login_close_password", ""));
                            // An is_pwd of 0 sends the user to the password-setting route first;
                            // both branches store the same three values, post login_success and
                            // finish.
                            if (bean.getIs_pwd() == 0) {

                                MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                MMKV.defaultMMKV().encode("user_id", bean.getId());
                                ARouter.getInstance().build("/mine/login/setting_pwd").navigation();

                                MMKV.defaultMMKV().encode("user_type", bean.getType());

                                EventBus.getDefault().post(new MessageEvent("login_success", ""));

                                BindWxActivity.this.finish();
                            } else {

                                MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                MMKV.defaultMMKV().encode("user_id", bean.getId());

                                MMKV.defaultMMKV().encode("user_type", bean.getType());

                                EventBus.getDefault().post(new MessageEvent("login_success", ""));

                                BindWxActivity.this.finish();
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
