/*
 * Turns ButtonEntity items into order detail buttons. The holder finds its single text view as a
 * field initializer, and onBindView sets the label. The key "pay" gives a green button with white
 * text, and every other key gives a white button with grey text and a grey border.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.mine.R;
import mall.orange.mine.entity.ButtonEntity;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class OrderDetailButtonAdapter extends AppAdapter<ButtonEntity> {

    public OrderDetailButtonAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each call creates a new holder, which inflates order_detail_layout_button.
        return new OrderDetailButtonAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        /**
         * This initializer runs after the super constructor has inflated the layout, so the lookup
         * can find the view.
         */
        private ShapeTextView mTvName = findViewById(R.id.tvName);

        private ViewHolder() {
            super(R.layout.order_detail_layout_button);
        }

        @Override
        public void onBindView(int position) {
            ButtonEntity item = getItem(position);
            String text = item.getText();

            mTvName.setText(text);
            ShapeDrawableBuilder shapeDrawableBuilder = mTvName.getShapeDrawableBuilder();
            // Only the exact key "pay" gets the green style.
            if (item.getKey().equals("pay")) {
                //背景绿色  文字白色
                mTvName.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                shapeDrawableBuilder.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            } else {
                //背景白色 文字灰色
                mTvName.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
                shapeDrawableBuilder.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_text_color_d5d5d5));
            }
            // The background is rebuilt after the colors are set, so a recycled holder takes on
            // the current item's style.
            mTvName.setBackground(shapeDrawableBuilder.buildBackgroundDrawable());
        }
    }
}
