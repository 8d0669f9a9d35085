/*
 * Binds a phone number by SMS code: the number and code fields each have a watcher that updates a
 * validity flag and the button's selected state, the send button requests a code with type 2, and
 * the main button submits number, code and the injected uid. A successful bind either just closes
 * the screen or, when a token was passed in, completes a login by setting the Authorization
 * header, saving the account to MMKV, posting events that close the other login screens and
 * announce success, and possibly opening password setup.
 */
package mall.orange.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.MinePath;
import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.mine.other.PhoneTextWatcher;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.RegexUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.VerifyCodeTextView;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends AppActivity {

    private TitleBar mTitleBar;
    private ImageView mIvLogo;
    private TextView mTvContentTitle;
    private EditWithClearWidget mEdtPhone;
    private View mSplitPhone;
    private LinearLayout mLlCode;
    private EditWithClearWidget mEdtCode;
    private VerifyCodeTextView mTvSend;
    private View mSplitCode;
    private ShapeButton mLlPhone;// 登录
    private PhoneTextWatcher phoneTextWatcher;
    /**
     * Both flags must be true for the submit button to show as selected; they are written only by
     * the text watchers.
     */
    private boolean isPhoneEffective;
    private boolean isCodeEffective;
    /**
     * Sent as the uid of the bind request.
     */
    @Autowired
    String uid;
    /**
     * Only checked for emptiness: empty or absent means success simply finishes, otherwise the
     * returned login data is applied.
     */
    @Autowired
    String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mIvLogo = (ImageView) findViewById(R.id.ivLogo);
        mTvContentTitle = (TextView) findViewById(R.id.tvContentTitle);
        mEdtPhone = (EditWithClearWidget) findViewById(R.id.edt_phone);
        mSplitPhone = findViewById(R.id.splitPhone);
        mLlCode = (LinearLayout) findViewById(R.id.ll_code);
        mEdtCode = (EditWithClearWidget) findViewById(R.id.edt_code);
        mTvSend = (VerifyCodeTextView) findViewById(R.id.tv_send);
        mSplitCode = findViewById(R.id.splitCode);
        mLlPhone = (ShapeButton) findViewById(R.id.ll_phone);

        setOnClickListener(mLlPhone,mTvSend);
        phoneTextWatcher = new PhoneTextWatcher(mEdtPhone);
        // Two watchers on the phone field: the PhoneTextWatcher is added first, then
        // phoneTextWatcher2, which validates the number with spaces removed.
        mEdtPhone.addTextChangedListener(phoneTextWatcher);
        mEdtPhone.addTextChangedListener(phoneTextWatcher2);
        mEdtCode.addTextChangedListener(codeTextWatcher);
    }

    @Override
    protected void initData() {

    }

    /**
     * Detaches the three watchers registered in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEdtPhone.removeTextChangedListener(phoneTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher2);
        mEdtCode.removeTextChangedListener(codeTextWatcher);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvSend) {
            // Spaces are stripped so the API receives the number without them.
            String phoneStr = mEdtPhone.getText().toString().replaceAll(" ", "");
            getCode(phoneStr);
        } else if (v == mLlPhone) {
            String text = mEdtPhone.getText().toString();
            String replaceAll = text.replaceAll(" ", "");
            // The code is sent exactly as typed, without trimming.
            String trim = mEdtCode.getText().toString();
            bindPhone(trim, replaceAll);
        }

    }


    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // Requests a code with type 2, the same type bindPhone sends.
        EasyHttp.get(this)
                .api(new GetCodeApi().setPhone(phone).setType(2))
                .request(new HttpCallback<HttpData<GetCodeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetCodeApi.Bean> result, boolean cache) {
                        // The countdown starts on any response that reaches onSucceed, including
                        // one the server marks as failed.
                        mTvSend.startCountDown();
                        if (result.isRequestSucceed()) {
                            try {
                                ToastUtils.show(getString(R.string.common_code_send_hint));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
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
     * 绑定手机号
     */
    private void bindPhone(String code, String phone) {
        // Sends the code with GET, together with uid, phone and type 2; the response carries login
        // data, used only when token is non-empty.
        EasyHttp.get(this)
                .api(new VerifyCodeApi().setUid(uid).setCode(code).setPhone(phone).setType(2))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result, boolean cache) {

                        if (result.isRequestSucceed()) {
                            if (TextUtils.isEmpty(token)) {
                                // Without a token the bind is the whole task, so nothing is stored
                                // and the screen closes.
                                finish();
                            } else {
                                // The header is set on the global EasyHttp config, so every later
                                // request from the app carries this access token.
                                LoginApi.Bean loginBean = result.getData();
                                //添加AccessToken
                                EasyConfig.getInstance().addHeader("Authorization", "Bearer " + loginBean.getAccess_token());

                                // Posts the three login_close actions so any screen listening for
                                // them can react before this one finishes.
                                EventBus.getDefault().post(new MessageEvent<>("login_close_wx", ""));
                                EventBus.getDefault().post(new MessageEvent<>("login_close_code", ""));
                                EventBus.getDefault().post(new MessageEvent<>("login_close_password", ""));
                                // Both branches save the same three MMKV keys and post
                                // "login_success"; is_pwd 0 additionally opens the password setup
                                // route.
                                if (loginBean.getIs_pwd() == 0) {
                                    MMKV.defaultMMKV().encode("access_token", loginBean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", loginBean.getId());
                                    ARouter.getInstance().build(MinePath.LOGIN_SETTING_PASSWORD).navigation();
                                    MMKV.defaultMMKV().encode("user_type", loginBean.getType());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                } else {
                                    MMKV.defaultMMKV().encode("access_token", loginBean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", loginBean.getId());
                                    MMKV.defaultMMKV().encode("user_type", loginBean.getType());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                }
                            }

                        } else {
                            // A rejected bind shows the server message and leaves the screen open
                            // for another try.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }

                });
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
            // Spaces are removed before matching, so a number shown with separators still
            // validates.
            String phone = s.toString().trim().replaceAll(" ", "");
            // 手机号格式有效时才允许发送验证码
            if (RegexUtils.isMobileSimple(phone)) {
                // isPhoneEffective is set true only when this call enables the button; if it is
                // already enabled the flag keeps its previous value.
                if (!mTvSend.isEnabled()) {
                    mTvSend.enableClick(true);
                    isPhoneEffective = true;
                }
            } else {
                // An invalid number disables sending and clears the flag every time.
                mTvSend.enableClick(false);
                isPhoneEffective = false;
            }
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
            String code = s.toString().trim();
            // Any non-empty code after trimming counts as valid; its length is not checked beyond
            // one character.
            if (TextUtils.isEmpty(code) || code.length() < 1) {
                isCodeEffective = false;
            } else {
                isCodeEffective = true;
            }
            loginBtnChangeStatus();
        }
    };

    private void loginBtnChangeStatus() {
        // Only the selected state changes; onClick submits whatever is entered regardless of these
        // flags.
        mLlPhone.setSelected(isPhoneEffective && isCodeEffective);
    }


}
