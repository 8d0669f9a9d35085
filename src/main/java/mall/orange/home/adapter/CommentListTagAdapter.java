/*
 * Shows each string of its data list as one text chip in the item_good_comment_list_tag layout;
 * binding simply sets that string as the chip's text.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;

import mall.orange.home.R;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class CommentListTagAdapter extends AppAdapter<String> {

    public CommentListTagAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every item uses the same holder type.
        return new ViewHolder();
    }


    private class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ShapeTextView tvText;

        private ViewHolder() {
            super(R.layout.item_good_comment_list_tag);
            tvText = findViewById(R.id.tv_text);
        }

        @Override
        public void onBindView(int position) {
            String item = getItem(position);
            tvText.setText(item);

        }
    }
}
