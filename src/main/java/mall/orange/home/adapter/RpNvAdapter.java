/*
 * Binds each entry to the rp_item_nv layout: the TEXT field sets the name, and the IMAGE_URL
 * string is loaded into the icon with Glide.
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
 * 首页导航的入口：图标（IMAGE_URL）加名字（TEXT）
 */
public class RpNvAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public RpNvAdapter(List<MultipleItemEntity> data) {
        super(R.layout.rp_item_nv, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultipleItemEntity item) {
        // The text comes from CommonFields and the image from MultipleFields, so the builder must
        // store each under that set's key.
        holder.setText(R.id.rp_item_nv_name, (String) item.getField(CommonOb.CommonFields.TEXT));
        AppCompatImageView img = holder.getView(R.id.rp_item_nv_img);
        GlideApp.with(getContext()).load((String) item.getField(CommonOb.MultipleFields.IMAGE_URL)).into(img);
    }
}
