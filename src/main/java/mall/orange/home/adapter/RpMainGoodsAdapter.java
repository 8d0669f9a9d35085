/*
 * Binds home-page goods entities to one of four card layouts or a trailing "view all" cell, chosen
 * by item type. Each card first fills its text through ViewConfig, using the member type fixed at
 * construction, then loads its image with Glide. The styles differ in how the image URL is
 * suffixed and how the image is sized. Types 77705 and 77708 have different layouts but share one
 * binder, and unknown types are left unbound.
 */
package mall.orange.home.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.hjq.shape.view.ShapeImageView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

public class RpMainGoodsAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    /**
     * Set once in the constructor and passed to every ViewConfig call.
     */
    private int memberType;

    public RpMainGoodsAdapter(List<MultipleItemEntity> data,int memberType) {
        super(data);
        this.memberType=memberType;
        init();
    }

    private void init() {
        addItemType(77702, R.layout.oragne_item_t_style_2);
        addItemType(77703, R.layout.orange_item_t_style_3);
        addItemType(77705, R.layout.orange_item_t_style_5);
        addItemType(77708, R.layout.orange_item_t_style_8);
        // The "view all" cell, bound by showGoodsStyleMore.
        addItemType(7770777, R.layout.rp_main_goods_style_more);//查看全部
    }

    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity data) {

        if (EmptyUtils.isEmpty(data)) {
            return;
        }

        int itemType = data.getItemType();
        switch (itemType) {
            case 77702:
                showGoodsStyle_2(helper, data);
                break;
            case 77703:
                showGoodsStyle_3(helper, data);
                break;
            case 77705:
                showGoodsStyle_5(helper, data);
                break;
            // This shares the style-5 binder, so the style-8 layout must also contain img_root_cl
            // and ivImage.
            case 77708:
                showGoodsStyle_5(helper, data);
                break;
            case 7770777:
                showGoodsStyleMore(helper, data);
                break;
        }

    }

    private void showGoodsStyleMore(MultipleViewHolder holder, @NonNull MultipleItemEntity data) {
        if (EmptyUtils.isEmpty(data)) return;
        AppCompatTextView tvWatchMore = holder.getView(R.id.item_watch_more);
        // EXTEND_1 and EXTEND_2 hold dp values: for example, 40 and 8 give a 40dp height and an
        // 8dp top margin, each converted to pixels.
        int mHeight = (int) data.getField(CommonOb.ExtendFields.EXTEND_1);
        int mTop = (int) data.getField(CommonOb.ExtendFields.EXTEND_2);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvWatchMore.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2PxInt(getContext(), mHeight);
        layoutParams.topMargin = ScreenUtils.dp2PxInt(getContext(), mTop);
        // Setting the params back is what makes the changed height and margin take effect.
        tvWatchMore.setLayoutParams(layoutParams);
    }


    private void showGoodsStyle_3(MultipleViewHolder holder, @NonNull MultipleItemEntity data) {
        //style_3
        ViewConfig.rootGoodInfoStyle3(getContext(),memberType, holder, data);

        AppCompatImageView ivImage = holder.getView(R.id.ivImage);
        String url=  (String) data.getField(CommonOb.MultipleFields.IMAGE_URL);

        // A fixed resource suffix is appended to the image URL, and corners are rounded by the
        // dp_4 dimension.
        String divide = getContext().getString(R.string.String_image_url_convert_info_no_);
        GlideApp.with(getContext())
                .load(url+divide)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)))
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivImage);

    }




    private void showGoodsStyle_2(MultipleViewHolder holder, @NonNull MultipleItemEntity data) {
        // Style 2 also fills its text through rootGoodInfoStyle3.
        ViewConfig.rootGoodInfoStyle3(getContext(),memberType, holder, data);

        ShapeImageView ivImage = holder.getView(R.id.ivImage);
        String url=  (String) data.getField(CommonOb.MultipleFields.IMAGE_URL);

        // The dp_136 dimension, as returned by getDimension and then passed through dp2PxInt,
        // fills all four placeholders of the crop-suffix format string.
        float size = getContext().getResources().getDimension(R.dimen.dp_136);
        int toPx = ScreenUtils.dp2PxInt(getContext(), size);
        String divide = String.format(getContext().getString(R.string.String_image_url_crop_info),toPx,toPx,toPx,toPx);

        GlideApp.with(getContext())
                .load(url+divide)
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivImage);

    }

    private void showGoodsStyle_5(MultipleViewHolder holder, @NonNull MultipleItemEntity data) {
        //style_5
        ViewConfig.rootGoodInfoStyle5(getContext(),memberType, holder, data);

        ConstraintLayout img_root_cl = holder.getView(R.id.img_root_cl);
        AppCompatImageView ivImage = holder.getView(R.id.ivImage);
        String url = (String) data.getField(CommonOb.MultipleFields.IMAGE_URL);

        // EXTEND_12 and EXTEND_13 give the width-to-height ratio: for example, 3 and 4 build
        // "h,3:4", so the image height follows from its constrained width.
        int ratioWidth = (int) data.getField(CommonOb.ExtendFields.EXTEND_12);
        int ratioHeight = (int) data.getField(CommonOb.ExtendFields.EXTEND_13);

        // 按宽高比设置图片尺寸
        ConstraintSet set = new ConstraintSet();
        // Cloning the current constraints and applying them back changes only the ratio of
        // ivImage.
        set.clone(img_root_cl);
        StringBuffer sb = new StringBuffer();
        sb.append("h,").append(ratioWidth).append(":").append(ratioHeight);
        set.setDimensionRatio(R.id.ivImage, sb.toString());
        set.applyTo(img_root_cl);

        // Unlike the other styles, this image load sets no placeholder.
        GlideApp.with(getContext())
                .load(url)
                .apply(ImageOptionUtils.getNormalOptions())
                .into(ivImage);

    }

}
