/*
 * Lists the user's saved addresses in pages of 15 with pull-to-refresh and load-more, and lets the
 * user edit, delete or add one. The type extra picks the mode: "mine" manages addresses, while any
 * other type makes a tap post an "address_choose" event carrying the address and close the screen.
 * getList drives paging through the shared page counter, which onRefresh resets, onLoadMore
 * advances and a failed request rolls back. An "address_add" event either selects the new address
 * at once or sets a flag that onResume turns into a refresh.
 */
package mall.orange.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.AddressListAdapter;
import mall.orange.ui.api.AddressDeleteApi;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;
import mall.repai.city.base.BaseAdapter;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AddressListActivity extends AppActivity implements  OnRefreshLoadMoreListener, StatusAction {


    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private ShapeButton mTvConfirm;
    AddressListAdapter adapter;
    private StatusLayout statusLayout;
    /**
     * Set when an address is added in "mine" mode and cleared in onResume, so the list reloads
     * once on returning instead of while the add screen is in front.
     */
    private boolean isRefresh;
    /**
     * 1-based page index shared by every getList call; page 1 replaces the list, higher pages
     * append.
     */
    private int page = 1;
    /**
     * Filled by the generated ARouter injector from the "type" extra; "mine" manages addresses,
     * any other value turns a tap on a row into a selection.
     */
    @Autowired
    String type = "mine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected void initView() {

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvConfirm = (ShapeButton) findViewById(R.id.tv_confirm);
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);



        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        setOnClickListener(mTvConfirm);
        mSmartRefresh.setPrimaryColors(ContextCompat.getColor(this,R.color.ec_color_f5f5f5));

        adapter = new AddressListAdapter(getContext());
        // The edit icon always opens the add/edit screen with the address id, whatever the mode.
        adapter.setOnChildClickListener(mall.orange.ui.R.id.iv_edt, (recyclerView, childView, position) -> {
            AddressListApi.Bean.AddressBean item = adapter.getItem(position);
            int id = item.getId();
            ARouter.getInstance()
                    .build("/home/address/wzg/add")
                    .withInt("id", id)
                    .navigation();
        });
        // Deletes on the server first; the row is removed from the adapter only after success.
        adapter.setOnChildClickListener(R.id.right, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                AddressListApi.Bean.AddressBean item = adapter.getItem(position);
                delete(item.getId(),position);
            }
        });

        adapter.setOnChildClickListener(R.id.content, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                AddressListApi.Bean.AddressBean item = adapter.getItem(position);
                int id = item.getId();
                // The mode is stamped onto the item so whoever receives "address_choose" can tell
                // which flow picked it.
                item.setType(type);
                if (!"mine".equals(type)) {
                    EventBus.getDefault().post(new MessageEvent<>("address_choose", item));
                    finish();
                } else {
                    ARouter.getInstance()
                            .build("/home/address/wzg/add")
                            .withInt("id", id)
                            .navigation();
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // All three branches set the same button text and differ only in title; a type outside
        // these seven leaves both as the layout defines them.
        if ("service".equals(type) ||"home".equals(type) ||"order-service".equals(type)){
            mTvConfirm.setText("新增地址");
            mTitleBar.setTitle("选择地址");
        }else if ("good".equals(type) ||"order-good".equals(type)){
            mTvConfirm.setText("新增地址");
            mTitleBar.setTitle("选择地址");
        }else if ("mine".equals(type)){
            mTvConfirm.setText("新增地址");
            mTitleBar.setTitle("地址管理");
        }

        // Loads page 1 because page starts at 1; later pages come from onLoadMore.
        getList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The confirm button opens the add screen without an id, in every mode.
        if (v == mTvConfirm){
            // 添加地址
            ARouter.getInstance()
                    .build("/home/address/wzg/add")
                    .navigation();
        }

    }

    /**
     * position is the row index at tap time; that row is removed locally once the server confirms,
     * and deleting the last row switches to the empty state instead of reloading.
     */
    private void delete(Integer addressId,int position) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new AddressDeleteApi().setId(addressId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isRequestSucceed()) {
                            if (adapter != null) {
                                adapter.removeItem(position);
                                if (adapter.getItemCount() == 0) {
                                    showAddressEmpty();
                                }
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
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
                        ToastUtils.show(e.getMessage());

                    }
                });
    }


    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getAction().equals("address_add")) {
            // The added address arrives as the event data; in a picking mode it is chosen
            // immediately and the screen closes, so the user skips a second tap.
            if ("home".equals(type) ||"service".equals(type) ||"good".equals(type)||"order-service".equals(type) ||"order-good".equals(type)) {
                AddressListApi.Bean.AddressBean dataBean = (AddressListApi.Bean.AddressBean) event.getData();
                dataBean.setType(type);
                EventBus.getDefault().post(new MessageEvent<>("address_choose", dataBean));
                finish();
            } else {
                // In "mine" mode the reload is deferred to onResume rather than done here.
                isRefresh = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            isRefresh = false;
            // Goes through onRefresh so page resets to 1 before the reload.
            onRefresh(mSmartRefresh);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before requesting; if the request fails, onFail steps page back so the next
        // load-more asks for the same page again.
        page++;
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getList();
    }

    /**
     * 获取地址列表
     */
    private void getList() {
        // Fixed page size of 15 with no keyword filter. Example: 20 addresses give page 1 with 15,
        // page 2 with 5, then an empty page 3 that marks no more data.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new AddressListApi().setPage(page).setPage_size(15).setKeywords(""))
                .request(new OnHttpListener<HttpData<AddressListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<AddressListApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            List<AddressListApi.Bean.AddressBean> list = result.getData()
                                    .getAddress_list();
                            if (mSmartRefresh != null) {
                                // Refresh is finished on any response the server marks successful,
                                // whether this call came from a refresh or a load-more.
                                mSmartRefresh.finishRefresh();
                            }
                            if (list.size() == 0) {
                                // An empty first page clears any old rows, disables load-more and
                                // shows the empty state; an empty later page only marks that there
                                // is nothing more.
                                if (page == 1) {
                                    adapter.setData(list);
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                    showAddressEmpty();
                                    setBackGroundColor(ContextCompat.getColor(getContext(), R.color.common_button_color_f5f5f5));

                                } else {
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (page == 1) {
                                    adapter.setData(list);
                                    hideStatus();
                                    // Re-enables load-more after a refresh, since an earlier empty
                                    // page may have set no-more-data.
                                    mSmartRefresh.setNoMoreData(false);
                                } else {
                                    adapter.addData(list);
                                }
                                mSmartRefresh.finishLoadMore();
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }


                    }

                    @Override
                    public void onStart(Call call) {
                        // Only the first page shows the dialog; load-more requests run without it.
                        if (page == 1) {
                            showDialog();
                        }

                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Both refresh and load-more indicators are stopped because the failed
                        // call could be either.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.show(e.getMessage());
                    }
                });
    }



//复制文案
    public void onCopyInfoStr(String title) {
        // Puts the given text on the system clipboard as plain text under a fixed label and
        // confirms with a toast.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("地址文案", title);
        cm.setPrimaryClip(mClipData);
        ToastUtils.show("复制成功");
    }
}
