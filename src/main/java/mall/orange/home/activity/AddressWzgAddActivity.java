/*
 * Collects a contact's name, gender, phone, house number and default flag from form views, and
 * keeps the chosen place's region codes and coordinates in fields. All of these go out together as
 * one AddressAddApi request. A non-zero id_2 first fills the form and the place fields from
 * AddressDetailApi. Later address_map_tip events overwrite only the address text and the place
 * fields. Taps reach onClick_aroundBody0 only through SingleClickAspect's around advice, which
 * onClick calls with a closure over that body. A successful save broadcasts the saved address and
 * closes the page.
 */
package mall.orange.home.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;

import mall.orange.home.R;
import mall.orange.home.api.AddressAddApi;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.api.AddressDetailApi;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.NewTips;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 新增或编辑服务地址：地点在地图上选（address_map_tip 事件带回），保存后以 address_add 事件交回地址列表。
 * 带 id 时先读出这条地址再编辑。点击经 SingleClickAspect 防抖
 */
public class AddressWzgAddActivity extends AppActivity {

    /**
     * Holds the SingleClick annotation of onClick, looked up by reflection on the first click and
     * reused after that.
     */
    private static Annotation ajc$anno$0;
    /**
     * Holds the static part of the onClick join point, built once by ajc$preClinit from the static
     * initializer; each click's JoinPoint is made from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /** 要编辑的地址 id，0 为新增 */
    @Autowired(name = "id")
    int id_2;

    /**
     * These are set in initView and then read and written by the detail callback, save and
     * onMessageEvent.
     */
    private EditText mEdtName;
    private RadioButton mRbMan;
    private RadioButton mRbWoman;
    private EditText mEdtPhone;
    private TextView mTvAddress;
    private EditText mEdtHouseNo;
    private CheckBox mCbDefault;
    private View mBtnSave;

    /** 所选地点的区划代码与坐标，编辑时先取原地址的 */
    private String provinceCode, cityCode, districtCode, lat, lng;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_wzg_add;
    }

    @Override
    protected void initView() {
        mEdtName = findViewById(R.id.edt_name);
        mRbMan = findViewById(R.id.rb_man);
        mRbWoman = findViewById(R.id.rb_woman);
        mEdtPhone = findViewById(R.id.edt_phone);
        mTvAddress = findViewById(R.id.tv_address);
        mEdtHouseNo = findViewById(R.id.edt_house_no);
        mCbDefault = findViewById(R.id.cb_default);
        mBtnSave = findViewById(R.id.btn_save);
        // Both views route to onClick, which tells them apart by reference.
        setOnClickListener(mTvAddress, mBtnSave);
    }

    @Override
    protected void initData() {
        // A zero id means a new address: the layout's title and empty form stay, no request is
        // made, and the place fields stay null until a map pick.
        if (id_2 == 0) {
            return;
        }
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("编辑地址");
        // When editing, the fetched address fills every form view and all five place fields, so
        // saving without picking a new place resends the original codes and coordinates.
        EasyHttp.get(this).api(new AddressDetailApi().setId(id_2))
                .request(new OnHttpListener<HttpData<AddressListApi.Bean.AddressBean>>() {
                    @Override
                    public void onSucceed(HttpData<AddressListApi.Bean.AddressBean> result) {
                        // If the server marks the reply as failed, its message is shown and the
                        // form stays empty.
                        if (!result.isRequestSucceed()) {
                            ToastUtils.show(result.getMessage());
                            return;
                        }
                        AddressListApi.Bean.AddressBean bean = result.getData();
                        mEdtName.setText(bean.getName());
                        // Gender 1 checks the man button and 2 the woman button; any other value
                        // sets both to unchecked.
                        mRbMan.setChecked(bean.getGender() == 1);
                        mRbWoman.setChecked(bean.getGender() == 2);
                        mEdtPhone.setText(bean.getPhone());
                        mTvAddress.setText(bean.getAddress());
                        mEdtHouseNo.setText(bean.getHouse_no());
                        mCbDefault.setChecked(bean.getIs_default() == 1);
                        provinceCode = bean.getProvince_code();
                        cityCode = bean.getCity_code();
                        districtCode = bean.getDistrict_code();
                        // Coordinates are stored as text because save passes them to the API as
                        // strings.
                        lat = String.valueOf(bean.getLat());
                        lng = String.valueOf(bean.getLng());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network or parse failure only shows the exception message; fields keep
                        // what they had.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Makes a JoinPoint for this call and wraps the real body in a closure.
        // SingleClickAspect's around advice then decides whether to proceed to
        // onClick_aroundBody0.
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            ProceedingJoinPoint closure = new AddressWzgAddActivity$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The reflective lookup runs only while the cache is null; concurrent first clicks
            // would just repeat the same lookup.
            if (annotation == null) {
                annotation = AddressWzgAddActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspect.aspectOf().aroundJoinPoint(closure, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the body, checked ones included, is rethrown
            // unchanged through rethrow$.
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(AddressWzgAddActivity activity, View view, JoinPoint joinPoint) {
        // Opens the map page with the current address text; the chosen place comes back later as
        // an address_map_tip event.
        if (view == activity.mTvAddress) {
            ARouter.getInstance().build("/home/address/map/category")
                    .withString("address", activity.mTvAddress.getText().toString())
                    .navigation();
        } else if (view == activity.mBtnSave) {
            activity.save();
        }
    }

    /**
     * 联系人、手机号、地址由服务端检查，不通过时提示它的原因
     */
    private void save() {
        // setId sends null for a new address and the id for an edit. Gender goes as 1, 2, or 0
        // when neither button is checked, and is_default as 1 or 0. Text fields are sent exactly
        // as typed, empty ones included.
        EasyHttp.post(this).api(new AddressAddApi()
                .setId(id_2 == 0 ? null : id_2)
                .setName(mEdtName.getText().toString())
                .setGender(mRbMan.isChecked() ? 1 : mRbWoman.isChecked() ? 2 : 0)
                .setPhone(mEdtPhone.getText().toString())
                .setAddress(mTvAddress.getText().toString())
                .setHouse_no(mEdtHouseNo.getText().toString())
                .setProvince_code(provinceCode)
                .setCity_code(cityCode)
                .setDistrict_code(districtCode)
                .setLat(lat)
                .setLng(lng)
                .setIs_default(mCbDefault.isChecked() ? 1 : 0))
                .request(new OnHttpListener<HttpData<AddressAddApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<AddressAddApi.Bean> result) {
                        // The address from the reply is posted as address_add before finish(), so
                        // any subscriber receives it as this page closes.
                        if (result.isRequestSucceed()) {
                            ToastUtils.show("保存成功");
                            EventBus.getDefault().post(new MessageEvent<>("address_add", result.getData().getAddress()));
                            finish();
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

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only address_map_tip events with data change the form. The place name replaces the
        // address text, and all five place fields are replaced together, so the codes and
        // coordinates always come from the same place.
        if ("address_map_tip".equals(event.getAction()) && event.getData() != null) {
            NewTips tips = (NewTips) event.getData();
            mTvAddress.setText(tips.getName());
            provinceCode = tips.getProvince_code();
            cityCode = tips.getCity_code();
            districtCode = tips.getDistrict_code();
            lat = String.valueOf(tips.getLat());
            lng = String.valueOf(tips.getLnt());
        }
    }

    /**
     * Runs once from the static initializer and makes the static part that every onClick JoinPoint
     * shares.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AddressWzgAddActivity.java", AddressWzgAddActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "mall.orange.home.activity.AddressWzgAddActivity", "android.view.View", "view", "", "void"), 125);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
