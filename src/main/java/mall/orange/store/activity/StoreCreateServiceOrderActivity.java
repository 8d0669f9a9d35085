/*
 * Service-order form screen that collects every choice into one StoreCreateServiceApi held in api,
 * then routes that object to "/store/service/create_order_id". initData creates api and sets today
 * as the start date and the end date derived from the month count. getInfo then asks the server
 * for saved content for order_id and, when an address is present, copies it into api and the
 * views. onClick, the three time pickers and onMessageEvent each update api or the shared
 * startDate, startTimeDate and endTimeDate fields as the user edits. commit reads the views,
 * validates api and sends it on. The injected money and order_id must be in place before initData
 * runs, because it reads both.
 */
package mall.orange.store.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mall.orange.store.R;
import mall.orange.store.api.ServiceSignNameContentApi;
import mall.orange.store.api.StoreCreateServiceApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.NewTips;
import mall.orange.ui.util.TimeUtils;

/**
 * Form screen whose state lives in api plus the date fields below. The views only mirror that
 * state, except where commit reads them back directly.
 */
public class StoreCreateServiceOrderActivity extends AppActivity {//生成服务单

    private TitleBar mToolbar;
    private NestedScrollView mLayoutContent;
    private TextView mTvMasterDoTitle;
    private ShapeTextView mTvMasterDo1;
    private ShapeTextView mTvMasterDo2;
    private ShapeTextView mTvMasterDo3;
    private TextView mTvMasterLiveTitle;
    private ShapeTextView mTvMasterLive1;
    private ShapeTextView mTvMasterLive2;
    private ShapeTextView mTvMasterLive3;
    /**
     * Row holding the daily start and end times. onClick shows it for the second and third live
     * options and hides it for the first.
     */
    private ConstraintLayout mLayoutLiveRestTime;
    private View mSplitDo;
    private TextView mTvMasterLiveRestTitle;
    /**
     * Shows the whole hours between the two daily times, as written by setRestTotalTime.
     */
    private TextView mTvLiveRestTotalTime;
    private ShapeTextView mTvRestStartTime;
    private TextView mTvRestTimeDao;
    private ShapeTextView mTvRestEndTime;
    private ShapeConstraintLayout mLayoutServiceAddress;
    private TextView mTvMasterServiceAddressTitle;
    private TextView mTvServiceAddress;
    private IconTextView mIconAddressRight;
    private TextView mTvMasterTimeTitle;
    /**
     * Service length in months. The text watcher turns each edit into a new end date and price,
     * and commit reads it again for duration and salary.
     */
    private ShapeEditText mEdtTime;
    private ShapeTextView mTvStartTime;
    private TextView mTvTimeDao;
    private ShapeTextView mTvEndTime;
    private ShapeTextView mTvMasterTime1;
    private ShapeTextView mTvMasterTime2;
    private ShapeTextView mTvMasterTime3;
    private ShapeEditText mEdtMasterRemark;
    private View mSplitLive;
    private View mSplitTime;
    private ConstraintLayout mLayoutBottom;
    private TextView mTvPriceSys;
    /**
     * Total price text, computed as money times the month count.
     */
    private TextView mTvPrice;
    private ShapeButton mBtnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_create_service_order;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mLayoutContent = findViewById(R.id.layout_content);
        mTvMasterDoTitle = findViewById(R.id.tv_master_do_title);
        mTvMasterDo1 = findViewById(R.id.tv_master_do_1);
        mTvMasterDo2 = findViewById(R.id.tv_master_do_2);
        mTvMasterDo3 = findViewById(R.id.tv_master_do_3);
        mSplitDo = findViewById(R.id.split_do);
        mTvMasterLiveTitle = findViewById(R.id.tv_master_live_title);
        mTvMasterLive1 = findViewById(R.id.tv_master_live_1);
        mTvMasterLive2 = findViewById(R.id.tv_master_live_2);
        mTvMasterLive3 = findViewById(R.id.tv_master_live_3);
        mLayoutLiveRestTime = findViewById(R.id.layout_live_rest_time);
        mTvMasterLiveRestTitle = findViewById(R.id.tv_master_live_rest_title);
        mTvLiveRestTotalTime = findViewById(R.id.tv_live_rest_total_time);
        mTvRestStartTime = findViewById(R.id.tv_rest_start_time);
        mTvRestTimeDao = findViewById(R.id.tv_rest_time_dao);
        mTvRestEndTime = findViewById(R.id.tv_rest_end_time);
        mLayoutServiceAddress = findViewById(R.id.layout_service_address);
        mTvMasterServiceAddressTitle = findViewById(R.id.tv_master_service_address_title);
        mTvServiceAddress = findViewById(R.id.tv_service_address);
        mIconAddressRight = findViewById(R.id.icon_address_right);
        mSplitLive = findViewById(R.id.split_live);
        mTvMasterTimeTitle = findViewById(R.id.tv_master_time_title);
        mEdtTime = findViewById(R.id.edt_time);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvTimeDao = findViewById(R.id.tv_time_dao);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mTvMasterTime1 = findViewById(R.id.tv_master_time_1);
        mTvMasterTime2 = findViewById(R.id.tv_master_time_2);
        mTvMasterTime3 = findViewById(R.id.tv_master_time_3);
        mEdtMasterRemark = findViewById(R.id.edt_master_remark);
        mSplitTime = findViewById(R.id.split_time);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mTvPriceSys = findViewById(R.id.tv_price_sys);
        mTvPrice = findViewById(R.id.tv_price);
        mBtnCommit = findViewById(R.id.btn_commit);

        // Every view in this call is dispatched to onClick. mTvEndTime and mEdtTime are not
        // clickable here, so the end date is only ever derived from the start date and duration or
        // copied from the server.
        setOnClickListener(mBtnCommit, mLayoutServiceAddress, mBtnCommit,
                mTvMasterDo1, mTvMasterDo2, mTvMasterDo3,
                mTvMasterLive1, mTvMasterLive2, mTvMasterLive3,
                mTvMasterTime1, mTvMasterTime2, mTvMasterTime3,
                mTvStartTime,
                mTvRestStartTime,
                mTvRestEndTime);

        // Keeps the end date and price in step with the month count on every edit, including edits
        // made by setText in commit and getInfo.
        mEdtTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box or a value below 1 counts as 1 month, so the end date is always at
                // least one month after startDate.
                String time = editable.toString();
                int duration = 1;
                if (!TextUtils.isEmpty(time)) {
                    duration = Integer.valueOf(time);
                    if (duration <= 0) {
                        duration = 1;
                    }
                }
                // Relies on startDate, which initData assigns before any text change that this
                // class makes.
                Calendar instance = Calendar.getInstance();
                instance.setTime(startDate);
                // Adds the months through the lenient Calendar, which rolls overflow forward.
                // Month index 10 plus 3 gives 13, which becomes index 1 of the next year, and a
                // day past the target month's last day spills into the month after.
                instance.set(Calendar.MONTH, instance.get(Calendar.MONTH) + duration);
                Date time1 = instance.getTime();
                String s = TimeUtils.date2String(time1, "yyyy-MM-dd");
                mTvEndTime.setText(s);
                // money is parsed on each edit. For example, "3000" with 2 months shows "6000.0",
                // because a double is concatenated with "".
                double money = Double.valueOf(StoreCreateServiceOrderActivity.this.money);
                mTvPrice.setText(money * duration + "");
            }
        });
    }

    @Override
    protected void initData() {
        // api is created here, before getInfo or any click can write to it, so it must not be
        // replaced later or earlier choices are lost.
        api = new StoreCreateServiceApi();
        // Shows the raw per-month money until the first duration edit recalculates it.
        mTvPrice.setText(money);
        api.setOrder_id(order_id);
        // Defaults the start to now. getInfo may later replace this with the saved start_at.
        startDate = new Date();
        mTvStartTime.setText(TimeUtils.date2String(startDate, "yyyy-MM-dd"));
        Calendar instance = Calendar.getInstance();
        instance.setTime(startDate);
        // Reads whatever the layout placed in the duration box. The end date is built the same way
        // the watcher builds it, but directly, since no text change has happened yet.
        int duration = Integer.valueOf(mEdtTime.getText().toString());
        instance.set(Calendar.MONTH, instance.get(Calendar.MONTH) + duration);
        Date time = instance.getTime();
        mTvEndTime.setText(TimeUtils.date2String(time, "yyyy-MM-dd"));
        // Runs asynchronously, so its prefill can overwrite the defaults set above once the
        // response arrives.
        getInfo();
    }

    /**
     * The order being built. onClick, onMessageEvent, getInfo and commit all write into this one
     * instance, and commit hands it to the next screen.
     */
    StoreCreateServiceApi api;
    /**
     * Per-month amount as text. It is parsed with Double.valueOf wherever a price or salary is
     * computed.
     */
    @Autowired(name = "money")
    String money;

    /**
     * Order whose saved content getInfo loads. It stays 0 when the extra is missing, because
     * getIntExtra falls back to the current value.
     */
    @Autowired(name = "order_id")
    int order_id;

    /**
     * Each option group stores the tapped view's label text in api, so the displayed wording is
     * the value sent. The click helpers then mark only the tapped option of that group as
     * selected.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (mTvMasterDo1 == view) {
            clickMasterDo(true, false, false);
            api.setWork_title(mTvMasterDo1.getText().toString());
        } else if (mTvMasterDo2 == view) {
            clickMasterDo(false, true, false);
            api.setWork_title(mTvMasterDo2.getText().toString());
        } else if (mTvMasterDo3 == view) {
            clickMasterDo(false, false, true);
            api.setWork_title(mTvMasterDo3.getText().toString());
        } else if (mTvMasterLive1 == view) {
            clickMasterLive(true, false, false);
            api.setWork_property(mTvMasterLive1.getText().toString());
            // The first live option hides the daily-time row. commit skips the work-time check
            // only when the work property equals "住家", so the visible row and the check follow
            // separate rules.
            mLayoutLiveRestTime.setVisibility(View.GONE);
        } else if (mTvMasterLive2 == view) {
            clickMasterLive(false, true, false);
            api.setWork_property(mTvMasterLive2.getText().toString());
            mLayoutLiveRestTime.setVisibility(View.VISIBLE);
        } else if (mTvMasterLive3 == view) {
            clickMasterLive(false, false, true);
            api.setWork_property(mTvMasterLive3.getText().toString());
            mLayoutLiveRestTime.setVisibility(View.VISIBLE);
        } else if (mTvMasterTime1 == view) {
            clickMasterTime(true, false, false);
            api.setRest_type(mTvMasterTime1.getText().toString());
        } else if (mTvMasterTime2 == view) {
            clickMasterTime(false, true, false);
            api.setRest_type(mTvMasterTime2.getText().toString());
        } else if (mTvMasterTime3 == view) {
            clickMasterTime(false, false, true);
            api.setRest_type(mTvMasterTime3.getText().toString());
        } else if (mTvStartTime == view) {
            // Each picker is built on the first tap and then reused, so reopening it shows the
            // last choice.
            if (timePickerDialog != null) {
                timePickerDialog.show();
            } else {
                initDate();
            }
        } else if (mTvRestStartTime == view) {
            if (startTimePickerDialog != null) {
                startTimePickerDialog.show();
            } else {
                initStartTime();
            }
        } else if (mTvRestEndTime == view) {
            if (endTimePickerDialog != null) {
                endTimePickerDialog.show();
            } else {
                initEndTime();
            }
        } else if (mLayoutServiceAddress == view) {
            // Opens the address screen. Its result comes back as the "service_address_create"
            // event handled in onMessageEvent.
            ARouter.getInstance().build("/store/service/service_address").navigation();
        } else if (mBtnCommit == view) {
            commit();
        }
    }

    private void commit() {
        String time = mEdtTime.getText().toString();
        // An empty box or a value of zero or less is replaced. The setText fires the watcher, which
        // refreshes the end date and price before they are read below.
        if (TextUtils.isEmpty(time) || Integer.valueOf(time) <= 0) {
            mEdtTime.setText("1");
        }
        // Sets a fixed api_type of "1" on every submit.
        api.setApi_type("1");
        api.setRemark(mEdtMasterRemark.getText().toString());
        // Read after the possible reset above, so duration is at least 1 whenever the box held a
        // number.
        api.setDuration(Integer.valueOf(mEdtTime.getText().toString()));
        api.setStart_at(mTvStartTime.getText().toString());
        api.setEnd_at(mTvEndTime.getText().toString());
        double money = Double.valueOf(this.money);
        int duration = Integer.valueOf(mEdtTime.getText().toString());
        // Salary uses the same money times months rule as the price text. For example, "2500" for
        // 3 months gives "7500.0".
        api.setSalary(money * duration + "");
        // Work time is only set once both rest times have been picked or prefilled. Otherwise it
        // keeps any value from getInfo.
        if (!TextUtils.isEmpty(mTvRestStartTime.getText().toString())
                && !TextUtils.isEmpty(mTvRestEndTime.getText().toString())) {
            api.setWork_time(mTvRestStartTime.getText().toString() + "-" + mTvRestEndTime.getText().toString());
        }
        // The checks run in order and stop at the first missing field with a toast, so nothing is
        // routed until every check passes.
        if (TextUtils.isEmpty(api.getWork_title())) {
            ToastUtils.show("请选择师傅主要做什么");
            return;
        }
        String work_property = api.getWork_property();
        if (TextUtils.isEmpty(work_property)) {
            ToastUtils.show("请选择师傅住在家里吗");
            return;
        }
        // Any work property other than "住家" needs a work time, from the picked daily times or from
        // getInfo.
        if (!"住家".equals(work_property)) {
            if (TextUtils.isEmpty(api.getWork_time())) {
                ToastUtils.show("请选择师傅服务时间");
                return;
            }
        }
        if (TextUtils.isEmpty(api.getRest_type())) {
            ToastUtils.show("请选择师傅的工作时间单休、双休或者无休");
            return;
        }
        // city_code stands in for the whole address. It is set only by the address event or by
        // getInfo.
        if (TextUtils.isEmpty(api.getCity_code())) {
            ToastUtils.show("请填写地址");
            return;
        }
        // Passes the same api instance as an object extra. The next screen receives everything
        // collected here.
        ARouter.getInstance().build("/store/service/create_order_id").withObject("api", api).navigation();
    }

    private TimePickerView timePickerDialog;
    private TimePickerView startTimePickerDialog;
    private TimePickerView endTimePickerDialog;

    /**
     * Builds a year, month and day picker for the service start, as selected by the setType flags.
     */
    private void initDate() {
        timePickerDialog = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Updates startDate so later duration edits count from the new start.
                startDate = date;
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                // Recomputes the end date from the current month count. The price does not change,
                // because the duration does not change.
                instance.set(Calendar.MONTH, instance.get(Calendar.MONTH) + Integer.valueOf(mEdtTime.getText().toString()));
                String s = TimeUtils.date2String(date, "yyyy-MM-dd");
                mTvStartTime.setText(s);
                Date time = instance.getTime();
                mTvEndTime.setText(TimeUtils.date2String(time, "yyyy-MM-dd"));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setTitleText("选择日期")//标题文字
                .setTitleSize(15)//标题文字大小
                .isDialog(false)//是否显示为对话框样式
                .setSubCalSize(13)
                .setContentTextSize(16)
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.ec_text_333333))
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // Shown once here. onClick reuses the stored picker afterwards.
        timePickerDialog.show();
    }

    /**
     * Start of the service period. Both the watcher and initDate add months to it.
     */
    private Date startDate;
    /**
     * Daily start and end picks. The total hours are computed only once both are set.
     */
    private Date startTimeDate;
    private Date endTimeDate;

    /**
     * Builds an hour and minute picker for the daily start time.
     */
    private void initStartTime() {
        startTimePickerDialog = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTimeDate = date;
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                int hour = instance.get(Calendar.HOUR_OF_DAY);
                int minute = instance.get(Calendar.MINUTE);
                // Pads to two digits, so 9 and 5 become "09:05". This is the same form that
                // getInfo splits on "-".
                mTvRestStartTime.setText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
                // Without an end time there is nothing to measure, so the total is left as it was.
                if (endTimeDate != null) {
                    long endTime = endTimeDate.getTime();
                    long startTimeTimeInMillis = startTimeDate.getTime();
                    // A difference of zero or less is read as a range that crosses midnight. For
                    // example, 22:00 to 06:00 gives -16 hours, and adding 24 gives 8, while equal
                    // times give 24.
                    long time = endTime - startTimeTimeInMillis;
                    if (time > 0) {
                        // Integer division drops partial hours, so 8 hours 30 minutes shows as 8.
                        long hour1 = time / (60 * 60 * 1000);
                        long minute1 = time / (60 * 1000);
                        setRestTotalTime(hour1);
                    } else {
                        long timeInMillis = 24 * 60 * 60 * 1000L;
                        time = time + timeInMillis;
                        long hour1 = time / (60 * 60 * 1000);
                        long minute1 = time / (60 * 1000);
                        setRestTotalTime(hour1);
                    }
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setTitleText("选择日期")//标题文字
                .setTitleSize(15)//标题文字大小
                .isDialog(false)//是否显示为对话框样式
                .setSubCalSize(13)
                .setContentTextSize(16)
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.ec_text_333333))
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        startTimePickerDialog.show();
    }

    /**
     * Mirror of initStartTime for the end of the daily range, with the same midnight wrap.
     */
    private void initEndTime() {
        endTimePickerDialog = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endTimeDate = date;
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                int hour = instance.get(Calendar.HOUR_OF_DAY);
                int minute = instance.get(Calendar.MINUTE);
                mTvRestEndTime.setText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
                if (startTimeDate != null) {
                    long endTimeDateLong = endTimeDate.getTime();
                    long startTimeDateLong = startTimeDate.getTime();
                    // For example, a start of 08:00 and an end of 17:30 gives 9.5 hours, which is
                    // shown as 9.
                    long time = endTimeDateLong - startTimeDateLong;
                    if (time > 0) {
                        long hour1 = time / (60 * 60 * 1000);
                        long minute1 = time / (60 * 1000);
                        setRestTotalTime(hour1);
                    } else {
                        long timeInMillis = 24 * 60 * 60 * 1000L;
                        time = time + timeInMillis;
                        long hour1 = time / (60 * 60 * 1000);
                        long minute1 = time / (60 * 1000);
                        setRestTotalTime(hour1);
                    }
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setTitleText("选择日期")//标题文字
                .setTitleSize(15)//标题文字大小
                .isDialog(false)//是否显示为对话框样式
                .setSubCalSize(13)
                .setContentTextSize(16)
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.ec_text_333333))
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.ec_color_222222))
                .setTextColorOut(ContextCompat.getColor(getContext(), R.color.ec_text_666666))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        endTimePickerDialog.show();
    }

    /**
     * Sets exactly the given flags on the three options, so passing a single true acts like a
     * radio group.
     */
    private void clickMasterDo(boolean first, boolean second, boolean third) {
        mTvMasterDo1.setSelected(first);
        mTvMasterDo2.setSelected(second);
        mTvMasterDo3.setSelected(third);
    }

    private void clickMasterLive(boolean first, boolean second, boolean third) {
        mTvMasterLive1.setSelected(first);
        mTvMasterLive2.setSelected(second);
        mTvMasterLive3.setSelected(third);
    }

    private void clickMasterTime(boolean first, boolean second, boolean third) {
        mTvMasterTime1.setSelected(first);
        mTvMasterTime2.setSelected(second);
        mTvMasterTime3.setSelected(third);
    }

    /**
     * MessageFormat inserts the hour count into the fixed sentence. For example, 8 yields
     * "您当前所选时长共8小时".
     */
    private void setRestTotalTime(long totalTime) {
        mTvLiveRestTotalTime.setText(MessageFormat.format("您当前所选时长共{0}小时", totalTime));
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // The address screen's result. Its codes, names, address and coordinates are all copied
        // into api, and commit's city check depends on this.
        if (messageEvent.getAction().equals("service_address_create")) {
            NewTips event = (NewTips) messageEvent.getData();
            api.setHouse_no(event.getHouse_on());
            api.setProvince_code(event.getProvince_code());
            api.setCity_code(event.getCity_code());
            api.setDistrict_code(event.getDistrict_code());
            api.setProvince(event.getProvince());
            api.setCity(event.getCity());
            api.setDistrict(event.getDistrict());
            api.setAddress(event.getAddress());
            // Longitude and latitude are stored as text by concatenating with "".
            api.setLng(event.getLnt() + "");
            api.setLat(event.getLat() + "");
            mTvServiceAddress.setText(event.getAddress());
        } else if (messageEvent.getAction().equals("sign_name_finish")) {
            // Closes this screen when the "sign_name_finish" event arrives.
            finish();
        }
    }

    /**
     * Loads saved order content for order_id with user_type 2, and prefills api and the form from
     * it.
     */
    private void getInfo() {
        EasyHttp.get(StoreCreateServiceOrderActivity.this)
                .api(new ServiceSignNameContentApi()
                        .setOrder_id(order_id)
                        .setUser_type(2)
                )
                .request(new HttpCallback<HttpData<ServiceSignNameContentApi.Bean>>(StoreCreateServiceOrderActivity.this) {
                    @Override
                    public void onSucceed(HttpData<ServiceSignNameContentApi.Bean> result) {
                        super.onSucceed(result);
                        if (result.isRequestSucceed()) {
                            ServiceSignNameContentApi.Bean data = result.getData();
                            // A non-empty work address is the only test for saved content. Without
                            // one, nothing is prefilled and the defaults from initData stay.
                            if (data != null && !TextUtils.isEmpty(data.getWork_address())) {
                                api.setWork_title(data.getWork_title());
                                api.setWork_property(data.getWork_property());
                                api.setDuration(data.getDuration());
                                api.setWork_time(data.getWork_time());
                                api.setRemark(data.getRemark());
                                api.setSalary(data.getSalary());
                                api.setRest_type(data.getRest_type());
                                api.setStart_at(data.getStart_at());
                                api.setEnd_at(data.getEnd_at());
                                api.setHouse_no(data.getHouse_no());
                                api.setProvince_code(data.getProvince_code());
                                api.setCity_code(data.getCity_code());
                                api.setDistrict_code(data.getDistrict_code());
                                api.setProvince(data.getProvince());
                                api.setCity(data.getCity());
                                api.setDistrict(data.getDistrict());
                                api.setAddress(data.getWork_address());
                                api.setLng(data.getLng() + "");
                                api.setLat(data.getLat() + "");
                                mTvServiceAddress.setText(data.getWork_address());
                                mEdtMasterRemark.setText(data.getRemark());
                                // This setText fires the watcher, which derives an end date from
                                // the old startDate and sets the price to money times duration.
                                // The next two lines then overwrite the start and end text with
                                // the saved values, so the saved dates win while the price keeps
                                // the watcher's result.
                                mEdtTime.setText(data.getDuration() + "");
                                mTvStartTime.setText(data.getStart_at());
                                mTvEndTime.setText(data.getEnd_at());
                                if (!TextUtils.isEmpty(data.getStart_at())) {
                                    try {
                                        // Moves startDate to the saved start so later duration
                                        // edits count from it. If parsing fails, startDate keeps
                                        // the value set in initData.
                                        startDate = new SimpleDateFormat("yyyy-MM-dd").parse(data.getStart_at());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //工作时间
                                String rest_type = data.getRest_type();
                                // Selects the option whose label equals the saved value. If no
                                // label matches, no option is marked, although api still holds the
                                // saved rest_type.
                                if (!TextUtils.isEmpty(rest_type)) {
                                    String times1 = mTvMasterTime1.getText().toString();
                                    String times2 = mTvMasterTime2.getText().toString();
                                    String times3 = mTvMasterTime3.getText().toString();
                                    if (times1.equals(rest_type)) {
                                        mTvMasterTime1.setSelected(true);
                                    } else if (times2.equals(rest_type)) {
                                        mTvMasterTime2.setSelected(true);
                                    } else if (times3.equals(rest_type)) {
                                        mTvMasterTime3.setSelected(true);
                                    }
                                }
                                //请选择住家
                                String work_property = data.getWork_property();
                                if (!TextUtils.isEmpty(work_property)) {
                                    String workProperty1 = mTvMasterLive1.getText().toString();
                                    String workProperty2 = mTvMasterLive2.getText().toString();
                                    String workProperty3 = mTvMasterLive3.getText().toString();
                                    if (workProperty1.equals(work_property)) {
                                        mTvMasterLive1.setSelected(true);
                                        // performClick runs onClick, which again stores the work
                                        // property in api and sets the daily-time row's visibility
                                        // for this option.
                                        mTvMasterLive1.performClick();
                                    } else if (workProperty2.equals(work_property)) {
                                        mTvMasterLive2.setSelected(true);
                                        mTvMasterLive2.performClick();
                                    } else if (workProperty3.equals(work_property)) {
                                        mTvMasterLive3.setSelected(true);
                                        mTvMasterLive3.performClick();
                                    }
                                    //请选择服务时间
                                    String work_time = data.getWork_time();
                                    if (!TextUtils.isEmpty(work_time)) {
                                        // Expects "start-end", the form commit builds. Any other
                                        // number of parts leaves the daily times unset.
                                        String[] split = work_time.split("-");
                                        if (split != null && split.length == 2) {
                                            String startTime = split[0];
                                            String endTime = split[1];
                                            mTvRestStartTime.setText(startTime);
                                            mTvRestEndTime.setText(endTime);

                                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            try {
                                                Calendar instance = Calendar.getInstance();
                                                //年
                                                int year = instance.get(Calendar.YEAR);
                                                //月
                                                int month = instance.get(Calendar.MONTH);
                                                //日
                                                int day = instance.get(Calendar.DAY_OF_MONTH);
                                                // MONTH is zero-based, hence the +1. Both times are
                                                // parsed on today's date, so their difference is a
                                                // same-day clock gap that the wrap below adjusts for
                                                // overnight ranges.
                                                startTimeDate = df.parse(year + "-" + (month + 1) + "-" + day + " " + startTime);
                                                endTimeDate = df.parse(year + "-" + (month + 1) + "-" + day + " " + endTime);
                                                instance.setTime(startTimeDate);
                                                int hour = instance.get(Calendar.HOUR_OF_DAY);
                                                int minute = instance.get(Calendar.MINUTE);
                                                if (endTimeDate != null) {
                                                    long endTime1 = endTimeDate.getTime();
                                                    long startTimeTimeInMillis = startTimeDate.getTime();
                                                    long time = endTime1 - startTimeTimeInMillis;
                                                    if (time > 0) {
                                                        long hour1 = time / (60 * 60 * 1000);
                                                        long minute1 = time / (60 * 1000);
                                                        setRestTotalTime(hour1);
                                                    } else {
                                                        long timeInMillis = 24 * 60 * 60 * 1000L;
                                                        time = time + timeInMillis;
                                                        long hour1 = time / (60 * 60 * 1000);
                                                        long minute1 = time / (60 * 1000);
                                                        setRestTotalTime(hour1);
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                //请选择师傅主要做什么
                                String workTitle = data.getWork_title();
                                // Marks the saved work title by matching it against the three
                                // labels, in the same way as the rest type.
                                if (!TextUtils.isEmpty(workTitle)) {
                                    String workTitle1 = mTvMasterDo1.getText().toString();
                                    String workTitle2 = mTvMasterDo2.getText().toString();
                                    String workTitle3 = mTvMasterDo3.getText().toString();
                                    if (workTitle1.equals(workTitle)) {
                                        mTvMasterDo1.setSelected(true);
                                    } else if (workTitle2.equals(workTitle)) {
                                        mTvMasterDo2.setSelected(true);
                                    } else if (workTitle3.equals(workTitle)) {
                                        mTvMasterDo3.setSelected(true);
                                    }
                                }
                            }
                        } else {
                            // When the request reports failure, only the server message is shown
                            // and the form stays at its defaults.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                });
    }
}
