/*
 * A popup that loads bookable time slots for one sku and order and shows the dates as a horizontal
 * tab strip. The slots of the current date appear in a three-column grid, and on confirm the
 * chosen date and slot go to a listener. The constructor stores the ids, inflates the views and
 * starts the request. A successful response fills the tab titles and the first grid, then builds
 * the tab strip. Three pieces of shared state tie it together: current_choose indexes the date
 * list, inner_choose indexes the grid's list, and convert holds the response. Tab clicks, slot
 * clicks and the confirm button all read or reset these three.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.FwTimeApi;
import mall.orange.home.entity.TimeBeanConvert;
import mall.orange.home.entity.TimeBeanConvert.DateBean;
import mall.orange.home.entity.TimeBeanConvert.DateBean.TimeBean;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.SelectBoldPagerTitleView;
import mall.orange.ui.widget.TextBoldView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import razerdp.basepopup.BasePopupWindow;

public class FwTimeChoosePop extends BasePopupWindow {
    private TimeTitleAdapter mAdapter;
    private List<String> mTitles = null;
    private AppCompatTextView timeCommit;
    private RecyclerView timeList;
    private MagicIndicator titleList;
    private TextBoldView titleTv;
    private FrameLayout bgFrame;
    private AppCompatTextView subTv;

    /**
     * Index into convert.getDate() of the date whose slots the grid shows; it starts at 0, so the
     * first date fills the grid when the response arrives.
     */
    private int current_choose = 0;
    /**
     * Position in the grid's current list of the tapped slot, or -1 when none is picked; while it
     * is -1 the confirm button does nothing.
     */
    private int inner_choose = -1;
    /**
     * Last response body; tab clicks and the confirm button read dates from it, so both rely on a
     * successful load.
     */
    private TimeBeanConvert convert;
    private String sku_id;
    private String order_id;

    public FwTimeChoosePop(@NonNull Context context, String sku_id,String order_id) {
        super(context);
        this.sku_id = sku_id;
        this.order_id = order_id;
        // Runs from the constructor, so the request starts as soon as the popup is built, not when
        // it is shown.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_choose_time_layout);
        titleTv = findViewById(R.id.dialog_choose_time_title);
        subTv = findViewById(R.id.dialog_choose_time_sub);
        titleList = findViewById(R.id.dialog_choose_time_up);
        timeList = findViewById(R.id.dialog_choose_time_mid);
        timeCommit = findViewById(R.id.dialog_choose_time_commit);

        mAdapter = new TimeTitleAdapter();
        timeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        timeList.setAdapter(mAdapter);
        // getTimeData fills the grid and builds the date tabs once the response arrives.
        getTimeData();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<TimeBean> indexList = new ArrayList<>();
            // Tapping the position already recorded does nothing; for example, tapping slot 2
            // twice leaves the grid unchanged the second time.
            if (inner_choose != position) {
                inner_choose = position;
                List<TimeBean> data = mAdapter.getData();
                TimeBean timeBean = data.get(inner_choose);
                // A full slot (disabled == 1) shows a notice and returns before any choose flag
                // changes, so the grid keeps its previous highlight.
                if (EmptyUtils.isNotEmpty(timeBean) && timeBean.getDisabled() == 1) {
                    ToastUtils.show("预约已满");
                    return;
                }
                int size = (data == null ? 0 : data.size());
                // Flags exactly one slot as chosen and copies the same objects into a fresh list,
                // so setNewInstance redraws every cell. With three slots and position 1 tapped,
                // the flags become false, true, false.
                for (int i = 0; i < size; i++) {
                    TimeBean currentBean = data.get(i);
                    if (i == inner_choose) {
                        currentBean.setChoose(true);
                    } else {
                        currentBean.setChoose(false);
                    }
                    indexList.add(currentBean);
                }
                mAdapter.setNewInstance(indexList);
            }
        });

        timeCommit.setText("确定");
        timeCommit.setOnClickListener(view -> {
            //未选择时间时不处理
            if (inner_choose < 0) {
                return;
            }
            // The slot comes from the grid's data by inner_choose and the date from convert by
            // current_choose. Both refer to the same date because a tab switch replaces the grid
            // data and resets inner_choose.
            TimeBean timeBean = mAdapter.getData().get(inner_choose);
            if (timeBean.getDisabled() == 0) {
                DateBean dateBean = convert.getDate().get(current_choose);
                // Without a listener the popup still closes, but the choice is not reported
                // anywhere.
                if (listener != null) {
                    listener.onChooseSure(dateBean, timeBean);
                }
                if (isShowing()) {
                    dismiss();
                }
            } else {
                // A full slot shows the same notice as in the grid and keeps the popup open.
                ToastUtils.show("预约已满");
            }
        });
        // Closing dismisses without calling the listener.
        findViewById(R.id.dialog_choose_time_close).setOnClickListener(view -> {
            if (isShowing()) {
                dismiss();
            }
        });
    }

    /**
     * Receives the date and slot when a free slot is confirmed; callers set it through
     * setListener.
     */
    private ChooseSureListener listener;

    public void setListener(ChooseSureListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the date tab strip from mTitles. It is called only after a successful response,
     * because getCount reads mTitles, which is null until then.
     */
    private void initMagicIndicator() {
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, each title keeps its own width instead of the strip being split
        // evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setSingleLine(false);
                // getDimension returns pixels while setTextSize takes sp, so the value is
                // converted back to sp first.
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getContext().getResources().getDimension(R.dimen.sp_12)));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching dates records the index, moves the indicator, swaps the grid
                        // to that date's slots with every choose flag cleared, and resets
                        // inner_choose so a slot must be tapped again.
                        current_choose = index;
                        // No pager is attached, so the helper is what moves the indicator to the
                        // tapped tab.
                        fragmentContainerHelper.handlePageSelected(current_choose);
                        if (EmptyUtils.isNotEmpty(mAdapter)) {
                            List<TimeBean> indexList = new ArrayList<>();
                            List<TimeBean> timeBeans = convert.getDate().get(current_choose).getTime();
                            int size = (timeBeans == null ? 0 : timeBeans.size());
                            for (int i = 0; i < size; i++) {
                                TimeBean timeBean = timeBeans.get(i);
                                //选中态全部清理掉
                                timeBean.setChoose(false);
                                indexList.add(timeBean);
                            }
                            mAdapter.setNewInstance(indexList);
                            inner_choose = -1;
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below rather than at each
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getContext().getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getContext().getResources().getDimension(R.dimen.dp_54));
                indicator.setRoundRadius(getContext().getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                return indicator;
            }
        });
        titleList.setNavigator(commonNavigator);
        // The helper is attached after the navigator is set, so handlePageSelected can drive this
        // strip.
        fragmentContainerHelper.attachMagicIndicator(titleList);
    }

    private void getTimeData() {
        // The request is bound to the application lifecycle rather than to this popup.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new FwTimeApi().setSku_id(sku_id).setOrder_id(order_id))
                .request(new OnHttpListener<HttpData<TimeBeanConvert>>() {
                    @Override
                    public void onSucceed(HttpData<TimeBeanConvert> result) {
                        // Replaced on every success; if the body or its date list is empty, the
                        // list stays empty and the strip is built with zero tabs.
                        mTitles = new ArrayList<>();
                        convert = result.getData();
                        if (EmptyUtils.isNotEmpty(convert)) {
                            String notice = convert.getNotice();
                            if (EmptyUtils.isNotEmpty(notice)) {
                                subTv.setText(notice);
                            }
                            List<DateBean> dateList = convert.getDate();
                            int size = (dateList == null ? 0 : dateList.size());
                            for (int i = 0; i < size; i++) {
                                mTitles.add(dateList.get(i).getDate_format_zh());
                                //顺带初始化一个数据到列表里
                                List<TimeBean> timeBeans = dateList.get(i).getTime();
                                // Only the date at current_choose goes to the grid; with three
                                // dates, all three titles are added and the grid shows date 0's
                                // slots on first load.
                                if (current_choose == i) {
                                    mAdapter.setNewInstance(timeBeans);
                                }
                            }
                        }
                        // Runs after the titles are collected so getCount sees them, and runs even
                        // when the body is empty.
                        initMagicIndicator();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed load shows the error text and closes the popup if it is
                        // showing.
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage());
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Renders one cell per slot in one of three looks: full, chosen or available.
     */
    private class TimeTitleAdapter extends BaseQuickAdapter<TimeBean, BaseViewHolder> {
        public TimeTitleAdapter() {
            super(R.layout.pop_order_choose_time);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TimeBean item) {
            if (EmptyUtils.isEmpty(item)) {
                return;
            }
            View rootView = helper.getView(R.id.dialog_choose_time_root);
            AppCompatTextView titleTv = helper.getView(R.id.dialog_choose_time_text);
            AppCompatTextView timeTv = helper.getView(R.id.dialog_choose_time_time);

            // A full slot always shows the 约满 label in grey, whatever its choose flag says.
            if (item.getDisabled() == 1) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText("约满");
                titleTv.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_d5d5d5));
                timeTv.setText(item.getStr());
                timeTv.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_d5d5d5));
                rootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_choose_time_df));
            }else {
                // Available slots hide the label and are green with the selected background only
                // when flagged chosen. Both branches set colour and background, so a recycled cell
                // drops its old look.
                titleTv.setVisibility(View.GONE);
                if (item.isChoose()){
                    timeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                    rootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_choose_time_sure));
                }else {
                    timeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
                    rootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_choose_time_df));
                }
                timeTv.setText(item.getStr());
            }
        }
    }

    /**
     * Called once per confirmed free slot with the DateBean and TimeBean objects taken from the
     * loaded response.
     */
    public interface ChooseSureListener {
        void onChooseSure(DateBean item,TimeBean child);
    }
}
