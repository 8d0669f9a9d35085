/*
 * Shows each map entry's value as a text row and marks the row whose position equals
 * selectedPosition as selected.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;

import java.util.Map;

import mall.orange.store.R;
import mall.orange.ui.base.AppAdapter;

public class PopChooseAdapter extends AppAdapter<Map.Entry> {

    /**
     * Defaults to 0, so the first row is selected until setSelectedPosition is called; a value
     * outside the list range selects no row.
     */
    private int selectedPosition;

    /**
     * Only stores the index. Rows update their selected state when rebound, so the caller must
     * notify the adapter for the change to appear.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public PopChooseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PopChooseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PopChooseAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeTextView tvUser;

        private ViewHolder() {
            super(R.layout.layout_item_pop_choose);
            tvUser = findViewById(R.id.tv_user);
        }

        @Override
        public void onBindView(int position) {
            Map.Entry item = getItem(position);
            // The cast requires each entry value to be a String; a value of any other type throws
            // ClassCastException at bind time.
            String value = (String) item.getValue();
            tvUser.setText(value);
            boolean selected = position == selectedPosition;
            tvUser.setSelected(selected);
        }
    }
}
