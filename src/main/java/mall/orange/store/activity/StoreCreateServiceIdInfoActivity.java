/*
 * Collects identity and contact details for a service order and submits them before the signing
 * step. The api object comes from the route extra; initData copies its non-empty values into the
 * form. getUserInfo then fills the fields api left blank from the server's contact record for the
 * order. Commit copies the form back into api, checks that every field is non-empty, posts it, and
 * on success routes to the signing screen with the same object. The activity closes when a
 * "sign_name_finish" event arrives.
 */
package mall.orange.store.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;

import mall.orange.store.R;
import mall.orange.store.api.StoreCreateServiceApi;
import mall.orange.store.api.StoreServiceUserContactApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;

public class StoreCreateServiceIdInfoActivity extends AppActivity {

    @Autowired(name = "api")
    StoreCreateServiceApi api;

    private TitleBar mToolbar;
    private TextView mTvInfoTitle;
    private TextView mTvRealNameTitle;
    private AppCompatEditText mEdtRealName;
    private View mSplitRealName;
    private TextView mTvCardTypeTitle;
    private TextView mEdtCardType;
    private View mSplitCardType;
    private TextView mTvCardNumberTitle;
    private AppCompatEditText mEdtCardNumber;
    private View mSplitCardNumber;
    private TextView mTvPhoneNumberTitle;
    private AppCompatEditText mEdtPhoneNumber;
    private View mSplitPhoneNumber;
    private TextView mTvLiveAddressTitle;
    private AppCompatEditText mEdtLiveAddress;
    private View mSplitLiveAddress;
    private TextView mTvEmergPeopleTitle;
    private AppCompatEditText mEdtEmergPeople;
    private View mSplitEmergPeople;
    private TextView mTvEmergPhoneTitle;
    private AppCompatEditText mEdtEmergPhone;
    private View mSplitEmergPhone;
    private ShapeButton mBtnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_create_service_id_info;
    }


    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mTvInfoTitle = findViewById(R.id.tv_info_title);
        mTvRealNameTitle = findViewById(R.id.tv_real_name_title);
        mEdtRealName = findViewById(R.id.edt_real_name);
        mSplitRealName = findViewById(R.id.split_real_name);
        mTvCardTypeTitle = findViewById(R.id.tv_card_type_title);
        mEdtCardType = findViewById(R.id.edt_card_type);
        mSplitCardType = findViewById(R.id.split_card_type);
        mTvCardNumberTitle = findViewById(R.id.tv_card_number_title);
        mEdtCardNumber = findViewById(R.id.edt_card_number);
        mSplitCardNumber = findViewById(R.id.split_card_number);
        mTvPhoneNumberTitle = findViewById(R.id.tv_phone_number_title);
        mEdtPhoneNumber = findViewById(R.id.edt_phone_number);
        mSplitPhoneNumber = findViewById(R.id.split_phone_number);
        mTvLiveAddressTitle = findViewById(R.id.tv_live_address_title);
        mEdtLiveAddress = findViewById(R.id.edt_live_address);
        mSplitLiveAddress = findViewById(R.id.split_live_address);
        mTvEmergPeopleTitle = findViewById(R.id.tv_emerg_people_title);
        mEdtEmergPeople = findViewById(R.id.edt_emerg_people);
        mSplitEmergPeople = findViewById(R.id.split_emerg_people);
        mTvEmergPhoneTitle = findViewById(R.id.tv_emerg_phone_title);
        mEdtEmergPhone = findViewById(R.id.edt_emerg_phone);
        mSplitEmergPhone = findViewById(R.id.split_emerg_phone);
        mBtnCommit = findViewById(R.id.btn_commit);
        setOnClickListener(mBtnCommit);
        // The button is enabled from the start; completeness is checked only when commit runs.
        mBtnCommit.setEnabled(true);
    }

    @Override
    protected void initData() {
        // Only non-empty values are copied, so blank fields keep their layout defaults.
        if (!TextUtils.isEmpty(api.getReal_name()))
            mEdtRealName.setText(api.getReal_name());
        if (!TextUtils.isEmpty(api.getId_no()))
            mEdtCardNumber.setText(api.getId_no());
        if (!TextUtils.isEmpty(api.getPhone()))
            mEdtPhoneNumber.setText(api.getPhone());
        if (!TextUtils.isEmpty(api.getEmerg_name()))
            mEdtEmergPeople.setText(api.getEmerg_name());
        if (!TextUtils.isEmpty(api.getEmerg_phone()))
            mEdtEmergPhone.setText(api.getEmerg_phone());
        if (!TextUtils.isEmpty(api.getFull_address()))
            mEdtLiveAddress.setText(api.getFull_address());
        // Runs after the prefill; the response fills only fields whose api value is empty.
        getUserInfo();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mBtnCommit) {
            commit();
        }
    }

    private void commit() {
        // All fields are copied into api before validation, so even a rejected submit leaves api
        // holding the typed text. id_type is always set to 1, and the card-type view is not read.
        api.setEmerg_name(mEdtEmergPeople.getText().toString());
        api.setEmerg_phone(mEdtEmergPhone.getText().toString());
        api.setId_type(1);
        api.setId_no(mEdtCardNumber.getText().toString());
        api.setFull_address(mEdtLiveAddress.getText().toString());
        api.setReal_name(mEdtRealName.getText().toString());
        api.setPhone(mEdtPhoneNumber.getText().toString());
        // Checks run in form order; the first empty field shows its toast and stops the submit.
        // Only emptiness is checked, not format.
        if (TextUtils.isEmpty(api.getReal_name())) {
            ToastUtils.show("请输入您的真实姓名");
            return;
        }
        if (TextUtils.isEmpty(api.getId_no())) {
            ToastUtils.show("请输入您的证件号码");
            return;
        }
        if (TextUtils.isEmpty(api.getPhone())) {
            ToastUtils.show("请输入您的联系电话");
            return;
        }
        if (TextUtils.isEmpty(api.getFull_address())) {
            ToastUtils.show("请输入您的现住地址");
            return;
        }
        if (TextUtils.isEmpty(api.getEmerg_name())) {
            ToastUtils.show("请输入您的紧急联系人");
            return;
        }
        if (TextUtils.isEmpty(api.getEmerg_phone())) {
            ToastUtils.show("请输入您的紧急联系电话");
            return;
        }

        // Posts the filled api; on success the same object is passed to
        // "/store/service/create_order_sign_name" and this screen stays open. Otherwise the server
        // message is shown.
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<StoreCreateServiceApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreCreateServiceApi.Bean> result) {
                        super.onSucceed(result);
                        if (result.isRequestSucceed()) {
                            ARouter.getInstance().build("/store/service/create_order_sign_name")
                                    .withObject("api", api)
                                    .navigation();
                            return;
                        }
                        ToastUtils.show(result.getMessage());
                    }
                });


    }

    private void getUserInfo() {
        EasyHttp.get(this)
                .api(new StoreServiceUserContactApi()
                        .setOrder_id(api.getOrder_id()))
                .request(new HttpCallback<HttpData<StoreServiceUserContactApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreServiceUserContactApi.Bean> result) {
                        super.onSucceed(result);
                        if (result.isRequestSucceed()) {
                            StoreServiceUserContactApi.Bean bean = result.getData();
                            String real_name = bean.getReal_name();
                            String id_no = bean.getId_no();
                            String phone = bean.getPhone();
                            String full_address = bean.getFull_address();
                            String emerg_name = bean.getEmerg_name();
                            String emerg_phone = bean.getEmerg_phone();
                            // The test reads api's values rather than the edit boxes, so a field
                            // api left empty takes the server value.
                            if (TextUtils.isEmpty(api.getReal_name()))
                                mEdtRealName.setText(real_name);
                            if (TextUtils.isEmpty(api.getId_no()))
                                mEdtCardNumber.setText(id_no);
                            if (TextUtils.isEmpty(api.getPhone()))
                                mEdtPhoneNumber.setText(phone);
                            if (TextUtils.isEmpty(api.getEmerg_name()))
                                mEdtEmergPeople.setText(emerg_name);
                            if (TextUtils.isEmpty(api.getEmerg_phone()))
                                mEdtEmergPhone.setText(emerg_phone);
                            if (TextUtils.isEmpty(api.getFull_address()))
                                mEdtLiveAddress.setText(full_address);
                            return;
                        }
                        ToastUtils.show(result.getMessage());
                    }
                });

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Closes this form once the signing step posts "sign_name_finish"; other actions are
        // ignored.
        if (event.getAction().equals("sign_name_finish")) {
            finish();
        }
    }
}
