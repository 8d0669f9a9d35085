/*
 * Checks an SMS code for the stored phone number before logging the account out. initData reads
 * the phone from MMKV and shows it masked. The send button requests a code through GetCodeApi and
 * starts the countdown once the server accepts. The right button sends the typed code, the stored
 * user id and the phone through VerifyCodeApi; on success AccountManager.logout runs and the
 * screen closes. The phone field is filled in initData and reused by both requests.
 */
package mall.orange.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.VerifyCodeTextView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 校验验证码
 */
public class LoginOut3Activity extends AppActivity {

    private TitleBar mTitleBar;
    private TextView mTvPhoneTitle;
    private TextView mTvPhone;
    private LinearLayout mLlCode;
    private EditWithClearWidget mEdtCode;
    private VerifyCodeTextView mTvSend;
    private View mSplitCode;
    private LinearLayout mLayoutBottom;
    private ShapeButton mTvLeft;
    private ShapeButton mTvRight;
    private View mLayoutFail;
    private View mLayoutInfo;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_out3;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvPhoneTitle = findViewById(R.id.tv_phone_title);
        mTvPhone = findViewById(R.id.tv_phone);
        mLlCode = findViewById(R.id.ll_code);
        mEdtCode = findViewById(R.id.edt_code);
        mTvSend = findViewById(R.id.tv_send);
        mSplitCode = findViewById(R.id.split_code);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
        mLayoutFail = findViewById(R.id.layout_fail);
        mLayoutInfo = findViewById(R.id.layout_info);
        setOnClickListener(mTvLeft, mTvSend, mTvRight);
    }

    @Override
    protected void initData() {
        // decodeString gives null when nothing is stored. TextUtils.isEmpty treats null and ""
        // alike, so the label keeps its layout text and a null phone is passed to both requests.
        phone = MMKV.defaultMMKV().decodeString("user_phone");
        StringBuffer s = new StringBuffer();
        if (!TextUtils.isEmpty(phone)) {
            // The phone must be at least 11 characters, or substring throws. Characters 0–2 and
            // 7–10 are kept and 3–6 are masked, e.g. "12345678901" becomes "123****8901".
            StringBuffer stringBuffer = s.append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11));
            mTvPhone.setText(stringBuffer.toString());
        }

        mTvSend.enableClick(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each of the three buttons has its own action: send a code, post the "home_index" event,
        // or submit the code.
        if (view == mTvSend) {
            getCode();
        } else if (view == mTvLeft) {
            EventBus.getDefault().post(new MessageEvent("home_index", 0));
        } else if (view == mTvRight) {
            // Only emptiness is checked here; the code's length and format are left to the server.
            if (!TextUtils.isEmpty(mEdtCode.getText().toString())) {
                logout();
            } else {
                ToastUtils.show("请填写验证码");
            }
        }
    }

    /**
     * 注销
     */
    private void logout() {
        // MMKV's decodeInt yields 0 when no id is stored, and that 0 is sent as the uid.
        int id = MMKV.defaultMMKV().decodeInt("user_id");
        VerifyCodeApi verifyCodeApi = new VerifyCodeApi()
                .setUid(String.valueOf(id))
                .setCode(mEdtCode.getText().toString())
                .setPhone(phone)
                .setType(6);
        // The request is started with the application lifecycle rather than this activity.
        EasyHttp.get(ApplicationLifecycle.getInstance()).api(verifyCodeApi)
                .request(new OnHttpListener<HttpData<LoginApi.Bean>>() {
                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {
                        // A reply can arrive yet report failure; then only the server message is
                        // shown and the screen stays open.
                        if (result.isRequestSucceed()) {
                            AccountManager.logout();
                            LoginOut3Activity.this.finish();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On a transport failure no toast is shown. The info panel is swapped for
                        // the failure panel instead.
                        mLayoutFail.setVisibility(View.VISIBLE);
                        mLayoutInfo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new GetCodeApi().setPhone(phone).setType(6))

                .request(new OnHttpListener<HttpData<GetCodeApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<GetCodeApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            try {
                                // getString is wrapped so that an exception at this point only
                                // logs and does not stop the countdown below.
                                ToastUtils.show(getString(R.string.common_code_send_hint));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }

                        // The countdown starts only when the server accepted the send, so the user
                        // can retry at once after a rejection.
                        if (result.isRequestSucceed()) {
                            mTvSend.startCountDown();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

}
