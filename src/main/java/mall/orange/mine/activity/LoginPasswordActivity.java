/*
 * Handles password login, with WeChat sign-in as a second path. Two watchers track whether the
 * phone matches a mobile pattern and whether the password is non-empty, and their flags together
 * set the login button's selected state. That state is only visual, because onClick checks just
 * the protocol box. Each successful login sets a global Authorization header, stores the token, id
 * and type in MMKV, and posts close events for the other login screens plus "login_success". It
 * can also route to a binding or password-setup screen. A "login_close_password" event closes this
 * screen.
 */
package mall.orange.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.PasswordApi;
import mall.orange.mine.other.PhoneTextWatcher;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.RegexUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.ProtocolView;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 密码登录
 */
public class LoginPasswordActivity extends AppActivity {

    private TitleBar mTitleBar;
    private ImageView mIvLogo;
    private TextView mTvContentTitle;
    private EditWithClearWidget mEdtPhone;
    private View mSplitPhone;
    private EditWithClearWidget mEdtPassword;
    private View mSplitCode;
    private ImageView mIvSwitch;
    private TextView mTvSwitchAccount;
    private ShapeButton mLlPhone;
    private LinearLayout mLlWx;
    private ProtocolView mProtocolView;

    /**
     * Written only by the two watchers and read only in loginBtnChangeStatus.
     */
    private boolean isPhoneEffective;
    private boolean isPasswordEffective;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvLogo = findViewById(R.id.ivLogo);
        mTvContentTitle = findViewById(R.id.tvContentTitle);
        mEdtPhone = findViewById(R.id.edt_phone);
        mSplitPhone = findViewById(R.id.splitPhone);
        mEdtPassword = findViewById(R.id.edt_password);
        mSplitCode = findViewById(R.id.splitCode);
        mIvSwitch = findViewById(R.id.iv_switch);
        mTvSwitchAccount = findViewById(R.id.tv_switch_account);
        mLlPhone = findViewById(R.id.ll_phone);
        mLlWx = findViewById(R.id.ll_wx);
        mProtocolView = findViewById(R.id.protocol);
        setOnClickListener(mLlPhone, mLlWx, mIvSwitch, mTvSwitchAccount);

        // Built here and not as a field initializer, because it needs mEdtPhone. The other two
        // watchers are initializers and exist before initView runs.
        phoneTextWatcher2 = new PhoneTextWatcher(mEdtPhone);
        mEdtPhone.addTextChangedListener(phoneTextWatcher2);
        mEdtPhone.addTextChangedListener(phoneTextWatcher);
        mEdtPassword.addTextChangedListener(passwordTextWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three watchers added in initView are detached again here.
        mEdtPassword.removeTextChangedListener(passwordTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher2);

    }


    @Override
    protected void onStop() {
        // The flag is written each time the screen stops, not just when it closes.
        MMKV.defaultMMKV().encode("invalidation_login", true);
        super.onStop();
    }

    @Override
    protected void initData() {
        mProtocolView.setProtocolDataByPosition("login_page");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mLlPhone) {
            // The protocol box is the only gate. Login runs even if the button is not in its
            // selected state.
            if (mProtocolView.isCheckedProtocol()) {
                String phone = mEdtPhone.getText().toString();
                String password = mEdtPassword.getText().toString();
                // Spaces are stripped before sending, the same way the validation watcher strips
                // them before its check.
                loginPhone(phone.replaceAll(" ", ""), password);
            } else {
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }
        } else if (view == mLlWx) {
            if (mProtocolView.isCheckedProtocol()) {
                getWxCode();
            } else {
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }
        } else if (view == mTvSwitchAccount || view == mIvSwitch) {
            LoginPasswordActivity.this.finish();
        }
    }

    /**
     * 密码登录
     */
    private void loginPhone(String phone, String password) {
        EasyHttp.post(this)
                .api(new PasswordApi()
                        .setPhone(phone)
                        .setPassword(password))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result, boolean cache) {
                        // The header is added before the is_wx branch, so later requests carry the
                        // token even when the user is sent on to WeChat binding.
                        if (result.isRequestSucceed()) {
                            LoginApi.Bean bean = result.getData();

                            EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());

                            // Without a linked WeChat account, only the phone goes to the binding
                            // screen. Nothing is stored in MMKV and this screen stays open.
                            if (bean.getIs_wx() == 0) {
                                ARouter.getInstance().build("/mine/login/bind_wx")
                                        .withString("phone", phone)
                                        .navigation();
                            } else {
                                // These events close the other login screens before the account
                                // data is stored and login_success is posted.
                                EventBus.getDefault().post(new MessageEvent("login_close_wx", ""));
                                EventBus.getDefault().post(new MessageEvent("login_close_code", ""));
                                MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                MMKV.defaultMMKV().encode("user_id", bean.getId());// uid
                                MMKV.defaultMMKV().encode("user_type", bean.getType());// type
                                EventBus.getDefault().post(new MessageEvent("login_success", ""));
                                LoginPasswordActivity.this.finish();
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });

    }

    /**
     * 微信 获取Code
     */
    private void getWxCode() {
        LatteWeChat.getInstance()
                .onSignSuccess(new IWeChatSignInCallback() {
                    @Override
                    public void onSignInSuccess(final String userInfo) {
                        wxLogin(userInfo);
                    }

                    @Override
                    public void onSignFail(String message) {
                        ToastUtils.show(message);
                    }
                })
                .signIn();
    }

    /**
     * 微信登录
     */
    private void wxLogin(String wxCode) {
        EasyHttp.post(this)
                .api(new LoginApi()
                        .setWxCode(wxCode))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result, boolean cache) {
                        // Read before the success check, but used only inside the success branch.
                        LoginApi.Bean bean = result.getData();
                        if (result.isRequestSucceed()) {
                            EventBus.getDefault().post(new MessageEvent("login_close_wx", ""));
                            EventBus.getDefault().post(new MessageEvent("login_close_code", ""));
                            // Three outcomes. Without a bound phone, the user goes to phone
                            // binding with uid, isPwd and token passed along, and no header is
                            // set. With a phone, token, id and type are stored, and without a
                            // password the user goes on to password setup.
                            if (bean.getIs_bind_phone() == 0) {
                                ARouter.getInstance().build("/mine/login/bind_phone")
                                        .withString("uid", String.valueOf(bean.getId()))
                                        .withInt("isPwd", bean.getIs_pwd())
                                        .withString("token", bean.getAccess_token())
                                        .navigation();
                                LoginPasswordActivity.this.finish();
                            } else {
                                if (bean.getIs_pwd() == 0) {
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());// uid
                                    // The setup screen is opened before user_type is stored and
                                    // this screen finishes, so the user moves straight to setting
                                    // a password.
                                    ARouter.getInstance().build("/mine/login/setting_pwd").navigation();
                                    MMKV.defaultMMKV().encode("user_type", bean.getType());// type
                                    EventBus.getDefault().post(new MessageEvent("login_success", ""));
                                    LoginPasswordActivity.this.finish();
                                } else {
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());// uid
                                    MMKV.defaultMMKV().encode("user_type", bean.getType());// type
                                    EventBus.getDefault().post(new MessageEvent("login_success", ""));
                                    LoginPasswordActivity.this.finish();
                                }
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures use only HttpCallback's own handling, with no toast added here.
                        super.onFail(e);
                    }
                });
    }

    /**
     * 改变按钮的可用状态
     */
    private void loginBtnChangeStatus() {
        // Example: a valid phone with an empty password gives false, so the button is not
        // selected.
        mLlPhone.setSelected(isPasswordEffective && isPhoneEffective);
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Spaces are stripped before the regex check, e.g. "123 4567 8901" is tested as
            // "12345678901".
            String phone = editable.toString().trim().replaceAll(" ", "");
            boolean mobileNumber = RegexUtils.isMobileSimple(phone);
            if (mobileNumber) {
                isPhoneEffective = true;
            } else {
                isPhoneEffective = false;
            }
            loginBtnChangeStatus();
        }
    };
    /**
     * Added to the phone field next to phoneTextWatcher, so both see every edit.
     */
    private PhoneTextWatcher phoneTextWatcher2;

    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String password = editable.toString().trim();
            // The text is trimmed first, so a password of only spaces counts as empty.
            if (TextUtils.isEmpty(password) || password.length() < 1) {
                isPasswordEffective = false;
            } else {
                isPasswordEffective = true;
            }
            loginBtnChangeStatus();
        }
    };

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Other events are passed to the base class first and then ignored here.
        if ("login_close_password".equals(event.getAction())) {
            LoginPasswordActivity.this.finish();
        }
    }
}
