/*
 * Renders one order-action button per MultipleItemEntity, taking its label from the TEXT field and
 * its numeric code from the ID field, and colours it by that code. OrderFwListAdapter builds these
 * entities from an order's allowed operations and attaches the click handling, so this adapter
 * only draws.
 */
package mall.orange.mine.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

public class OrderFwButtonAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public OrderFwButtonAdapter() {
        super(R.layout.item_button_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {
        // An entity that EmptyUtils reports as empty leaves the recycled view showing whatever it
        // was last bound to.
        if (EmptyUtils.isEmpty(item))
            return;
        final ShapeTextView shapeTextView = helper.getView(R.id.item_shape);
        final String mText = item.getField(CommonOb.MultipleFields.TEXT);
        // ID is read as an int here, so code 102 must be stored as a number; the detail adapter
        // instead compares a text key.
        final int id = item.getField(CommonOb.MultipleFields.ID);
        ShapeDrawableBuilder drawableBuilder = shapeTextView.getShapeDrawableBuilder();
        if (id == 102) {//立即支付
            shapeTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            drawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            drawableBuilder.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
        } else  {
            shapeTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_646464));
            drawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
            drawableBuilder.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_text_color_d5d5d5));
        }
        shapeTextView.setText(mText);
        shapeTextView.setBackground(drawableBuilder.buildBackgroundDrawable());
    }
}
