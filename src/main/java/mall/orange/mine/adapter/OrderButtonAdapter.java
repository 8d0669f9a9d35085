/*
 * Binds one action button in a list of order buttons. Each item supplies its label through the
 * TEXT field and its key through the ID field. The key "pay" gives a green button with white text,
 * and every other key gives a white button with grey text and a light grey border.
 */
package mall.orange.mine.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

public class OrderButtonAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public OrderButtonAdapter() {
        super(R.layout.item_button_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // An empty item leaves the button unbound.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        //Button
        ShapeTextView tx_shape = helper.getView(R.id.item_shape);
        String text = item.getField(CommonOb.MultipleFields.TEXT);
        String id = item.getField(CommonOb.MultipleFields.ID);

        // Colors are set on the view's own builder and then built into a new background, so each
        // bind replaces the previous look.
        ShapeDrawableBuilder shapeDrawableBuilder = tx_shape.getShapeDrawableBuilder();
        if (id.equals("pay")) {
            //背景绿色  文字白色
            tx_shape.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
            shapeDrawableBuilder.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
        } else {
            //背景白色 文字灰色
            tx_shape.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
            shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
            shapeDrawableBuilder.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_text_color_d5d5d5));
        }
        tx_shape.setText(text);
        tx_shape.setBackground(shapeDrawableBuilder.buildBackgroundDrawable());
    }
}
