/*
 * Lets the signed-in user bind a new phone number by requesting a verification code and then
 * submitting it with the code. initView wires the views and three text watchers: the phone watcher
 * enables the send button and sets isPhoneEffective, and the code watcher sets isCodeEffective.
 * Both then call loginBtnChangeStatus, which marks the submit row selected only when both flags
 * are true. Clicking send runs getCode and clicking the submit row runs commitPhone, each with
 * spaces stripped from the typed number. initData shows the stored number masked, and onDestroy
 * removes the watchers.
 */
package mall.orange.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.mine.other.PhoneTextWatcher;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.RegexUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.VerifyCodeTextView;

import okhttp3.Call;

public class PhoneChangeActivity extends AppActivity {

    private TitleBar mToolbar;
    private ShapeTextView mTvPhoneTitle;
    private TextView mTvPhoneTitleOld;
    private TextView mTvPhone;
    private ShapeLinearLayout mLlEdtPhone;
    private EditWithClearWidget mEdtPhone;
    private ShapeLinearLayout mLlCode;
    private EditWithClearWidget mEdtCode;
    private VerifyCodeTextView mTvSend;

    /**
     * Written only by phoneTextWatcher2 and read by loginBtnChangeStatus.
     */
    private boolean isPhoneEffective;
    /**
     * Written only by codeTextWatcher; true while the trimmed code input is non-empty.
     */
    private boolean isCodeEffective;
    private ShapeLinearLayout mLlPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pphone_change;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mTvPhoneTitle = findViewById(R.id.tv_phone_title);
        mTvPhoneTitleOld = findViewById(R.id.tv_phone_title_old);
        mTvPhone = findViewById(R.id.tv_phone);
        mLlEdtPhone = findViewById(R.id.ll_edt_phone);
        mEdtPhone = findViewById(R.id.edt_phone);
        mLlCode = findViewById(R.id.ll_code);
        mEdtCode = findViewById(R.id.edt_code);
        mTvSend = findViewById(R.id.tv_send);
        mLlPhone = findViewById(R.id.ll_phone);
        // Taps on the send button and the submit row both go to onClick, which tells them apart by
        // identity.
        setOnClickListener(mTvSend,mLlPhone);

        // The watchers are kept in fields so onDestroy can remove the exact instances registered
        // here.
        phoneTextWatcher = new PhoneTextWatcher(mEdtPhone);
        mEdtPhone.addTextChangedListener(phoneTextWatcher);
        mEdtPhone.addTextChangedListener(phoneTextWatcher2);
        mEdtCode.addTextChangedListener(codeTextWatcher);
    }

    @Override
    protected void initData() {
        // The masked form keeps the first three and last four characters, e.g. "13812345678"
        // becomes "138****5678". A non-empty value shorter than 11 characters makes substring
        // throw, and an empty or missing value leaves the text view unchanged.
        String phone = MMKV.defaultMMKV().decodeString("user_phone");
        StringBuffer phone1 = new StringBuffer();
        if (!TextUtils.isEmpty(phone))
            mTvPhone.setText(phone1.append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11)).toString());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvSend) {
            // Spaces are removed so only the digits are sent to the API.
            getCode(mEdtPhone.getText().toString().replaceAll(" ", ""));
        } else if (view == mLlPhone) {
            commitPhone(mEdtPhone.getText().toString().replaceAll(" ", ""));
        }
    }

    /**
     * Sends VerifyCodeApi with the stored user id, the typed code, the new number and type 5. It
     * runs on every tap of the row, because the selected state set by loginBtnChangeStatus does
     * not block the click.
     */
    private void commitPhone(String replaceAll) {
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new VerifyCodeApi()
                        .setUid(String.valueOf(MMKV.defaultMMKV().decodeInt("user_id")))
                        .setCode(mEdtCode.getText().toString())
                        .setPhone(replaceAll)
                        .setType(5)
                )
                .request(new OnHttpListener<HttpData<LoginApi.Bean>>() {

                    // Left empty; the result is handled in the two-argument overload below, which
                    // this listener also overrides.
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {

                    }

                    @Override
                    public void onStart(Call call) {
                        // The progress dialog is shown when the call starts and hidden in onEnd.
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result, boolean changed) {
                        // On success the screen is closed and AccountManager.logout is called.
                        // When the server rejects the request, its message is shown and the screen
                        // stays open.
                        if (result.isRequestSucceed()) {
                            onBackPressed();
                            AccountManager.logout();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Requests a code for the given number with type 5, the same type that commitPhone sends.
     */
    private void getCode(String phone) {


        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new GetCodeApi()
                        .setPhone(phone)
                        .setType(5)
                )
                .request(new OnHttpListener<HttpData<GetCodeApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<GetCodeApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            try {
                                ToastUtils.show(getString(R.string.common_code_send_hint));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }

                        // The countdown starts only when the server accepts the request, so a
                        // rejected or failed send leaves the button available to tap again.
                        if (result.isRequestSucceed()) {
                            mTvSend.startCountDown();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network or parsing failures show the exception message, and no countdown
                        // starts.
                        ToastUtils.show(e.getMessage());

                    }
                });

    }

    /**
     * Validates the number with spaces removed after every edit.
     */
    private TextWatcher phoneTextWatcher2 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 判断是否是合法的电话号码
            if (RegexUtils.isMobileSimple(s.toString().trim().replaceAll(" ", ""))) {

                // When the number is valid, the button is enabled and the flag set only if the
                // button is currently disabled.
                if (!mTvSend.isEnabled()) {
                    mTvSend.enableClick(true);
                    isPhoneEffective = true;
                }

            } else {
                // When the number is invalid, the button is always disabled and the flag cleared.
                mTvSend.enableClick(false);
                isPhoneEffective = false;

            }
            loginBtnChangeStatus();
        }
    };

    private PhoneTextWatcher phoneTextWatcher;


    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            // The length check adds nothing beyond the non-empty test, so any non-blank input
            // counts. For example, "  " trims to "" and clears the flag.
            if (!TextUtils.isEmpty(str) && str.length() >= 1) {
                isCodeEffective = true;
            } else {
                isCodeEffective = false;
            }
            loginBtnChangeStatus();
        }
    };


    /**
     * Recomputed after every edit of either field; the row is selected only while both flags are
     * true.
     */
    private void loginBtnChangeStatus() {
        boolean loginStatus = false;
        if (isCodeEffective && isPhoneEffective) {
            loginStatus = true;
        }
        mLlPhone.setSelected(loginStatus);
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached before super.onDestroy, using the instances stored in initView.
        mEdtPhone.removeTextChangedListener(phoneTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher2);
        mEdtCode.removeTextChangedListener(codeTextWatcher);
        super.onDestroy();
    }
}
