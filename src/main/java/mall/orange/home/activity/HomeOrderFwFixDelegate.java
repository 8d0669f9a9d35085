/*
 * Lets the user change an order's service time and remark and send both in one POST. The time row
 * opens a bottom popup whose confirm callback stores the chosen slot in postTimeBean. The remark
 * row opens the remark page for a result that fills buyer_msg. The submit button checks both
 * values and only then calls fixDataUpdate, which closes the page on success.
 */
package mall.orange.home.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;

import io.reactivex.functions.Consumer;

import mall.orange.home.R;
import mall.orange.home.adapter.FwTimeChoosePop;
import mall.orange.home.api.OrderFixApi;
import mall.orange.home.entity.TimeBeanConvert;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.ScreenUtils;

public class HomeOrderFwFixDelegate extends AppActivity implements View.OnClickListener {
    /**
     * order_id, time_choose and buyer_msg are read in initView, so they must be set before it
     * runs; order_id also goes to the popup, the remark page and the request.
     */
    String order_id;
    String time_choose;
    String buyer_msg;

    private TitleBar titleBar;
    private AppCompatTextView orderSureChooseTime;
    private LinearLayoutCompat orderSureChooseTimeLly;
    private AppCompatTextView edtRemark;
    private IconTextView iconMsg;
    private LinearLayoutCompat orderSureMsgLly;
    private FwTimeChoosePop fwTimeChoosePop;
    /**
     * Slot picked in the popup. It stays null until a confirm, so a prefilled time_choose only
     * sets the label and submitting still asks for a time.
     */
    private TimeBeanConvert.DateBean.TimeBean postTimeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_fw_fix_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);
        orderSureChooseTime = findViewById(R.id.order_sure_choose_time);
        orderSureChooseTimeLly = findViewById(R.id.order_sure_choose_time_lly);
        edtRemark = findViewById(R.id.edtRemark);
        iconMsg = findViewById(R.id.iconMsg);
        orderSureMsgLly = findViewById(R.id.order_sure_msg_lly);
        orderSureChooseTimeLly.setOnClickListener(this);
        orderSureMsgLly.setOnClickListener(this);
        if (EmptyUtils.isNotEmpty(time_choose)) {
            orderSureChooseTime.setText(time_choose);
        } else {
            // The prompt is written as the text itself, not a hint, so the label shows it until a
            // time is chosen.
            orderSureChooseTime.setText("请选择服务时间");
        }
        if (EmptyUtils.isNotEmpty(buyer_msg)) {
            edtRemark.setText(buyer_msg);
        } else {
            // The remark prompt also sits in the view as text, while buyer_msg stays empty and
            // fails the check.
            edtRemark.setText("请填写备注");
        }
        ShapeTextView fix_commit = findViewById(R.id.fix_commit);
        // Clicks reach this Consumer through RxViewUtil.timeClicks, and the check and the request
        // both run in accept.
        RxViewUtil.timeClicks(fix_commit, new Consumer<Object>() {
            @Override
            public void accept(Object view) throws Exception {
                if (isCheckNullData()) {
                    fixDataUpdate();
                }
            }
        });
    }

    /**
     * Shows a toast and returns false for the first missing value, checking the time before the
     * remark.
     */
    private boolean isCheckNullData() {
        if (EmptyUtils.isEmpty(postTimeBean)) {
            ToastUtils.show("请选择服务时间");
            return false;
        }
        if (EmptyUtils.isEmpty(buyer_msg)) {
            ToastUtils.show("请填写备注");
            return false;
        }
        return true;
    }

    /**
     * Sends the slot's start and end times with the remark; postTimeBean is non-null here because
     * isCheckNullData ran first.
     */
    private void fixDataUpdate() {
        EasyHttp.post(this)
                .api(new OrderFixApi()
                        .setOrder_id(order_id)
                        .setRemark(buyer_msg)
                        .setTime_start(postTimeBean.getTime_start())
                        .setTime_end(postTimeBean.getTime_end())
                ).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> homeBean) {
                if (homeBean.isRequestSucceed()) {
                    ToastUtils.show("修改成功");
                    // On success the page closes; a failed business result shows the server
                    // message and stays open.
                    onBackPressed();
                } else {
                    ToastUtils.show(homeBean.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.toString());
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.order_sure_choose_time_lly) {
            // A new popup is built on each tap, sized to 55% of screen height, so a 2000 px screen
            // gives 1100 px.
            fwTimeChoosePop = new FwTimeChoosePop(getContext(), null, order_id);
            fwTimeChoosePop.setPopupGravity(Gravity.BOTTOM);
            fwTimeChoosePop.setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.55f));
            fwTimeChoosePop.showPopupWindow();
            fwTimeChoosePop.setListener(new FwTimeChoosePop.ChooseSureListener() {
                @Override
                public void onChooseSure(TimeBeanConvert.DateBean dateBean, TimeBeanConvert.DateBean.TimeBean selectTime) {
                    String date_format_zh = dateBean.getDate_format_zh();
                    String str = selectTime.getStr();
                    postTimeBean = selectTime;
                    // The label joins the date and slot text with no separator, then switches to
                    // the normal text colour.
                    orderSureChooseTime.setText(date_format_zh + str);
                    orderSureChooseTime.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_202124));
                }
            });

        } else if (id == R.id.order_sure_msg_lly) {
            // the remark page returns its text under "remark" for request code 888
            ARouter.getInstance().build("/home/order/remark")
                    .withString("remark", buyer_msg)
                    .withString("sku_id", "")
                    .withString("order_id", order_id)
                    .navigation(this, 888);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 888) {
                // An empty returned remark is stored as "" and leaves the label unchanged; a
                // result other than RESULT_OK changes nothing.
                buyer_msg = data.getStringExtra("remark");
                if (EmptyUtils.isNotEmpty(buyer_msg)) {
                    edtRemark.setText(buyer_msg);
                } else {
                    buyer_msg = "";
                }
            }
        }
    }
}
