/*
 * Shows one worker's profile from a JSON string passed in through the fragment arguments, and lets
 * the user book that worker. newInstance stores the JSON and the worker id. initView finds the
 * views and wires the book button. initData reads the arguments, builds MatronAdapter and calls
 * parseJson, which turns the parsed SfDateBean into typed list rows and shows the monthly price.
 * Booking posts MatronApi with the stored id. On success it opens the service order list, posts an
 * EventBus message and shows a toast.
 */
package mall.orange.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.MatronAdapter;
import mall.orange.home.api.MatronApi;
import mall.orange.home.api.SfinfoApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.TonnyUtil;

import org.greenrobot.eventbus.EventBus;

public class HomeMatronFragment extends AppFragment {

    private RecyclerView sfList;
    private SmartRefreshLayout sfMptr;
    private AppCompatTextView sfPrice, sfGo;
    private MatronAdapter mAdapter;
    private ConstraintLayout sfBottomRoot;
    private String dataJson = "";
    /**
     * Worker id from the arguments, 0 until initData runs; both the adapter and the booking
     * request use it.
     */
    private int work_id = 0;

    /**
     * The keys "id" and "data" must match those read in initData.
     */
    public static HomeMatronFragment newInstance(String data, int id) {
        HomeMatronFragment fragment = new HomeMatronFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_matron_layout;
    }

    @Override
    protected void initView() {
        sfList = findViewById(R.id.sf_list);
        sfMptr = findViewById(R.id.sf_mptr);
        sfPrice = findViewById(R.id.sf_price);
        sfGo = findViewById(R.id.sf_go);
        sfBottomRoot = findViewById(R.id.sf_bottom_root);
        // work_id is read when the click happens, so it sees the value initData set.
        RxViewUtil.timeClicks(sfGo, o -> {
            sureServiceMatron(String.valueOf(work_id));
        });
    }

    /**
     * start carries the worker id as a string. Navigation, the event and the toast happen only
     * when isRequestSucceed is true. A response that fails that check shows nothing.
     */
    private void sureServiceMatron(String start) {
        EasyHttp.post(this)
                .api(new MatronApi().setWorker_id(start))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.isRequestSucceed()) {
                            // Opens the route with type 0, then posts user_pre_commit_sf with an
                            // empty payload for any EventBus subscriber.
                            ARouter.getInstance().build("/mine/order/fw/list").
                                    withInt("type", 0).navigation();
                            EventBus.getDefault().post(new MessageEvent<>("user_pre_commit_sf", ""));
                            ToastUtils.show("预约成功");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any failure is shown as the exception's toString text and printed to the
                        // log.
                        ToastUtils.show(e.toString());
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initData() {
        // Reads the arguments set by newInstance and needs initView to have already found sfList
        // and sfPrice.
        dataJson = getArguments().getString("data");
        work_id = getArguments().getInt("id");
        mAdapter = new MatronAdapter(work_id);
        sfList.setLayoutManager(new LinearLayoutManager(getContext()));
        sfList.setAdapter(mAdapter);
        parseJson(dataJson);
    }

    /**
     * An empty or null string leaves the list and price unchanged. Rows are added in a fixed
     * order, each with a view type. Type 1 is the header holding the whole bean, and type 2 holds
     * qualifications, added only when that list has entries. Type 3 is a non-empty health
     * certificate, type 4 is each non-empty titled text section, and type 8 is each of four photo
     * groups.
     */
    private void parseJson(String dataJson) {
        if (EmptyUtils.isNotEmpty(dataJson)) {
            SfinfoApi.SfDateBean sd = JSONObject.parseObject(dataJson, SfinfoApi.SfDateBean.class);
            List<MultipleItemEntity> items = new ArrayList<>();
            MultipleItemEntity user = MultipleItemEntity.builder()
                    .setItemType(1)
                    .setField("data", sd)
                    .build();
            items.add(user);
            List<SfinfoApi.SfDateBean.Qualification> qualification = sd.getQualification();
            if (qualification != null && qualification.size() > 0) {
                MultipleItemEntity qua = MultipleItemEntity.builder()
                        .setItemType(2)
                        .setField("data", qualification)
                        .build();
                items.add(qua);
            }

            String health_certificate = sd.getHealth_certificate();//健康证
            if (EmptyUtils.isNotEmpty(health_certificate)) {
                MultipleItemEntity certificate = MultipleItemEntity.builder()
                        .setItemType(3)
                        .setField("data", health_certificate)
                        .build();
                items.add(certificate);
            }

            String nursing_experience = sd.getNursing_experience();//护理经验
            if (EmptyUtils.isNotEmpty(nursing_experience)) {
                MultipleItemEntity experience = MultipleItemEntity.builder()
                        .setItemType(4)
                        .setField(CommonOb.MultipleFields.TITLE, "护理经验")
                        .setField("data", nursing_experience)
                        .build();
                items.add(experience);
            }

            String skills = sd.getSkills();//技能专项
            if (EmptyUtils.isNotEmpty(skills)) {
                MultipleItemEntity skill = MultipleItemEntity.builder()
                        .setItemType(4)
                        .setField(CommonOb.MultipleFields.TITLE, "技能专项")
                        .setField("data", skills)
                        .build();
                items.add(skill);
            }

            String personal_specialty = sd.getPersonal_specialty();//个人特长
            if (EmptyUtils.isNotEmpty(personal_specialty)) {
                MultipleItemEntity ps = MultipleItemEntity.builder()
                        .setItemType(4)
                        .setField(CommonOb.MultipleFields.TITLE, "个人特长")
                        .setField("data", personal_specialty)
                        .build();
                items.add(ps);
            }

            // Photo groups are added even when their list is null or empty, so all four rows
            // always appear and the adapter gets whatever list the bean holds.
            List<String> training_photos = sd.getTraining_photos();//培训照片
            MultipleItemEntity trains = MultipleItemEntity.builder()
                    .setItemType(8)
                    .setField(CommonOb.MultipleFields.TITLE, "培训照片")
                    .setField("data", training_photos)
                    .build();
            items.add(trains);

            List<String> practical_photos = sd.getPractical_photos();//全部实操图片
            MultipleItemEntity pracs = MultipleItemEntity.builder()
                    .setItemType(8)
                    .setField(CommonOb.MultipleFields.TITLE, "实操照片")
                    .setField("data", practical_photos)
                    .build();
            items.add(pracs);

            List<String> baby_meal_photos = sd.getBaby_meal_photos();//月子餐图片
            MultipleItemEntity ymc = MultipleItemEntity.builder()
                    .setItemType(8)
                    .setField(CommonOb.MultipleFields.TITLE, "月子照片")
                    .setField("data", baby_meal_photos)
                    .build();
            items.add(ymc);

            List<String> medical_report = sd.getMedical_report();//体检图片
            MultipleItemEntity tjs = MultipleItemEntity.builder()
                    .setItemType(8)
                    .setField(CommonOb.MultipleFields.TITLE, "体检报告")
                    .setField("data", medical_report)
                    .build();
            items.add(tjs);

            // All rows replace the adapter's data in one call.
            if (mAdapter != null) mAdapter.setNewInstance(items);
            String monthly_pay = sd.getMonthly_pay();
            // A pay of "0" hides the price. Any other value is shown in this form, for example
            // "3800" becomes ¥3800/月, and is then passed to TonnyUtil for styling.
            if (!monthly_pay.equals("0")) {
                sfPrice.setVisibility(View.VISIBLE);
                sfPrice.setText("¥" + monthly_pay + "/月");
                TonnyUtil.tonnyShopCartMoneyStyle(getContext(),sfPrice);
            }else{
                sfPrice.setVisibility(View.GONE);
            }
        }
    }
}
