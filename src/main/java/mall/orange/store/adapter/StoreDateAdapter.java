/*
 * Shows date chips built from generic MultipleItemEntity objects, reading a "title" string and a
 * "selected" flag from each one. The selected chip is marked selected and its text is drawn in
 * fake bold.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeButton;

import mall.orange.store.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppAdapter;

public class StoreDateAdapter extends AppAdapter<MultipleItemEntity> {
    public StoreDateAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StoreDateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreDateAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeButton mTvDate;

        private ViewHolder() {
            super(R.layout.layout_item_store_date);
        }

        @Override
        public void onBindView(int position) {
            mTvDate = findViewById(R.id.tv_date);
            MultipleItemEntity entity = getItem(position);
            // The entity must hold a String under "title"; any other type throws
            // ClassCastException.
            String title = (String) entity.getField("title");
            mTvDate.setText(title);
            // Unboxing requires a Boolean under "selected"; a null value throws
            // NullPointerException.
            boolean selected = (boolean) entity.getField("selected");
            mTvDate.setSelected(selected);
            // The bold flag is set on every bind, true or false, so a recycled chip never keeps
            // bold text from an earlier selected item.
            mTvDate.getPaint().setFakeBoldText(selected);
        }
    }
}
