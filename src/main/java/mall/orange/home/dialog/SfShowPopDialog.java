/*
 * Shows a popup listing three sort options, marks one as selected and reports the user's pick. The
 * constructor stores the initially selected index, inflates the layout and fills a RecyclerView
 * through the inner adapter, which colours each row from its STATUS field. Clicking a row sets
 * only that row's STATUS to 1 and refreshes the list. It then passes the row's numeric ID, title
 * and index to the listener given to setListen, and dismisses the popup.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 服务弹窗
 */
public class SfShowPopDialog extends BasePopupWindow {

    private SfPopAdapter mAdapter;
    private List<MultipleItemEntity> data;
    /**
     * Index of the row shown as selected on open; 0, 1 and 2 match the three options built in
     * initData, and any other value leaves no row selected.
     */
    private int position = 0;
    private OnChooseListen listen;
    public SfShowPopDialog(Context context,int flag) {
        super(context);
        // Must be set before initView runs, because initData reads it to set each row's STATUS.
        position = flag;
        setContentView(R.layout.dialog_sf_pop_layout);
        // Created before initView, since initData appends to this list.
        data = new ArrayList<>();
        initView();
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        RecyclerView recyclerview = findViewById(R.id.item_pop_list);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before initData, which hands it the option list.
        mAdapter = new SfPopAdapter();
        recyclerview.setAdapter(mAdapter);
        initData();
        // The lambda's position is the clicked row index and hides the field of the same name.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<MultipleItemEntity> oldData = mAdapter.getData();
            List<MultipleItemEntity> newData = new ArrayList<>();
            // Rows are changed in place and gathered into a fresh list so that setNewInstance
            // rebinds every row; clicking index 2 leaves statuses 0, 0, 1.
            int size = oldData == null ? 0 : oldData.size();
            for (int i = 0; i < size; i++) {
                MultipleItemEntity item = oldData.get(i);
                if (i == position) {
                    item.setField(CommonOb.MultipleFields.STATUS, 1);
                } else {
                    item.setField(CommonOb.MultipleFields.STATUS, 0);
                }
                newData.add(item);
            }
            mAdapter.setNewInstance(newData);
            MultipleItemEntity find = oldData.get(position);
            // IDs are stored as strings and parsed to int below; clicking the second row reports
            // code 2, title 距离最近 and position 1.
            String sortCode = (String) find.getField(CommonOb.MultipleFields.ID);
            String sortName = (String) find.getField(CommonOb.MultipleFields.TITLE);
            if (listen != null) {
                listen.findSortCode(Integer.valueOf(sortCode), sortName, position);
                //返回选中的条目名称
                if (isShowing()) dismiss();
            }
        });
        // Closes without notifying the listener.
        findViewById(R.id.item_pop_close).setOnClickListener(v -> {
            if (isShowing()) dismiss();
        });
    }

    public void setListen(OnChooseListen listen) {
        this.listen = listen;
    }

    /**
     * Builds the three fixed options in order with IDs "1", "2" and "3"; the row whose index
     * equals the position field gets STATUS 1 and the others 0.
     */
    private void initData() {
        MultipleItemEntity defaultOb = MultipleItemEntity.builder().build();
        defaultOb.setField(CommonOb.MultipleFields.TITLE, "默认排序");
        defaultOb.setField(CommonOb.MultipleFields.STATUS,  position == 0?1:0);
        defaultOb.setField(CommonOb.MultipleFields.ID, "1");

        MultipleItemEntity distanceOb = MultipleItemEntity.builder().build();
        distanceOb.setField(CommonOb.MultipleFields.TITLE, "距离最近");
        distanceOb.setField(CommonOb.MultipleFields.STATUS,  position == 1?1:0);
        distanceOb.setField(CommonOb.MultipleFields.ID, "2");

        MultipleItemEntity rateTop = MultipleItemEntity.builder().build();
        rateTop.setField(CommonOb.MultipleFields.TITLE, "评分最高");
        rateTop.setField(CommonOb.MultipleFields.STATUS,  position == 2?1:0);
        rateTop.setField(CommonOb.MultipleFields.ID, "3");

        data.add(defaultOb);
        data.add(distanceOb);
        data.add(rateTop);
        mAdapter.setNewInstance(data);
    }

    /**
     * Binds each row. STATUS 0 gives grey text and a hidden icon, and any other value gives green
     * text and a visible icon. An empty title leaves the reused view's text as it was.
     */
    private class SfPopAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
        public SfPopAdapter() {
            super(R.layout.sf_pop_item_sure_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
            if (EmptyUtils.isEmpty(item)) return;
            AppCompatTextView title = helper.getView(R.id.item_pop_title);
            IconTextView icon = helper.getView(R.id.item_pop_icon);
            String itemTitle = (String) item.getField(CommonOb.MultipleFields.TITLE);
            if (EmptyUtils.isNotEmpty(itemTitle)) {
                title.setText(itemTitle);
            }
            int status = (int) item.getField(CommonOb.MultipleFields.STATUS);
            if (status == 0) {
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
                icon.setVisibility(View.GONE);
            } else {
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                icon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the sort code parsed from the row ID, the row's title and its index.
     */
    public interface OnChooseListen {
        void findSortCode(int findSortCode, String sortName, int position);
    }

}
