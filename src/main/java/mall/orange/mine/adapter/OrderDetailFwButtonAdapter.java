/*
 * Binds each ButtonEntity to one shape-backed text view in the detail-screen button row, setting
 * its label and one of two colour schemes. The holder reads the entity at the bound position,
 * picks the scheme by its key and then rebuilds the background from the view's own shape builder,
 * so a recycled view always ends up with the scheme of its latest bind.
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

public class OrderDetailFwButtonAdapter extends AppAdapter<ButtonEntity> {

    public OrderDetailFwButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call creates a new holder from order_detail_fw_layout_button; viewType is not read,
        // so every row shares one layout.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ShapeTextView mTvName;

        private ViewHolder() {
            super(R.layout.order_detail_fw_layout_button);
            mTvName = findViewById(R.id.tvName);
        }

        @Override
        public void onBindView(int position) {
            ButtonEntity buttonEntity = getItem(position);
            String text = buttonEntity.getText();

            mTvName.setText(text);

            // The colours set on this builder take effect only through the buildBackgroundDrawable
            // call at the end of the method, whose result becomes the background.
            ShapeDrawableBuilder drawableBuilder = mTvName.getShapeDrawableBuilder();
            // Keys are the codes as text, e.g. "102"; a null key throws here.
            if (buttonEntity.getKey().equals("102")) {//立即支付
                mTvName.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                drawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                drawableBuilder.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            } else  {
                mTvName.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_646464));
                drawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
                drawableBuilder.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_text_color_d5d5d5));
            }
            mTvName.setBackground(drawableBuilder.buildBackgroundDrawable());
        }

    }
}
