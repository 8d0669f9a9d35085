/*
 * Grid adapter for comment media. Each CommentImageBean carries its own URL, type, pixel size,
 * margins and four corner radii, and the holder applies all of them on every bind. Items whose
 * type is "video" load a frame-grab URL instead of the raw link and show a play icon over the
 * thumbnail. Other items load their URL as given, with the icon hidden.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mall.orange.home.R;
import mall.orange.home.entity.CommentImageBean;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.repai.city.base.BaseAdapter;

public class CommentImageAdapter extends AppAdapter<CommentImageBean> {
    public CommentImageAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A single holder type serves every item; video and picture items differ only in what
        // onBindView sets.
        return new ViewHolder();
    }


    private class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ShapeImageView imageView;
        private ImageView mIvPlayer;

        ShapeRelativeLayout layoutItem;

        private ViewHolder() {
            super(R.layout.item_good_comment_img);
            imageView = findViewById(R.id.image_view);
            layoutItem = findViewById(R.id.layout_item);
            mIvPlayer = findViewById(R.id.iv_player);
        }

        @Override
        public void onBindView(int position) {
            CommentImageBean item = getItem(position);
            String url = item.getUrl();
            int width = item.getWidth();
            int height = item.getHeight();
            int leftBottom = item.getLeftBottomCorner();
            int rightBottom = item.getRightBottomCorner();
            int leftTop = item.getLeftTopCorner();
            int rightTop = item.getRightTopCorner();
            int leftMargin=item.getLeftMargin();
            int rightMargin = item.getRightMargin();
            int topMargin = item.getTopMargin();
            int bottomMargin = item.getBottomMargin();
            // type is compared with equals, so every bean must carry a non-null type.
            String type=item.getType();

           // Videos show their first frame as a cover image
           if (type.equals("video")){
               url = url + "?vframe/jpg/offset/0";
           }

            // Margins, width and height are rewritten on each bind, so a recycled holder never
            // keeps the size of the item it showed before. The cast expects layout_item to be the
            // root view placed directly in the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutItem.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            layoutParams.topMargin = topMargin;
            layoutParams. bottomMargin = bottomMargin;
            layoutParams.width = width;

            layoutParams.height =height;
            layoutItem.setLayoutParams(layoutParams);

            // CenterCrop first fills the width-by-height box. Then four
            // RoundedCornersTransformation steps each round one corner with that corner's own
            // radius from the bean and zero margin, applied in the order listed.
            GlideApp.with(getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCornersTransformation(
                                            leftTop,
                                            0,
                                            RoundedCornersTransformation.CornerType.TOP_LEFT
                                    ),
                                    new RoundedCornersTransformation(
                                            leftBottom,
                                            0,
                                            RoundedCornersTransformation.CornerType.BOTTOM_LEFT
                                    ),
                                    new RoundedCornersTransformation(
                                            rightTop,
                                            0,
                                            RoundedCornersTransformation.CornerType.TOP_RIGHT
                                    ),
                                    new RoundedCornersTransformation(
                                            rightBottom,
                                            0,
                                            RoundedCornersTransformation.CornerType.BOTTOM_RIGHT
                                    )
                            ))
                    .into(imageView);

            // Visibility is set in both branches because holders are reused; without the else
            // branch a recycled video holder would keep its play icon on a picture.
            if (type.equals("video")) {
                mIvPlayer.setVisibility(View.VISIBLE);
            } else {
                mIvPlayer.setVisibility(View.GONE);
            }

        }
    }
}
