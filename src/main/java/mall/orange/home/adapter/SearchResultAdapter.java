/*
 * Binds search-result goods rows. Each bind hands most of the row's styling to
 * ViewConfig.rootGoodInfoStyle5, passing the member type stored by setmMemberType. It then loads
 * the cover image through Glide, adding a crop suffix built from two dimension resources. The
 * member type is read on every bind, so a change only reaches rows bound after it is set.
 */
package mall.orange.home.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import mall.orange.home.R;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;

public class SearchResultAdapter extends BaseQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    /**
     * Passed to the style helper on every bind. It stays 0 until setmMemberType is called.
     */
    private int mMemberType;

    public SearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entity's own item type, not from its position.
        return getItem(position).getItemType();
    }

    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item))return;
        ViewConfig.rootGoodInfoStyle5(getContext(),mMemberType,helper,item);
        AppCompatImageView iv_cover = helper.getView(R.id.ivImage);
        String image_url = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
        // These crop sizes are pixel values. They fill the format string in the order width,
        // height, width, height, and the result is appended directly to the image URL.
        int wid_g = getContext().getResources().getDimensionPixelSize(R.dimen.dp_172);
        int high_g = getContext().getResources().getDimensionPixelSize(R.dimen.dp_190);
        String url_info = String.format(getContext().getString(R.string.String_image_url_crop_info),wid_g,high_g,wid_g,high_g);
        GlideApp.with(getContext()).load(image_url + url_info)
                .placeholder(R.mipmap.ec_icon_index_placeholder).into(iv_cover);
    }

    public void setmMemberType(int mMemberType) {
        this.mMemberType = mMemberType;
    }
}
