/*
 * Runs the SMS-code login screen, with WeChat sign-in offered as a second route. Two text watchers
 * check the phone number and the code and set two flags; those flags enable the send-code view and
 * drive the login button's selected state. Both login routes only run once the protocol box is
 * checked. The is_wx, is_pwd and is_bind_phone fields of the response decide the next step: bind
 * WeChat, bind a phone, set a password, or finish logging in. Finishing a login adds the bearer
 * token as an Authorization header, saves the token, user id and user type in MMKV, posts
 * "login_success" and closes the screen.
 */
package mall.orange.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.mine.other.PhoneTextWatcher;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.RegexUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.ProtocolView;
import mall.orange.ui.widget.VerifyCodeTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc 手机号验证码登录
 */
public class LoginPhoneActivity extends AppActivity {

    private EditWithClearWidget mEdtPhone, mEdtCode;
    private VerifyCodeTextView mTvSend;
    private ShapeButton mLlPhone;
    private ProtocolView mProtocolView;
    private LinearLayout mLlWx;
    /**
     * Kept as a field so that onDestroy can remove the same instance it added.
     */
    private PhoneTextWatcher phoneTextWatcher;

    /**
     * Set only by phoneTextWatcher2 and codeTextWatcher, and read only by loginBtnChangeStatus;
     * onClick does not check them.
     */
    private boolean isPhoneEffective, isCodeEffective;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initView() {
        mEdtPhone = findViewById(R.id.edt_phone);
        mEdtCode = findViewById(R.id.edt_code);
        mTvSend = findViewById(R.id.tv_send);
        mLlPhone = findViewById(R.id.ll_phone);
        mProtocolView = findViewById(R.id.protocol);
        mLlWx = findViewById(R.id.ll_wx);

        setOnClickListener(mLlPhone, mTvSend, mLlWx);

        // When the countdown ends, the send view is re-enabled only if the phone field still holds
        // a valid number. Otherwise it stays disabled until phoneTextWatcher2 sees a valid number.
        mTvSend.setOnTimeEndListener(new VerifyCodeTextView.OnTimeEndListener() {
            @Override
            public void onTimeEnd(VerifyCodeTextView verifyCodeTextView) {
                // Spaces are stripped before the regex check, so input such as "123 4567 8901" is
                // tested as "12345678901".
                if (RegexUtils.isMobileSimple(mEdtPhone.getText().toString().replaceAll(" ", ""))) {
                    verifyCodeTextView.enableClick(true);
                }
            }
        });

        phoneTextWatcher = new PhoneTextWatcher(mEdtPhone);
        mEdtPhone.addTextChangedListener(phoneTextWatcher);

        // phoneTextWatcher2 and codeTextWatcher are field initializers, so they are already built
        // by the time initView registers them.
        mEdtPhone.addTextChangedListener(phoneTextWatcher2);
        mEdtCode.addTextChangedListener(codeTextWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all three watchers that initView added, so none of them fires on a destroyed
        // screen.
        mEdtPhone.removeTextChangedListener(phoneTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher2);
        mEdtCode.removeTextChangedListener(codeTextWatcher);
    }

    @Override
    protected void initData() {
        mProtocolView.setProtocolDataByPosition("login_page");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvSend) {
            // Any spaces in the field are removed before the number goes to the code request.
            String phone = mEdtPhone.getText().toString().replaceAll(" ", "");
            getCode(phone);
        } else if (view == mLlPhone) {
            // Both login routes are blocked by a toast until the protocol box is checked; the
            // phone and code flags are not consulted here.
            if (mProtocolView.isCheckedProtocol()) {
                String phone = mEdtPhone.getText().toString();
                String code = mEdtCode.getText().toString();
                // Only the phone has its spaces removed; the code is sent exactly as typed.
                loginPhone(phone.replaceAll(" ", ""), code);
            } else {
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }
        } else if (view == mLlWx) {
            if (mProtocolView.isCheckedProtocol()) {
                getWxCode();
            } else {
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }

        }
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
                .request(new HttpCallback<HttpData<GetCodeApi.Bean>>(LoginPhoneActivity.this) {
                    @Override
                    public void onSucceed(HttpData<GetCodeApi.Bean> data, boolean isCache) {
                        super.onSucceed(data, isCache);
                        // The countdown starts on any HTTP response, even one whose business
                        // result failed. It does not start on a network failure, so the user can
                        // tap send again straight away in that case.
                        mTvSend.startCountDown();
                        if (data.isRequestSucceed()) {
                            // Guards the string lookup and toast so that an exception thrown
                            // inside the callback is only printed.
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
     * Verifies the code by GET with type 1 and parses the reply as a LoginApi.Bean.
     */
    private void loginPhone(String phone, String code) {
        EasyHttp.get(this)
                .api(new VerifyCodeApi()
                        .setType(1)
                        .setPhone(phone)
                        .setCode(code)
                )
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(LoginPhoneActivity.this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data, boolean isCache) {
                        if (data.isRequestSucceed()) {
                            LoginApi.Bean bean = data.getData();
                            // Posted before any branch runs; LoginWxActivity finishes when it
                            // receives this action.
                            EventBus.getDefault().post(new MessageEvent<>("login_close_wx", ""));
                            // An is_wx of 0 sends the user to the bind-WeChat route with the
                            // stripped phone number. Nothing is stored, and this screen stays
                            // open.
                            if (bean.getIs_wx() == 0) {
                                ARouter.getInstance().build("/mine/login/bind_wx")
                                        .withString("phone", phone)
                                        .navigation();
                            } else {
                                // The header and token are set before navigating, so the password
                                // screen can already make authorised requests. user_type is saved
                                // just after navigation is issued, but still in the same callback.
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
                            // A business-level failure shows the server's message and leaves the
                            // fields as they are.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A network or parse failure shows the exception message after the base
                        // callback has run.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Starts WeChat sign-in. A returned code is passed to wxLogin, and a failure text is shown as
     * a toast.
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
                            // An is_bind_phone of 0 routes to the bind-phone screen. It passes the
                            // id as a string, is_pwd as an int and the raw token. Nothing is
                            // stored locally.
                            if (bean.getIs_bind_phone() == 0) {//判断绑定手机号
                                ARouter.getInstance().build("/mine/login/bind_phone")
                                        .withString("uid", String.valueOf(bean.getId()))
                                        .withInt("isPwd", bean.getIs_pwd())
                                        .withString("token",bean.getAccess_token())
                                        .navigation();
                            } else {
                                // This branch sets the header and stores all three keys, without
                                // posting login_close_wx or finishing. The branch below stores all
                                // three keys and finishes.
                                if (bean.getIs_pwd() == 0) {
                                    //没设置过登录密码 - 去设置
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());
                                    ARouter.getInstance().build("/mine/login/setting_pwd").navigation();
                                    MMKV.defaultMMKV().encode("user_type",bean.getType());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                } else {
                                    // Posts the same close action as the phone route, so the
                                    // WeChat screen closes before this one finishes.
                                    EventBus.getDefault().post(new MessageEvent<>("login_close_wx", ""));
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

                    // Only the base callback runs here; this route adds no toast of its own.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * The button is selected only when both flags are true. For example, a valid phone with an
     * empty code gives false.
     */
    private void loginBtnChangeStatus() {
        mLlPhone.setSelected(isCodeEffective && isPhoneEffective);
    }

    private TextWatcher phoneTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trims the text and removes the spaces inside it, so the regex sees digits only.
            String tempString = s.toString().trim().replaceAll(" ", "");

            if (RegexUtils.isMobileSimple(tempString)) {
                // isPhoneEffective becomes true only when this branch finds the send view
                // disabled. If the view is already enabled, the flag keeps its previous value.
                if (!mTvSend.isEnabled()) {
                    mTvSend.enableClick(true);
                    isPhoneEffective = true;
                }
            } else {
                // Any invalid number disables sending and clears the flag, even while a countdown
                // is running.
                mTvSend.enableClick(false);
                isPhoneEffective = false;
            }
            // Re-evaluated on every edit, so the button follows the latest state of both fields.
            loginBtnChangeStatus();
        }
    };

    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed first, so a code made only of spaces counts as empty and clears the flag.
            String code = s.toString().trim();
            if (!TextUtils.isEmpty(code) && code.length() >= 1) {
                isCodeEffective = true;
            } else {
                isCodeEffective = false;
            }
            loginBtnChangeStatus();
        }
    };

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Closes this screen when another part of the app posts "login_close_code".
        if ("login_close_code".equals(messageEvent.getAction())) {
            finish();
        }
    }
}
