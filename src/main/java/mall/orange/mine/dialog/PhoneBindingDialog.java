/*
 * Shows a phone-binding dialog that cannot be cancelled: the user requests a verification code for
 * a phone number, then submits the code to bind it. Both requests run through EasyHttp tied to the
 * hosting Activity and report errors as toasts. setPhoneBindingData should be called before the
 * user submits, since uid is sent with the bind request and token decides what happens on success.
 * On success with a token, the code sets the auth header, posts events, saves the login state in
 * MMKV and dismisses the dialog. Without a token it only dismisses.
 */
package mall.orange.mine.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.VerifyCodeTextView;

import org.greenrobot.eventbus.EventBus;

public class PhoneBindingDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        /**
         * Kept so requests can bind to an Activity lifecycle. The context must be an Activity, or
         * the cast fails when a request is made.
         */
        private Context mContext;
        private TextView mTvTitle;
        private ImageView mIconClose;
        private ShapeTextView mTvPhoneTitle;
        private ShapeLinearLayout mLlEdtPhone;
        private EditWithClearWidget mEdtPhone;
        private ShapeLinearLayout mLlCode;
        private EditWithClearWidget mEdtCode;
        private VerifyCodeTextView mTvSend;
        /**
         * Acts as the submit control for binding.
         */
        private ShapeLinearLayout mLlPhone;


        /**
         * Sent with the bind request. It stays null until setPhoneBindingData is called.
         */
        private String uid;

        /**
         * Only checked for emptiness to choose the success path; its value is never sent.
         */
        private String token;

        public Builder(Context context) {
            super(context);
            mContext = context;
            setContentView(R.layout.mine_dialog_phone_binding);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.icon_close);
            mTvPhoneTitle = findViewById(R.id.tv_phone_title);
            mLlEdtPhone = findViewById(R.id.ll_edt_phone);
            mEdtPhone = findViewById(R.id.edt_phone);
            mLlCode = findViewById(R.id.ll_code);
            mEdtCode = findViewById(R.id.edt_code);
            mTvSend = findViewById(R.id.tv_send);
            mLlPhone = findViewById(R.id.ll_phone);

            setOnClickListener(mLlPhone, mIconClose);

            mTvSend.setOnSendClickListener(view -> {
                // Spaces are stripped before sending, e.g. "123 4567 8901" becomes "12345678901".
                getCode(mEdtPhone.getText().toString().replaceAll(" ", ""));
            });
            mTvSend.enableClick(true);
            // Back and outside taps cannot close the dialog, so only the close icon or a
            // successful bind dismisses it.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == mLlPhone) {
                String toString = mEdtPhone.getText().toString();
                // Sends the typed code as is and the phone number with its spaces removed.
                bindPhone(mEdtCode.getText().toString(), toString.replaceAll(" ", ""));
            } else if (view == mIconClose) {
                // Posts the "home_index" event with value 0 before closing.
                EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
                dismiss();
            }
        }

        /**--- 获取验证码 ---**/
        private void getCode(String phone) {
            ((GetRequest) EasyHttp.get(new ActivityLifecycle((Activity) mContext))
                    .api(new GetCodeApi().setPhone(phone).setType(2))).request(new OnHttpListener<HttpData<GetCodeApi.Bean>>() {
                @Override
                public void onSucceed(HttpData<GetCodeApi.Bean> result) {
                    // The countdown starts on any server response, even a rejection. Only a
                    // transport failure in onFail leaves the send button without a countdown.
                    mTvSend.startCountDown();
                    if (result.isRequestSucceed()) {
                        // Any exception from building or showing the hint is caught and printed,
                        // so it cannot escape the callback.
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
                    ToastUtils.show(e.getMessage());
                }
            });
        }


        /**
         * Sends uid, code and phone with type 2 and expects login data back.
         */
        private void bindPhone(String code, String phone) {
            ((GetRequest) EasyHttp.get(new ActivityLifecycle((Activity) mContext))
                    .api(new VerifyCodeApi()
                            .setUid(uid)
                            .setCode(code)
                            .setPhone(phone)
                            .setType(2)
                    )).request(new OnHttpListener<HttpData<LoginApi.Bean>>() {
                @Override
                public void onSucceed(HttpData<LoginApi.Bean> result) {
                    if (result.isRequestSucceed()) {
                        //有token时保存登录信息，否则直接关闭
                        if (TextUtils.isEmpty(token)) {
                            // With no token, a successful bind just closes the dialog, and no
                            // header or MMKV entries are written.
                            dismiss();
                        } else {
                            // The header is added to the global EasyHttp config, so later requests
                            // carry the new bearer token.
                            LoginApi.Bean bean = result.getData();
                            //设置请求头
                            EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());

                            //关闭登录页面
                            EventBus.getDefault().post(new MessageEvent<>("login_close_wx", ""));
                            // Together with the previous line, three events are posted for the
                            // login screens to close.
                            EventBus.getDefault().post(new MessageEvent<>("login_close_code", ""));
                            EventBus.getDefault().post(new MessageEvent<>("login_close_password", ""));
                            // is_pwd 0 sends the user to the set-password route. Both branches
                            // store access_token, user_id and user_type, post "login_success" and
                            // dismiss. Here user_type is written after navigation starts.
                            if (bean.getIs_pwd() == 0) {
                                MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                MMKV.defaultMMKV().encode("user_id", bean.getId());
                                ARouter.getInstance()
                                        .build("/mine/login/setting_pwd")
                                        .navigation();
                                MMKV.defaultMMKV().encode("user_type", bean.getType());
                                EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                dismiss();

                            } else {//已经设置了密码
                                MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                MMKV.defaultMMKV().encode("user_id", bean.getId());
                                MMKV.defaultMMKV().encode("user_type", bean.getType());
                                EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                dismiss();

                            }
                        }
                    } else {
                        // A rejected bind keeps the dialog open and shows the server's message.
                        ToastUtils.show(result.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            });
        }

        /**
         * Call this before the user submits. Leaving token empty makes a successful bind only
         * close the dialog.
         */
        public Builder setPhoneBindingData(String uid, String token) {
            this.uid = uid;
            this.token = token;
            return this;
        }

    }
}
