/*
 * Shows task types in a single-row grid inside a dialog, lets the user mark one, and reports it on
 * confirm. Each entity carries a STATUS field that the adapter reads to colour its tag. Selecting
 * or resetting therefore rewrites STATUS on every entity and reloads the adapter, while chooseItem
 * tracks the entity that confirm will report. The listener has to be set before confirm for
 * anything to be received.
 */
package mall.orange.store.dialog;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.TextBoldView;
import mall.repai.city.base.BaseDialog;

/**
 * @desc： 任务管理
 */
public class StoreTaskDialog extends BaseDialog {
    private TextBoldView dialogStoreTaskTitle;
    private AppCompatTextView dialogStoreTaskReset;
    private AppCompatImageView dialogStoreTaskImg;
    private TextBoldView dialogStoreTaskText;
    private RecyclerView dialogStoreTaskList;
    private ShapeTextView dialogStoreTaskSure;

    private DialogTypeAdapter typeAdapter;

    /**
     * The caller's list, which the adapter starts on. Later reloads use new lists holding the same
     * entity objects, so STATUS changes still show through this field.
     */
    public List<MultipleItemEntity> data;
    private int mCurrPosition = 0;
    /**
     * Null until a tag is tapped, and null again after a reset, in which case confirm reports
     * null.
     */
    private MultipleItemEntity chooseItem = null;
    private Context context;

    public StoreTaskDialog(Context context, List<MultipleItemEntity> data) {
        super(context);
        this.context = context;
        this.data = data;
        setContentView(R.layout.dialog_store_task_layout);
        initView();
    }

    private void initView() {
        dialogStoreTaskTitle = findViewById(R.id.dialog_store_task_title);
        dialogStoreTaskReset = findViewById(R.id.dialog_store_task_reset);
        dialogStoreTaskImg = findViewById(R.id.dialog_store_task_img);
        dialogStoreTaskText = findViewById(R.id.dialog_store_task_text);
        dialogStoreTaskList = findViewById(R.id.dialog_store_task_list);
        dialogStoreTaskSure = findViewById(R.id.dialog_store_task_sure);
        typeAdapter = new DialogTypeAdapter();
        // A null list counts as size 0. GridLayoutManager rejects a span count below 1, which is
        // why the column count is clamped.
        int size = data == null ? 0 : data.size();
        // 每行显示全部类型，列数至少为1
        dialogStoreTaskList.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, size)));
        dialogStoreTaskList.setAdapter(typeAdapter);
        typeAdapter.setNewInstance(data);
        // Confirm always reports first, passing the current chooseItem, and then dismisses only if
        // the dialog is showing.
        dialogStoreTaskSure.setOnClickListener(v -> {
            if (null != listener) {
                listener.onChooseType(chooseItem);
            }
            if (this.isShowing()) {
                dismiss();
            }
        });
        typeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tvTag) {
                List<MultipleItemEntity> list = typeAdapter.getData();

                List<MultipleItemEntity> paramList = new ArrayList<>();

                int mlistSize = list == null ? 0 : list.size();

                // Sets the tapped position to 1 and every other position to 0; with three tags and
                // a tap at position 1, the statuses become 0, 1, 0.
                for (int i = 0; i < mlistSize; i++) {
                    MultipleItemEntity model = list.get(i);
                    if (i == position) {
                        model.setField(CommonOb.MultipleFields.STATUS, 1);
                    } else {
                        model.setField(CommonOb.MultipleFields.STATUS, 0);
                    }
                    paramList.add(model);
                }
                // Reloading redraws every tag, so the old choice gets the 999999 colour and the
                // new one gets 222222.
                typeAdapter.setNewInstance(paramList);
                //更新选中和数据
                mCurrPosition = position;
                // Read from the adapter after the reload, so it is the same entity that now has
                // STATUS 1.
                chooseItem = typeAdapter.getItem(position);
            }
        });
        dialogStoreTaskReset.setOnClickListener(v -> {
            onResetUi();
        });
        dialogStoreTaskImg.setOnClickListener(v -> {
            onResetUi();
        });
    }

    /**
     * Shared by the reset text and the image. It sets every STATUS to 0, reloads the adapter, and
     * clears chooseItem, so confirm reports null until another tap.
     */
    private void onResetUi() {
        //清除所有选中和数据
        List<MultipleItemEntity> data1 = typeAdapter.getData();

        List<MultipleItemEntity> paramList2 = new ArrayList<>();

        int mlistSize2 = data1 == null ? 0 : data1.size();

        for (int i = 0; i < mlistSize2; i++) {
            MultipleItemEntity model = data1.get(i);
            model.setField(CommonOb.MultipleFields.STATUS, 0);
            paramList2.add(model);
        }
        typeAdapter.setNewInstance(paramList2);
        chooseItem = null;
    }

    private class DialogTypeAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
        public DialogTypeAdapter() {
            super(R.layout.dialog_item_type_tag_layout);
            addChildClickViewIds(R.id.tvTag);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultipleItemEntity entity) {
            if (EmptyUtils.isEmpty(entity)) {
                return;
            }
            ShapeTextView mTvTag = holder.findView(R.id.tvTag);

            String text = entity.getField(CommonOb.MultipleFields.TEXT);
            if (EmptyUtils.isNotEmpty(text)) {
                mTvTag.setText(text);
            }
            // Each entity needs an Integer STATUS before binding, because it is unboxed for the
            // comparison; 0 draws the tag in 999999 and any other value in 222222.
            Integer mStatus = entity.getField(CommonOb.MultipleFields.STATUS);
            if (mStatus == 0) {
                mTvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            } else {
                mTvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
            }
        }
    }

    /**
     * Set through setListener; confirm skips the callback while it is null.
     */
    private OnChooseHistoryTypeListener listener;

    public void setListener(OnChooseHistoryTypeListener listener) {
        this.listener = listener;
    }

    public interface OnChooseHistoryTypeListener {
        void onChooseType(MultipleItemEntity item);
    }
}
