/*
 * Lists the protocols fetched once from ProtocolListApi and opens a tapped one in the webview
 * route with the toolbar on. The adapter is created and attached in initData before the request,
 * so the click handler and the success callback both use the same adapter. A server-flagged
 * failure only shows the server's message, and the list stays empty.
 */
package mall.orange.mine.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import mall.orange.mine.R;
import mall.orange.mine.adapter.ProtocolAdapter;
import mall.orange.mine.api.ProtocolListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;

/**
 *    desc   : 协议与政策，点击一项以网页打开其内容
 */
public class ProtocolListActivity extends AppActivity {

    private RecyclerView mRecyclerView;
    private ProtocolAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol_list;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        // Made here rather than in initView, so it exists before the request below can answer.
        adapter = new ProtocolAdapter(getContext());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The item's content is passed as the "data" extra and its name as the title; no URL
            // is sent.
            ProtocolListApi.Bean.ItemsBean item = adapter.getItem(position);
            ARouter.getInstance().build("/common/webview/webview")
                    .withBoolean("toolbar", true)
                    .withString("data", item.getProtocol_content())
                    .withString("title", item.getProtocol_name())
                    .navigation();
        });
        mRecyclerView.setAdapter(adapter);
        EasyHttp.get(this)
                .api(new ProtocolListApi())
                .request(new HttpCallback<HttpData<ProtocolListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ProtocolListApi.Bean> data) {
                        // A failed answer leaves whatever the adapter already shows.
                        if (data.isRequestSucceed()) {
                            adapter.setData(data.getData().getItems());
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }
}
