/*
 * Supplies ConvenientBanner with image holders; each holder creates its centre-cropped view once
 * and loads the entry's image into that view on every update.
 */
package mall.orange.home.widget.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * Pages of the special-style card's banner: each entry's IMAGE_URL.
 */
public class GoodDetailBannerHolderCreator implements CBViewHolderCreator<Holder<MultipleItemEntity>> {

    /**
     * Given to Glide for every page instead of the context passed to UpdateUI, so image requests
     * follow this context's lifecycle.
     */
    private final Context mContext;

    /**
     * banner is the ConvenientBanner the pages go into; image pages need nothing from it.
     */
    public GoodDetailBannerHolderCreator(Context context, ConvenientBanner banner) {
        mContext = context;
    }

    @Override
    public Holder<MultipleItemEntity> createHolder() {
        return new Holder<MultipleItemEntity>() {
            private AppCompatImageView mImageView;

            @Override
            public View createView(Context context) {
                // Stored here so UpdateUI can reach it; UpdateUI therefore relies on createView
                // having run first on the same holder.
                mImageView = new AppCompatImageView(context);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return mImageView;
            }

            @Override
            public void UpdateUI(Context context, int position, MultipleItemEntity data) {
                // Every update reloads the image, so a reused holder shows the entry for its
                // current position.
                GlideApp.with(mContext)
                        .load((String) data.getField(CommonOb.MultipleFields.IMAGE_URL))
                        .apply(ImageOptionUtils.getNormalOptions())
                        .into(mImageView);
            }
        };
    }
}
