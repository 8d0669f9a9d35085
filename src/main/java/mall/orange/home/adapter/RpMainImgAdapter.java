/*
 * Binds each MultipleItemEntity to the rp_item_main_img layout by loading its IMAGE_URL string
 * into the image view with Glide.
 */
package mall.orange.home.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;

/**
 * 首页图文列表的一张图（IMAGE_URL）
 */
public class RpMainImgAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public RpMainImgAdapter(List<MultipleItemEntity> data) {
        super(R.layout.rp_item_main_img, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultipleItemEntity item) {
        AppCompatImageView img = holder.getView(R.id.rp_item_main_img);
        // The field is cast to String; Glide replaces whatever image the recycled holder showed
        // before.
        GlideApp.with(getContext()).load((String) item.getField(CommonOb.MultipleFields.IMAGE_URL)).into(img);
    }
}
