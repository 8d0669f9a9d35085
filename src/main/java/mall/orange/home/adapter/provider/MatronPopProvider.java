/*
 * Shows a titled grid of photos five per row, or a placeholder view when the list is null or
 * empty. convert sets a new GridLayoutManager and ImageAdapter on each bind, fills the adapter
 * with the URL list from data, and opens the big-image viewer at the tapped position. ImageAdapter
 * loads each URL with dp_6 rounded corners and uses a top margin to space the rows apart.
 */
package mall.orange.home.adapter.provider;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

public class MatronPopProvider extends BaseItemProvider<MultipleItemEntity> {


    /**
     * Replaced on each convert; it holds only the adapter of the latest bound row.
     */
    private ImageAdapter imageAdapter;

    @Override
    public int getItemViewType() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provider_item_matron_photon;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        AppCompatTextView base_title = helper.getView(R.id.base_title);
        AppCompatTextView base_no = helper.getView(R.id.base_no);
        RecyclerView base_list = helper.getView(R.id.base_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        base_list.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageAdapter();
        base_list.setAdapter(imageAdapter);

        String title = item.getField(CommonOb.MultipleFields.TITLE);
        if (EmptyUtils.isNotEmpty(title)) {
            base_title.setText(title);
        }
        List<String> data = item.getField("data");
        // Null and empty lists both switch to the base_no placeholder; one or more URLs show the
        // grid instead.
        if (data != null && data.size() > 0) {
            base_list.setVisibility(View.VISIBLE);
            base_no.setVisibility(View.GONE);
        } else {
            base_no.setVisibility(View.VISIBLE);
            base_list.setVisibility(View.GONE);
        }
        imageAdapter.setNewInstance(data);
        // position indexes the same data list handed to the adapter, so the viewer opens on the
        // tapped image.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            BigImageShowUtils.showImageBig(data, position, getContext());
        });
    }

    private class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageAdapter() {
            super(R.layout.item_img_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, String bean) {
            AppCompatImageView view = holder.getView(R.id.item_img);
            // The cast requires the image's parent in item_img_layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // getAdapterPosition returns NO_POSITION (-1) while the holder has no adapter
            // position, which falls into the zero-margin branch.
            int position = holder.getAdapterPosition();
            // Top margin is 0 for the first row of 5 columns and dp_8 at every other position.
            if (position < 5) {
                // Zero is set explicitly because a recycled view may still carry the dp_8 margin
                // from a lower row.
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8);
            }
            // Reassigning the params makes the view request a new layout with the changed margin.
            view.setLayoutParams(layoutParams);
            GlideApp.with(getContext())
                    .load(bean)
                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_6)))
                    .into(view);
        }
    }
}
