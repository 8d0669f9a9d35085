/*
 * Shows a popup with the service progress steps of one order. The constructor stores the order id
 * and user type, sets up the list, and fetches the trace data at once. The raw JSON response is
 * read with fastjson, and each entry of data.traces becomes one list item holding its content,
 * creation time and id. The list is only filled when the response has a data object. A failed
 * request just prints its stack trace, so the popup stays empty.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.adapter.FlowFwProgressAdapter;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.FwFlowApi;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 服务flow
 */
public class OrderFwFlowPop extends BasePopupWindow {
    private String order_id;
    /**
     * The initial value of 1 never takes effect, because the only constructor always assigns the
     * caller's value.
     */
    private int user_type = 1;

    FlowFwProgressAdapter adapter;

    public OrderFwFlowPop(Context context, String order_id, int user_type) {
        super(context);
        this.order_id = order_id;
        this.user_type = user_type;

        setContentView(R.layout.dialog_fw_flow_layout);

        View iconClose = findViewById(R.id.iconClose);
        iconClose.setOnClickListener(v -> {
            // Dismisses only while showing, so repeated taps during closing do nothing.
            if (isShowing()) {
                dismiss();
            }
        });

        RecyclerView dialogList = findViewById(R.id.dialog_list);
        dialogList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new FlowFwProgressAdapter();
        dialogList.setAdapter(adapter);

        // The request starts from the constructor, so the data may already be loading or loaded
        // before the popup is shown.
        getFlowInfoList();
    }

    private void getFlowInfoList() {

        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new FwFlowApi().setOrder_id(order_id).setUser_type(user_type))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        // The response comes back as a plain String, so the JSON is parsed here
                        // and not mapped by the HTTP layer.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // With no data object the adapter is left as it was, so the popup shows no
                        // rows.
                        if (EmptyUtils.isNotEmpty(data)) {
                            JSONArray traces = data.getJSONArray("traces");
                            // A missing traces array counts as zero entries, which gives an empty
                            // list that still replaces the adapter's contents.
                            int length = traces == null ? 0 : traces.size();

                            List<MultipleItemEntity> list = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = traces.getJSONObject(i);

                                MultipleItemEntity entity = MultipleItemEntity.builder().build();
                                // Every row gets item type 3, so FlowFwProgressAdapter renders all
                                // traces with the same item type.
                                entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 3);

                                entity.setField(CommonOb.MultipleFields.TITLE, object.getString("content"));
                                entity.setField(CommonOb.MultipleFields.TIME, object.getString("created_at"));
                                // The id is read as a string, whatever JSON type the server sends
                                // it as.
                                entity.setField(CommonOb.MultipleFields.ID, object.getString("id"));
                                list.add(entity);
                            }
                            // Replaces any earlier rows with the full list built from this
                            // response.
                            adapter.setNewInstance(list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only logs the error: the user sees no message and the list keeps its
                        // current contents.
                        e.printStackTrace();
                    }
                });
    }

}
