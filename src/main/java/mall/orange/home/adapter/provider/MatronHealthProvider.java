/*
 * Shows one image, whose URL is stored as a String under data, with dp_12 rounded corners, and
 * opens it in the big-image viewer when tapped.
 */
package mall.orange.home.adapter.provider;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

public class MatronHealthProvider extends BaseItemProvider<MultipleItemEntity> {


    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provider_item_matron_health;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        AppCompatImageView base_img = helper.getView(R.id.base_img);
        String data = item.getField("data");
        GlideApp.with(getContext())
                .load(data)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_12)))
                .into(base_img);

        // The listener is set again on each bind, so it captures the current item's URL rather
        // than one left on a recycled view.
        base_img.setOnClickListener(v -> {
            BigImageShowUtils.showImageBig(data, getContext());
        });
    }
}
