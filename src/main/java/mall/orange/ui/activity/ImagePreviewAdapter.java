/*
 * Adapter for the large-image preview. Each item is an image source string that Glide loads into
 * the item, whose layout root is the ImageView itself.
 */
package mall.orange.ui.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import mall.orange.ui.R;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.repai.city.base.BaseAdapter;

/**
 *    desc   : 大图预览的图片，一页一张
 */
public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type, so viewType is not read.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView mImageView;

        private ViewHolder() {
            super(R.layout.ui_item_image_preview);
            // The cast holds only while the item layout's root view is an ImageView.
            mImageView = (ImageView) itemView;
        }

        @Override
        public void onBindView(int position) {
            // Glide replaces any earlier request on this ImageView, so a recycled holder does not
            // show the previous image.
            GlideApp.with(getContext())
                    .load(getItem(position))
                    .into(mImageView);
        }
    }
}
