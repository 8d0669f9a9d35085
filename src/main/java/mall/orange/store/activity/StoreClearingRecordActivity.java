/*
 * Shows a store's clearing records as a paged list under a header holding the pending amount, a
 * rule icon, a search box and a search-type selector. The filter fields (time range, record type,
 * search type and word) are read by getListInfo, which requests one page at the last_id cursor. A
 * last_id of 0 replaces the list, and any other value appends to it. Refresh, the filter dialog's
 * callbacks and search edits all reset last_id to 0 before requesting. requestSeq makes sure only
 * the newest response touches the UI. initView must run before initData, because initData attaches
 * listeners to header views that initView looks up.
 */
package mall.orange.store.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.ClearOrderAdapter;
import mall.orange.store.api.StoreClearOrderApi;
import mall.orange.store.bean.ChooseTagBean;
import mall.orange.store.dialog.CleardrawDialog;
import mall.orange.store.dialog.SearchTypePop;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.repai.city.base.BaseDialog;

import razerdp.basepopup.BasePopupWindow;

/**
 * Registered with mPtr as both refresh and load-more listener, so pull-to-refresh and reaching the
 * list end call back into onRefresh and onLoadMore.
 */
public class StoreClearingRecordActivity extends AppActivity implements OnRefreshListener, OnLoadMoreListener {

    SmartRefreshLayout mPtr;
    private View line, headerView;
    private IconTextView mIconArrow, mIconRule;
    private EditWithClearWidget mEtSearchView;
    private TextView moneyTv;
    private ClearOrderAdapter mAdapter;
    private RecyclerView mClearList;
    private String key = null;
    /**
     * Record type sent as api_record_type: 1, 2 or 3, set by the getAll, wait and had dialog
     * callbacks; starts at 1.
     */
    private int choose_type = 1;
    String start_time = null;
    String end_time = null;
    /**
     * Id of the currently selected search field; it is passed to the popup so the popup can mark
     * it, and it starts as "goods_title".
     */
    private String keyType = "goods_title";
    /**
     * Both stay null until the user searches or picks a type, and are sent as they are.
     */
    private String search_word = null;
    private String search_type = null;
    String apiRecodeType = null;
    /**
     * Paging cursor taken from each successful response; 0 means the next request loads the first
     * page.
     */
    private int last_id = 0, page = 1;
    /**
     * Incremented on every request; each callback compares its captured value, so a slow older
     * response is dropped. Example: a refresh sends seq 3 and typing sends seq 4; if seq 3's reply
     * arrives last, it is ignored.
     */
    private int requestSeq = 0;
    /**
     * Filled from the "money" route extra and shown as-is in the header amount text.
     */
    @Autowired(name = "money")
    String waitClearing;
    BaseDialog dialog;
    private LinearLayout selectorIcon;
    private AppCompatTextView tvType;
    /**
     * Rule tips joined line by line from the first-page response; stays empty until one arrives.
     */
    String rule = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clearing_record_layout;
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent because the adapter adds it as its header at the
        // addHeaderView call; its child views are found through headerView, not the activity.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_clearing_record, null);
        mPtr = findViewById(R.id.mPtr);
        mPtr.setOnRefreshListener(this);
        mPtr.setOnLoadMoreListener(this);
        mClearList = findViewById(R.id.clear_list);
        mIconRule = headerView.findViewById(R.id.iv_un_get_arrow);
        moneyTv = headerView.findViewById(R.id.tv_un_get_money);
        line = headerView.findViewById(R.id.line);
        tvType = headerView.findViewById(R.id.tvType);
        mIconArrow = headerView.findViewById(R.id.iconArrow);
        mEtSearchView = headerView.findViewById(R.id.et_search_view);
        selectorIcon = headerView.findViewById(R.id.selector_icon);
        mAdapter = new ClearOrderAdapter();
        mClearList.setLayoutManager(new LinearLayoutManager(getContext()));
        mClearList.setAdapter(mAdapter);
        mAdapter.addHeaderView(headerView);
        moneyTv.setText(waitClearing);
        // The rule dialog reads rule at click time, so before the first page loads it shows an
        // empty message.
        mIconRule.setOnClickListener(view -> {
            new CommonDialog.Builder<>(getActivity())
                    .setTitle("待结算规则")
                    .setMessage(rule)
                    .setCancel(null)
                    .setConfirm("我知道了")
                    .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
        });
    }

    /**
     * Builds the request from the current filter fields, so callers set last_id and filters before
     * calling.
     */
    private void getListInfo() {
        // Captures this request's sequence number for the stale-response checks in both callbacks.
        final int seq = ++requestSeq;
        EasyHttp.get(this)
                .api(new StoreClearOrderApi()
                        .setLast_id(last_id)
                        .setTime_start(start_time)
                        .setTime_en(end_time)
                        .setSearch_type(search_type)
                        .setApi_record_type(String.valueOf(choose_type))
                        .setSearch_word(search_word))
                .request(new OnHttpListener<HttpData<StoreClearOrderApi.InfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreClearOrderApi.InfoBean> result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                        }
                        if (result.isRequestSucceed()) {
                            // Rule tips are parsed only for first-page responses; the catch covers
                            // missing data or a missing list, leaving rule unchanged. Tips
                            // ["a","b"] give "a\nb\n".
                            if (last_id == 0) {
                                try {
                                    List<String> list = result.getData().getRule_tips();
                                    StringBuffer buffer = new StringBuffer();
                                    for (String s : list) {
                                        buffer.append(s);
                                        buffer.append("\n");
                                    }
                                    rule = buffer.toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            List<StoreClearOrderApi.InfoBean.Items> item = result.getData() == null ? null : result.getData().getItems();
                            // An empty or missing item list stops further loading; on the first
                            // page the list is replaced by a single type-2 entry so rows from an
                            // earlier filter do not remain, and on later pages the existing rows
                            // stay.
                            if (item == null || item.size() == 0) {
                                if (mPtr != null) {
                                    mPtr.finishLoadMoreWithNoMoreData();
                                }
                                if (last_id == 0) {
                                    mAdapter.setNewInstance(new ArrayList<>());
                                    MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder().setItemType(2).build();
                                    mAdapter.addData(multipleItemEntity);
                                }
                                return;
                            }
                            if (mPtr != null) {
                                mPtr.finishLoadMore();
                            }
                            // Each item is wrapped as a type-1 entry with the item stored under
                            // the "data" field, which is where the adapter reads it.
                            List<MultipleItemEntity> list = new ArrayList<>();
                            for (StoreClearOrderApi.InfoBean.Items info : item) {
                                MultipleItemEntity multipleItemEntity = MultipleItemEntity
                                        .builder()
                                        .setItemType(1)
                                        .setField("data", info)
                                        .build();
                                list.add(multipleItemEntity);
                            }
                            // A first page replaces the data and re-enables load-more, since the
                            // previous query may have reached its end.
                            if (last_id == 0) {
                                mAdapter.setNewInstance(list);
                                mPtr.setNoMoreData(false);
                            } else {
                                mAdapter.addData(list);
                            }
                            // Stores the cursor that the next onLoadMore sends.
                            last_id = result.getData().getLast_id();

                        } else if (mPtr != null) {
                            // A response flagged as not succeeded only marks load-more as failed;
                            // the refresh spinner was already stopped above.
                            mPtr.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Stale failures are ignored; a current one stops both spinners as failed,
                        // because either action may have started it.
                        if (seq != requestSeq) {
                            return;
                        }
                        e.printStackTrace();
                        if (mPtr != null) {
                            mPtr.finishRefresh(false);
                            mPtr.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        selectorIcon.setOnClickListener(view -> {
            // Places the dialog just below the selector icon plus dp_12 and gives it the rest of
            // the screen. Example: icon top at 300px, dp_12 at 36px and a 2000px screen give top
            // 336 and height 1664.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = (int) (location[1] + getResources().getDimension(R.dimen.dp_12));

            int height = ScreenUtils.getScreenHeight(getContext()) - top;

            // The dialog is built once. On reuse the Y offset, height and dim are reapplied; the
            // start/end times given to the builder come from the first build.
            if (dialog != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.y = top;
                dialog.getWindow().setAttributes(params);
                dialog.setHeight(height);
                dialog.setBackgroundDimAmount(0f);
                dialog.show();
            } else {
                dialog = new CleardrawDialog.Builder(getContext(), start_time, end_time)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setGravity(Gravity.TOP)
                        .setYOffset(top)
                        .setHeight(height)
                        .setBackgroundDimAmount(0f)
                        .setmListener(new CleardrawDialog.onChooseListener() {
                            // Each choice stores its time range and record type, then resets
                            // last_id so the new filter starts from the first page.
                            @Override
                            public void getAll(String apiStartTime, String apiEndTime) {
                                start_time = apiStartTime;
                                end_time = apiEndTime;
                                choose_type = 1;
                                last_id = 0;
                                getListInfo();
                            }

                            @Override
                            public void wait(String waitClearingStartTime, String waitClearingEndTime) {
                                start_time = waitClearingStartTime;
                                end_time = waitClearingEndTime;
                                choose_type = 2;
                                last_id = 0;
                                getListInfo();
                            }

                            @Override
                            public void had(String clearingStartTime, String clearingEndTime) {
                                start_time = clearingStartTime;
                                end_time = clearingEndTime;
                                choose_type = 3;
                                last_id = 0;
                                getListInfo();
                            }
                        }).create();
                dialog.show();
            }

        });
        // The arrow and the type label both open the type popup and switch the arrow glyph;
        // onDismiss in showSaleOrderType switches it back.
        RxViewUtil.timeClicks(mIconArrow, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showSaleOrderType();
                mIconArrow.setText("{icon-729}");
            }
        });
        RxViewUtil.timeClicks(tvType, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showSaleOrderType();
                mIconArrow.setText("{icon-729}");
            }
        });
        mEtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search_word = s.toString();
                if (TextUtils.isEmpty(search_type)) search_type = "goods_title";
                onRefresh(mPtr);
            }
        });
        mEtSearchView.setOnEditorActionListener((v, actionId, event) -> {
            // The search key hides the keyboard and reloads, returning true to consume the action;
            // other actions return false so they get default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(mEtSearchView);
                search_word = mEtSearchView.getText().toString();
                if (TextUtils.isEmpty(search_type)) search_type = "goods_title";
                onRefresh(mPtr);
                return true;
            }
            return false;
        });
        // Initial load with record type 1 and no time or search filters.
        getListInfo();
    }

    /**
     * keyType is passed in so the popup can mark the current selection. Clearing the search text
     * below fires afterTextChanged, which reloads the first page with the new field.
     */
    private void showSaleOrderType() {
        // Selecting a type updates the label, keyType, search_type and the hint, then dismisses
        // the popup.
        SearchTypePop searchTypePop = new SearchTypePop(getContext(), keyType, new SearchTypePop.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(ChooseTagBean chooseTagBean, BasePopupWindow basePopupWindow) {
                tvType.setText(chooseTagBean.getValue());
                keyType = chooseTagBean.getId();
                search_type = keyType;
                mEtSearchView.setText("");
                mEtSearchView.setHint("搜索" + chooseTagBean.getValue());
                basePopupWindow.dismiss();
            }
        }, 2);
        searchTypePop.setBackground(0);
        searchTypePop.showPopupWindow(tvType);
        searchTypePop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIconArrow.setText("{icon-72a}");
            }
        });

    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getListInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        last_id = 0;
        getListInfo();

    }
}
