/*
 * Banner page holder that builds a new centre-cropped image view for each page and loads the
 * entry's image into it.
 */
package mall.orange.home.widget.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ms.banner.holder.BannerViewHolder;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * One banner page: the entry's IMAGE_URL, loaded at the banner's page size (px).
 */
public class CustomViewHolder implements BannerViewHolder<MultipleItemEntity> {

    private final int mWidth;
    private final int mHeight;

    public CustomViewHolder(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public View createView(Context context, int position, MultipleItemEntity data) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // override makes Glide decode at the page size given to the constructor rather than at the
        // view's size, and the field is cast to String, so the entry must store its URL as one.
        GlideApp.with(context)
                .load((String) data.getField(CommonOb.MultipleFields.IMAGE_URL))
                .apply(ImageOptionUtils.getNormalOptions().override(mWidth, mHeight))
                .into(imageView);
        return imageView;
    }
}
