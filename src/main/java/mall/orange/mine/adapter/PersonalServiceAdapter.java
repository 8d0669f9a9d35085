/*
 * Binds each MultipleItemEntity in a list to a row that shows an icon and a label. The row layout
 * comes from the resource id passed to the constructor, and the base adapter calls convert once
 * for each row it shows.
 */
package mall.orange.mine.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;

public class PersonalServiceAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public PersonalServiceAdapter(int layoutResId, List<MultipleItemEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // The IMAGE_URL field is used as a Drawable and set straight on the icon, so no image
        // loading happens here.
        Drawable imageUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);
        String name = item.getField(CommonOb.MultipleFields.NAME);
        int tag = item.getField(CommonOb.MultipleFields.TAG);

        ImageView imageView = helper.getView(R.id.icon);
        AppCompatTextView tvName = helper.getView(R.id.tvName);
        final int remainNum = item.getField(CommonOb.ExtendFields.EXTEND_16);
        imageView.setImageDrawable(imageUrl);
        tvName.setText(name);

    }
}
