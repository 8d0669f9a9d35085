/*
 * Runs the WeChat login screen, which also holds phone and SMS-code fields for a second route. The
 * send view is enabled at start and handled by its own send listener; three other views go through
 * onClick. Both login routes follow the same response branching as the phone-code screen. When the
 * WeChat account has no phone bound, a bottom PhoneBindingDialog is shown instead of navigating.
 * Closing or going back posts "home_index" with 0, and every onStop sets invalidation_login to
 * true in MMKV.
 */
package mall.orange.mine.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.mine.dialog.PhoneBindingDialog;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.ProtocolView;
import mall.orange.ui.widget.VerifyCodeTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc 微信登录
 */
public class LoginWxActivity extends AppActivity {
    private ImageView mIvLogo,mIvClose;
    private TextView mTvContentTitle, mTvInfo;
    private ShapeLinearLayout mLlEdtPhone,mLlCode,mLlWx,mLlPhone;
    private EditWithClearWidget mEdtPhone, mEdtCode;
    private VerifyCodeTextView mTvSend;
    private ProtocolView mProtocol;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_wx;
    }

    @Override
    protected void initView() {
        mIvLogo = findViewById(R.id.ivLogo);
        mTvContentTitle = findViewById(R.id.tvContentTitle);
        mTvInfo = findViewById(R.id.tvInfo);
        mIvClose = findViewById(R.id.ivClose);
        mLlEdtPhone = findViewById(R.id.ll_edt_phone);
        mEdtPhone = findViewById(R.id.edt_phone);
        mLlCode = findViewById(R.id.ll_code);
        mEdtCode = findViewById(R.id.edt_code);
        mTvSend = findViewById(R.id.tv_send);
        mLlWx = findViewById(R.id.ll_wx);
        mLlPhone = findViewById(R.id.ll_phone);
        mProtocol = findViewById(R.id.protocol);

        // Only the WeChat button, the phone login button and the close icon are routed to onClick.
        setOnClickListener(mLlWx,mLlPhone,mIvClose);
        //发送验证码
        mTvSend.enableClick(true);
        // The phone number has its spaces removed and goes to getCode. No format check is made
        // first, because sending is enabled from the start.
        mTvSend.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEdtPhone.getText().toString().replaceAll(" ", "");
                getCode(phone);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the protocol text for the "login_page" position, the same key the phone-code
        // screen uses.
        mProtocol.setProtocolDataByPosition("login_page");
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        if (view == mLlPhone){
            //手机号登录
            if (mProtocol.isCheckedProtocol()) {
                String phone = mEdtPhone.getText().toString();
                String code = mEdtCode.getText().toString();
                loginPhone(phone.replaceAll(" ", ""), code);
            } else {
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }
        }else if (view == mLlWx){
            //去调微信登录
            if (mProtocol.isCheckedProtocol()) {
                getWxCode();
            } else {
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }
        }else if (view == mIvClose){
            // Closing posts "home_index" with 0 before finishing, the same event that
            // onBackPressed sends.
            EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
            finish();
        }
    }

    /**
     * Verifies the code by GET with type 1 and parses the reply as a LoginApi.Bean.
     */
    private void loginPhone(String phone, String code) {
        EasyHttp.get(this)
                .api(new VerifyCodeApi()
                        .setType(1)
                        .setPhone(phone)
                        .setCode(code)
                )
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data, boolean isCache) {
                        if (data.isRequestSucceed()) {
                            LoginApi.Bean bean = data.getData();
                            // This activity's own onMessageEvent finishes on this action. So even
                            // the bind-WeChat branch below can close this screen.
                            EventBus.getDefault().post(new MessageEvent<>("login_close_wx", ""));
                            // An is_wx of 0 routes to bind-WeChat with the stripped phone and
                            // stores nothing.
                            if (bean.getIs_wx() == 0) {
                                ARouter.getInstance().build("/mine/login/bind_wx")
                                        .withString("phone", phone)
                                        .navigation();
                            } else {
                                // Credentials are set before the password screen opens, and this
                                // screen then finishes.
                                if (bean.getIs_pwd() == 0) {
                                    //没设置过登录密码 - 去设置
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());
                                    ARouter.getInstance().build("/mine/login/setting_pwd").navigation();
                                    MMKV.defaultMMKV().encode("user_type",bean.getType());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                } else {
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());
                                    MMKV.defaultMMKV().encode("user_type",bean.getType());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                }
                            }

                        } else {
                            // A business failure shows the server message and leaves the fields
                            // untouched.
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

    /**
     * Requests an SMS code as a GET with type 1.
     */
    private void getCode(String phone) {
        EasyHttp.get(this)
                .api(new GetCodeApi()
                        .setPhone(phone)
                        .setType(1)
                )
                .request(new HttpCallback<HttpData<GetCodeApi.Bean>>(LoginWxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<GetCodeApi.Bean> data, boolean isCache) {
                        super.onSucceed(data, isCache);
                        // The countdown starts on any HTTP response, including a business failure;
                        // a network failure leaves the send view ready.
                        mTvSend.startCountDown();
                        if (data.isRequestSucceed()) {
                            try {
                                ToastUtils.show(getString(R.string.common_code_send_hint));
                            } catch (Exception e) {
                                e.printStackTrace();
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

    /**
     * Starts WeChat sign-in. The returned code goes to wxLogin, and a failure text is shown as a
     * toast.
     */
    private void getWxCode() {
        LatteWeChat.getInstance()
                .onSignSuccess(new IWeChatSignInCallback() {
                    @Override
                    public void onSignInSuccess(String s) {
                        wxLogin(s);
                    }

                    @Override
                    public void onSignFail(String fail) {
                        ToastUtils.show(fail);
                    }
                }).signIn();
    }

    /**
     * Exchanges the WeChat code for a session by POST.
     */
    private void wxLogin(String wxCode) {
        EasyHttp.post(this)
                .api(new LoginApi()
                        .setWxCode(wxCode)
                )
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data, boolean isCache) {
                        if (data.isRequestSucceed()) {
                            LoginApi.Bean bean = data.getData();
                            if (bean.getIs_bind_phone() == 0) {//判断绑定手机号
                                // Shows a bottom dialog with the user id as a string and the
                                // token. No credentials are stored here, and the screen stays open
                                // behind the dialog.
                                new PhoneBindingDialog.Builder(getContext())
                                        .setPhoneBindingData(String.valueOf(bean.getId()),bean.getAccess_token())
                                        .setGravity(Gravity.BOTTOM)
                                        .show();
                            } else {
                                // An is_pwd of 0 stores the credentials and opens the password
                                // screen. Unlike the WeChat route on the phone-code screen, this
                                // branch also finishes.
                                if (bean.getIs_pwd() == 0) {
                                    //没设置过登录密码 - 去设置
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());
                                    ARouter.getInstance().build("/mine/login/setting_pwd").navigation();
                                    MMKV.defaultMMKV().encode("user_type",bean.getType());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                } else {
                                    // The full login: header, three MMKV keys, "login_success",
                                    // then finish.
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());
                                    MMKV.defaultMMKV().encode("user_type",bean.getType());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                }
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only the base callback runs; no toast is shown for a failed WeChat login
                        // request.
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Finishes this screen on "login_close_wx", which both phone-code login routes post.
        if ("login_close_wx".equals(messageEvent.getAction())) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Written before super.onStop on every stop. That includes opening another screen or
        // sending the app to the background, not only leaving login.
        MMKV.defaultMMKV().encode("invalidation_login", true);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Posts "home_index" with 0 before the default back handling closes the screen.
        EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
        super.onBackPressed();
    }
}
