/*
 * Shows a dialog listing the user's saved addresses, fetched page by page, and reports the chosen
 * one through OnAddressSelectedListener. The constructor registers with EventBus and starts the
 * first fetch, and dismiss unregisters it. A new address saved on another screen arrives as an
 * "address_add" event and is reported as the selection. Refresh and load-more gestures call
 * getList, which shares the page counter with them to decide whether to replace or append rows.
 */
package mall.orange.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import mall.orange.ui.R;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.AddressListAdapter;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址选择对话框
 */
public class OrderAddressDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> implements OnRefreshLoadMoreListener, StatusAction {

        /**
         * Page number for the next request. It starts at 1, goes up by one after each non-empty
         * page and is reset to 1 by onRefresh.
         */
        private int page = 1; //页数
        /**
         * Sent as the keyword filter on every request and never changed here, so the search is
         * always unfiltered.
         */
        private String keywords = "";

        private TitleBar mTitleBar;
        private RecyclerView mRecyclerView;
        private SmartRefreshLayout mSmartRefresh;
        private StatusLayout statusLayout;
        private ShapeButton mTvConfirm;

        AddressListAdapter adapter;
        private OnAddressSelectedListener listener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.order_address_dialog);

            // Registered here so that an address created from the add screen reaches
            // onMessageEvent; dismiss undoes this.
            EventBus.getDefault().register(this);
            getList();
            initView();
        }

        @Override
        public void dismiss() {
            // Unregisters before closing so the event bus keeps no hold on a closed dialog.
            EventBus.getDefault().unregister(this);
            super.dismiss();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            // Acts only while the dialog is showing, so an event posted after it closed is
            // ignored. The event data is cast to AddressBean, so an "address_add" event must carry
            // that type.
            if (event.getAction().equals("address_add") && isShowing()) { //新增地址消息
                // With no listener the dialog stays open and the new address goes unused; the list
                // is not reloaded here.
                if (listener != null) {
                    AddressListApi.Bean.AddressBean data = (AddressListApi.Bean.AddressBean) event.getData();
                    listener.onAddressSelected(data);
                    dismiss();
                }
            }
        }

        private void initView() {
            mTitleBar = findViewById(R.id.title_bar);

            mRecyclerView = findViewById(R.id.recyclerView);
            mTvConfirm = findViewById(R.id.tv_confirm);

            mSmartRefresh = findViewById(R.id.smartRefresh);
            statusLayout = findViewById(R.id.statusLayout);

            mSmartRefresh.setOnRefreshLoadMoreListener(this);

            adapter = new AddressListAdapter(getContext());
            // The edit icon opens the address editor with the row's id, while the confirm button
            // opens the same route with no id.
            adapter.setOnChildClickListener(R.id.iv_edt, (adapter, itemView, position) -> {
                int id = this.adapter.getItem(position).getId();
                ARouter.getInstance().build("/home/address/wzg/add").withInt("id", id).navigation();
            });
            // Dismisses on every row tap, even when no listener is set.
            adapter.setOnItemClickListener((adapter1, itemView, position) -> {
                if (listener != null) {
                    listener.onAddressSelected(this.adapter.getItem(position));
                }
                dismiss();
            });
            mRecyclerView.setAdapter(adapter);

            // Routes confirm-button clicks through onClick below.
            setOnClickListener(mTvConfirm);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == mTvConfirm) {
                ARouter.getInstance().build("/home/address/wzg/add").navigation();
            }
        }

        private void getList() {
            // Asks for up to 15 addresses per page, using the current page number.
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new AddressListApi().setPage(page).setPage_size(15).setKeywords(keywords))
                    .request(new OnHttpListener<HttpData<AddressListApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<AddressListApi.Bean> result) {
                            // A response can arrive yet report failure; then only its message is
                            // shown and the page number stays the same.
                            if (result.isRequestSucceed()) {
                                List<AddressListApi.Bean.AddressBean> list = result.getData().getAddress_list();
                                if (mSmartRefresh != null) {
                                    mSmartRefresh.finishRefresh();
                                }
                                // An empty result marks no more data. On the first page it also
                                // clears the list and shows the empty state; on a later page the
                                // list stays.
                                if (list.size() == 0) {
                                    if (page == 1) {
                                        adapter.setData(list);
                                        showAddressEmpty();
                                    }
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                } else {
                                    // The first page replaces the rows and turns load-more back
                                    // on. Later pages append. The next load asks for the page after.
                                    if (page == 1) {
                                        adapter.setData(list);
                                        mSmartRefresh.setNoMoreData(false);
                                    } else {
                                        adapter.addData(list);
                                    }
                                    mSmartRefresh.finishLoadMore();
                                    // Example: page 1 returns 15 rows, so page becomes 2; the next
                                    // load-more asks for page 2, and if that comes back empty the
                                    // refresh layout is marked as having no more data and page
                                    // stays 2.
                                    page++;
                                }
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }

                        @Override
                        public void onStart(Call call) {
                            // Shows the blocking loading dialog only for a first-page load, so
                            // load-more pages load without it.
                            if (page == 1) {
                                showLoadingDialog();
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            // Runs after both success and failure, so the loading dialog shown in
                            // onStart is always taken down.
                            hideLoadingDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Ends both the refresh and the load-more animations because either
                            // gesture may have started the request; page is left unchanged, so a
                            // retry asks for the same page.
                            if (mSmartRefresh != null) {
                                mSmartRefresh.finishRefresh();
                                mSmartRefresh.finishLoadMore();
                            }
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        /**
         * Puts the given text on the system clipboard as plain text and confirms with a toast.
         */
        public void onCopyInfoStr(String infoStr) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("地址文案", infoStr);
            cmb.setPrimaryClip(clipData);
            ToastUtils.show("复制成功");
        }

        public Builder setOnAddressSelectedListener(OnAddressSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Depends on the adapter made by initView in the constructor, so it can be chained right
         * after new Builder.
         */
        public Builder setDeleteShow(boolean isDelete) {
            adapter.setDelete(isDelete);
            return this;
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getList();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resets to the first page so the response replaces the rows and turns load-more back
            // on.
            page = 1;
            getList();
        }

        @Override
        public void show() {
            super.show();

        }

        @Override
        public StatusLayout getStatusLayout() {
            return statusLayout;
        }
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(AddressListApi.Bean.AddressBean addressBean);
    }
}
