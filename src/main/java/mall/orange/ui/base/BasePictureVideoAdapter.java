/*
 * Binds a RecyclerView of picture, video and add-placeholder tiles. Each item is a
 * MultipleItemEntity whose item type picks the layout and whose fields carry the url, corner
 * radius, delete-icon flag and sizing. convert loads the image with Glide for the picture and
 * video types and toggles the delete icon. Then, for every type, it rewrites the root view's size
 * and margins from the same fields. Clicks on the registered child ids go to the child click
 * listener, so the host can tell the tile from its delete icon.
 */
package mall.orange.ui.base;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.joanzapata.iconify.widget.IconTextView;

import mall.orange.ui.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class BasePictureVideoAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    /**
     * Types 1000 and 9999 share one layout and differ only in how convert reads the url. Any other
     * item type has no layout registered here.
     */
    public BasePictureVideoAdapter() {
        addItemType(1000, R.layout.item_picture_picture_match);
        addItemType(1002, R.layout.item_picture_video_match);
        addItemType(9998, R.layout.item_picture_picture_match_add);
        addItemType(9999, R.layout.item_picture_picture_match);
        addChildClickViewIds(R.id.layoutItem,R.id.ivCard,R.id.ivImage,R.id.iconDelete);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // corner, isShowDelete, height, width and topMargin are unboxed into primitives, so every
        // item needs them set, because a null value would throw here.
        final int itemType = item.getItemType();
        final String bannerUrl = item.getField("url");
        final int mCorner = item.getField("corner");
        final boolean isShowDelete = item.getField("isShowDelete");
        final int height = item.getField("height");
        final int width = item.getField("width");
        final int topMargin = item.getField("topMargin");
        if (itemType == 1000) {
            //设置图片圆角角度
            AppCompatImageView mImageView = helper.getView(R.id.ivImage);
            IconTextView mIconDelete = helper.getView(R.id.iconDelete);
            CardView mCardView = helper.getView(R.id.ivCard);
            if(mCardView!=null){
                mCardView.setRadius(mCorner);
            }

            GlideApp.with(getContext())
                    .load(bannerUrl)
                    .apply(mCorner > 0 ? ImageOptionUtils.getRoundOptions(mCorner) : ImageOptionUtils.getNormalOptions())
                    .into(mImageView);
            if (isShowDelete) {
                mIconDelete.setVisibility(View.VISIBLE);
            } else {
                mIconDelete.setVisibility(View.GONE);
            }

        } else if (itemType == 1002) {
            IconTextView mIconDelete = helper.getView(R.id.iconDelete);
            AppCompatImageView mVideoImageView = helper.getView(R.id.video_thumb);
            CardView mCardView = helper.getView(R.id.ivCard);
            if(mCardView!=null){
                mCardView.setRadius(mCorner);
            }
            String thumbnail = item.getField("url");
            String imgUrl = thumbnail;
            //取视频首帧作为封面
            if (!TextUtils.isEmpty(thumbnail) && !thumbnail.contains("?vframe")) {
                imgUrl = imgUrl + "?vframe/jpg/offset/0";
            }

            GlideApp.with(getContext())
                    .load(imgUrl)
                    .apply(mCorner > 0 ? ImageOptionUtils.getRoundOptions(mCorner) : ImageOptionUtils.getNormalOptions())
                    .into(mVideoImageView);
            if (isShowDelete) {
                mIconDelete.setVisibility(View.VISIBLE);
            } else {
                mIconDelete.setVisibility(View.GONE);
            }
        } else if (itemType == 9999) {
            //设置图片圆角角度，url 为本地资源 id
            AppCompatImageView mImageView = helper.getView(R.id.ivImage);
            IconTextView mIconDelete = helper.getView(R.id.iconDelete);
            CardView mCardView = helper.getView(R.id.ivCard);
            if(mCardView!=null){
                mCardView.setRadius(mCorner);
            }

            GlideApp.with(getContext())
                    .load(Integer.valueOf(bannerUrl))
                    .apply(mCorner > 0 ? ImageOptionUtils.getRoundOptions(mCorner) : ImageOptionUtils.getNormalOptions())
                    .into(mImageView);
            if (isShowDelete) {
                mIconDelete.setVisibility(View.VISIBLE);
            } else {
                mIconDelete.setVisibility(View.GONE);
            }

        } else if (itemType == 9998) {
            AppCompatImageView mImageView = helper.getView(R.id.ivImage);
            IconTextView mIconDelete = helper.getView(R.id.iconDelete);
            ShapeConstraintLayout mCardView = helper.getView(R.id.ivCard);
            if (isShowDelete) {
                mIconDelete.setVisibility(View.VISIBLE);
            } else {
                mIconDelete.setVisibility(View.GONE);
            }
        }

        View layoutItem = helper.getView(R.id.layoutItem);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutItem.getLayoutParams();
        // Size is written only when one dimension is positive, and then both are copied, so height
        // 300 with width 0 also writes a width of 0.
        if(height > 0 || width >0){
            layoutParams.height = height;
            layoutParams.width = width;
        }
        // Margins are always written, either the value or 0, because view holders are recycled and
        // would otherwise keep the previous item's margin.
        if(topMargin >0){
            layoutParams.topMargin = topMargin;
        }else{
            layoutParams.topMargin = 0;
        }

        // Unlike topMargin, the side and bottom margins are optional keys, checked with
        // containsKey before reading.
        if(item.containsKey("left")){
            layoutParams.leftMargin = item.getField("left");
        }else{
            layoutParams.leftMargin = 0;
        }
        if(item.containsKey("right")){
            layoutParams.rightMargin = item.getField("right");
        }else{
            layoutParams.rightMargin = 0;
        }
        if(item.containsKey("bottom")){
            layoutParams.bottomMargin = item.getField("bottom");
        }else{
            layoutParams.bottomMargin =0;
        }
        layoutItem.setLayoutParams(layoutParams);

    }
}
