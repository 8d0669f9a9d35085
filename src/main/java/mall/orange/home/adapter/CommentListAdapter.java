/*
 * Binds a mixed list of comment rows. Each MultipleItemEntity has an item type that picks both the
 * layout registered in the constructor and the show method that convert calls. It also holds a
 * "data" bean, whose class depends on that type, and, for rows with media, an "image" list of
 * CommentImageBean. Rows with media build a fresh CommentImageAdapter on every bind, along with a
 * URL list of the non-video entries. Tapping a video opens the video player route; tapping a
 * picture opens the big-image viewer at the index that imageIndexOf maps from the grid position.
 */
package mall.orange.home.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.joanzapata.iconify.widget.IconTextView;
import com.willy.ratingbar.ScaleRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.CommentListApi;
import mall.orange.home.api.FdBackApi;
import mall.orange.home.api.SrCommentListApi;
import mall.orange.home.entity.CommentImageBean;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RichTextUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeUtils;

public class CommentListAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    /**
     * Item types 1 to 4 map to the layouts registered below and, in convert, to showImgInfo,
     * showComment, showPaiYou and showServiceComment respectively.
     */
    public CommentListAdapter() {
        addItemType(1, R.layout.item_comment_m_style1);
        addItemType(2, R.layout.item_comment_m_style2);
        addItemType(3, R.layout.ite_comment_m_style3);
        addItemType(4, R.layout.item_comment_m_style3);
        // Both buttons are registered as child-click views, so their taps go to the adapter's
        // item-child click listener rather than being handled in this class.
        addChildClickViewIds(R.id.tvBtnCopy);//复制按钮
        addChildClickViewIds(R.id.tvBtnDown);//下载按钮
    }


    @Override
    protected void convert(BaseViewHolder holder, MultipleItemEntity entity) {
        switch (entity.getItemType()) {
            case 1:
                showImgInfo(holder, entity);
                break;
            case 2:
                showComment(holder, entity);
                break;
            case 3:
                showPaiYou(holder, entity);
                break;
            case 4:
                showServiceComment(holder, entity);

                break;
        }
    }

    /**
     * Binds a type-4 service review: tag chips, review date, rich-text content, a media grid and
     * the quality rating. When the item has an extends entry, it also shows the first product's
     * thumbnail, title and SKU name.
     */
    private void showServiceComment(BaseViewHolder holder, MultipleItemEntity entity) {
        AppCompatTextView itemText = holder.getView(R.id.item_text);
        AppCompatTextView itemTime = holder.getView(R.id.item_time);
        AppCompatTextView itemContent = holder.getView(R.id.item_content);
        RecyclerView recyclerTag = holder.getView(R.id.recycler_tag);
        ScaleRatingBar ratingBar = holder.getView(R.id.rating_bar);

        AppCompatImageView itemSImg = holder.getView(R.id.item_s_img);
        AppCompatTextView itemSText = holder.getView(R.id.item_s_text);
        AppCompatTextView itemSDesc = holder.getView(R.id.item_s_desc);

        // A new tag adapter and Flexbox manager are created on each bind, so tags from a
        // previously bound item never carry over. FlexDirection.ROW lays the chips left to right,
        // wrapping onto new lines.
        CommentListTagAdapter tagAdapter = new CommentListTagAdapter(getContext());
        recyclerTag.setAdapter(tagAdapter);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        recyclerTag.setLayoutManager(manager);


        // The cast requires type-4 entities to hold an SrCommentListApi ItemsBean under "data";
        // its evaluate object supplies tags, content and star rating.
        SrCommentListApi.CommentListBean.ItemsBean data = (SrCommentListApi.CommentListBean.ItemsBean) entity.getField("data");
        tagAdapter.addData(data.getEvaluate().getTags());


        // The displayed time is formatted with the yyyy-MM-dd pattern, so only the date part of
        // created_at is shown.
        String timeText = TimeUtils.date2String(TimeUtils.string2Date(data.getCreated_at(), new SimpleDateFormat("yyyy-MM-dd")), new SimpleDateFormat("yyyy-MM-dd"));
        itemTime.setText(timeText);
        String labelText = data.getEvaluate().getContent();
        RichTextUtils.showRichHtmlWithImageUrl(getContext(), itemContent, labelText);

        List<CommentImageBean> image = entity.getField("image");

        RecyclerView layoutNineGrid = holder.getView(R.id.layout_nine_grid);

        // imageList keeps only picture URLs, in grid order. It is the list the big-image viewer
        // pages through, so videos never appear in it.
        List<Object> imageList = new ArrayList<>();
        for (int i = 0; i < image.size(); i++) {
            CommentImageBean item = image.get(i);
            String type = item.getType();
            if (!type.equals("video")) {
                String url = item.getUrl();
                imageList.add(url);
            }
        }

        CommentImageAdapter imageAdapter = new CommentImageAdapter(getContext());


        // Clicks are resolved against the adapter's own data. A video URL goes to the player
        // route, while a picture opens the viewer at its position among pictures only.
        imageAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            if (imageAdapter != null) {
                CommentImageBean o = imageAdapter.getData().get(position);
                String url = o.getUrl();
                String type = o.getType();
                if (type.equals("video")) {
                    ARouter.getInstance()
                            .build("/common/play/video")
                            .withString("url", url)
                            .navigation();
                } else {
                    BigImageShowUtils.showImageBig(imageList, imageIndexOf(imageAdapter.getData(), position), getContext());
                }
            }
        });
        layoutNineGrid.setAdapter(imageAdapter);

        imageAdapter.addData(image);


        ratingBar.setRating(data.getEvaluate().getQuality_star());

        // Without an extends entry the product block is skipped.
        SrCommentListApi.CommentListBean.ItemsBean.ExtendsBean extendsBean = data.getExtendsX() != null && !data.getExtendsX().isEmpty() ? data.getExtendsX().get(0) : null;
        if (EmptyUtils.isNotEmpty(extendsBean)) {
            GlideApp.with(getContext())
                    .load(extendsBean.getSku_thumb())
                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_6)))
                    .into(itemSImg);
            itemSText.setText(extendsBean.getGoods_title());
            itemSDesc.setText(extendsBean.getSku_name());
        }

        // Service type 4 opens the worker data page with the worker id and type. Every other type
        // opens the goods detail of the first extends entry, so those items need a non-empty
        // extends list.
        holder.getView(R.id.item_sly).setOnClickListener((v) -> {
            if (data.getSrv_type() != 4) {

                ARouter.getInstance()
                        .build("/home/good/detail")
                        .withInt("id", data.getExtendsX().get(0).getGoods_id())
                        .navigation();
            } else {

                ARouter.getInstance()
                        .build("/minesf/sfz/datasf")
                        .withString("work_id", String.valueOf(data.getWorker_id()))
                        .withInt("type", data.getSrv_type())
                        .navigation();
            }
        });


    }

    /**
     * Binds a type-3 row: a media grid built the same way as in the other rows, plus the
     * material's content rendered as rich HTML into the title view. An empty entity leaves the
     * holder untouched.
     */
    private void showPaiYou(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) return;


        AppCompatTextView itemTitle = holder.getView(R.id.item_comment_title);
        RecyclerView layoutWebView = holder.getView(R.id.item_comment_list);
        // Type-3 entities carry a CommentListApi MaterialListBean under "data", not the service
        // bean used by types 2 and 4.
        CommentListApi.Bean.MaterialListBean data = (CommentListApi.Bean.MaterialListBean) entity.getField("data");

        List<CommentImageBean> image = entity.getField("image");

        List<Object> imageList = new ArrayList<>();
        for (int i = 0; i < image.size(); i++) {
            CommentImageBean item = image.get(i);
            String type = item.getType();
            if (!type.equals("video")) {
                String url = item.getUrl();
                imageList.add(url);
            }
        }


        CommentImageAdapter imageAdapter = new CommentImageAdapter(getContext());

        imageAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            if (imageAdapter != null) {
                CommentImageBean o = imageAdapter.getData().get(position);
                String url = o.getUrl();
                String type = o.getType();
                if (type.equals("video")) {
                    ARouter.getInstance()
                            .build("/common/play/video")
                            .withString("url", url)
                            .navigation();
                } else {
                    BigImageShowUtils.showImageBig(imageList, imageIndexOf(imageAdapter.getData(), position), getContext());
                }
            }
        });
        layoutWebView.setAdapter(imageAdapter);

        imageAdapter.addData(image);


        String labelText = data.getContent();

        RichTextUtils.showRichHtmlWithImageUrl(getContext(), itemTitle, labelText);


    }

    /**
     * Binds an order card. Each text field shows the bean's value when non-empty and is cleared otherwise.
     */
    private void showComment(BaseViewHolder holder, MultipleItemEntity entity) {
        // An empty entity returns before any view is touched, so the recycled holder keeps
        // whatever it showed before.
        if (EmptyUtils.isEmpty(entity)) return;
        AppCompatTextView commentOrderSn = holder.getView(R.id.comment_order_sn);
        AppCompatImageView commentImg = holder.getView(R.id.comment_img);
        AppCompatTextView commentTitle = holder.getView(R.id.comment_title);
        AppCompatTextView commentSubTitle = holder.getView(R.id.comment_sub_title);
        AppCompatTextView commentPrice = holder.getView(R.id.comment_price);
        SrCommentListApi.CommentListBean.ItemsBean data = (SrCommentListApi.CommentListBean.ItemsBean) entity.getField("data");
        String orderSn = data.getOrder_sn();
        if (EmptyUtils.isNotEmpty(orderSn)) {
            commentOrderSn.setText(orderSn);
        } else {
            commentOrderSn.setText("");
        }
        List<SrCommentListApi.CommentListBean.ItemsBean.ExtendsBean> extendsX = data.getExtendsX();
        if (extendsX != null && extendsX.size() > 0) {
            SrCommentListApi.CommentListBean.ItemsBean.ExtendsBean extendsBean = extendsX.get(0);
            String skuThumb = extendsBean.getSku_thumb();
            String goodsTitle = extendsBean.getGoods_title();
            String skuName = extendsBean.getSku_name();
            String showPrice = extendsBean.getShow_price();

            GlideApp.with(getContext())
                    .load(skuThumb)
                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_10)))
                    .into(commentImg);
            if (EmptyUtils.isNotEmpty(goodsTitle)) {
                commentTitle.setText(goodsTitle);
            } else {
                commentTitle.setText("");
            }
            if (EmptyUtils.isNotEmpty(skuName)) {
                commentSubTitle.setText(skuName);
            } else {
                commentSubTitle.setText("");
            }
            if (EmptyUtils.isNotEmpty(showPrice)) {
                commentPrice.setText(showPrice);
            } else {
                commentPrice.setText("");
            }
        } else {
            // With no extends entry, Glide's pending load is cancelled and the drawable dropped,
            // so a recycled holder neither keeps nor later receives the previous product's
            // thumbnail.
            GlideApp.with(getContext()).clear(commentImg);
            commentImg.setImageDrawable(null);
            commentTitle.setText("");
            commentSubTitle.setText("");
            commentPrice.setText("");
        }
        // Both click listeners capture this bind's data bean. Re-binding replaces them, so a
        // recycled holder acts on the item it currently shows.
        holder.getView(R.id.comment_go).setOnClickListener(v -> {
            goToServiceCommentGo(data);
        });
        holder.getView(R.id.comment_order_sly).setOnClickListener((v) -> {

            ARouter.getInstance()
                    .build("/minesf/sfz/datasf")
                    .withString("work_id", String.valueOf(data.getWorker_id()))
                    .withInt("type", data.getSrv_type())
                    .navigation();

        });

    }

    /**
     * Opens the service comment form with the order number and the item id. The id is passed as a
     * string under order_id, so the receiving page must read it as a string.
     */
    private void goToServiceCommentGo(SrCommentListApi.CommentListBean.ItemsBean data) {
        String orderSn = data.getOrder_sn();
        int id = data.getId();
        ARouter.getInstance()
                .build("/home/order/service/comment_add")
                .withString("order_sn", orderSn)
                .withString("order_id", String.valueOf(id))
                .navigation();
    }

    /**
     * Binds a type-1 feedback row from an FdBackApi ListBean: circular avatar, user name, the
     * created_at text as received, rich-text content, tag chips, media grid and quality rating.
     */
    private void showImgInfo(BaseViewHolder holder, MultipleItemEntity entity) {
        AppCompatImageView itemImg = holder.getView(R.id.item_img);
        AppCompatTextView itemText = holder.getView(R.id.item_text);
        AppCompatTextView itemTime = holder.getView(R.id.item_time);
        AppCompatTextView itemContent = holder.getView(R.id.item_content);
        ScaleRatingBar ratingBar = holder.getView(R.id.rating_bar);

        RecyclerView recyclerTag = holder.getView(R.id.recycler_tag);
        CommentListTagAdapter tagAdapter = new CommentListTagAdapter(getContext());
        recyclerTag.setAdapter(tagAdapter);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        recyclerTag.setLayoutManager(manager);


        FdBackApi.FdGoodBean.ListBean data = (FdBackApi.FdGoodBean.ListBean) entity.getField("data");
        tagAdapter.addData(data.getTag_list());

        String avatar = data.getUseravatar();
        GlideApp.with(getContext())
                .load(avatar)
                .apply(ImageOptionUtils.getCircleAvatarOptions())
                .into(itemImg);
        String name = data.getUsername();
        itemText.setText(name);
        String time = data.getCreated_at();
        itemTime.setText(time);
        String labelText = data.getContent();
        RichTextUtils.showRichHtmlWithImageUrl(getContext(), itemContent, labelText);

        // image must be non-null. An empty list yields an empty grid and an empty viewer list.
        List<CommentImageBean> image = entity.getField("image");

        RecyclerView layoutNineGrid = holder.getView(R.id.layout_nine_grid);


        List<Object> imageList = new ArrayList<>();
        for (int i = 0; i < image.size(); i++) {
            CommentImageBean item = image.get(i);
            String type = item.getType();
            if (!type.equals("video")) {
                String url = item.getUrl();
                imageList.add(url);
            }
        }

        CommentImageAdapter imageAdapter = new CommentImageAdapter(getContext());
        imageAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            if (imageAdapter != null) {
                CommentImageBean o = imageAdapter.getData().get(position);
                String url = o.getUrl();
                String type = o.getType();
                if (type.equals("video")) {
                    ARouter.getInstance()
                            .build("/common/play/video")
                            .withString("url", url)
                            .navigation();
                } else {
                    BigImageShowUtils.showImageBig(imageList, imageIndexOf(imageAdapter.getData(), position), getContext());
                }
            }
        });
        layoutNineGrid.setAdapter(imageAdapter);

        imageAdapter.addData(image);

        ratingBar.setRating(data.getQuality_star());
    }

    /**
     * Maps a grid position to an index in the picture-only URL list by counting the non-video
     * entries before it. For types [image, video, image] at position 2, the loop checks positions
     * 0 and 1, finds one picture and returns 1. That is the second URL in imageList, the one for
     * the picture at grid position 2.
     */
    private int imageIndexOf(List<CommentImageBean> data, int position) {
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (!data.get(i).getType().equals("video")) {
                index++;
            }
        }
        return index;
    }

    /**
     * Binds a MaterialListBean into a text layout with avatar, name, time and rich content. It
     * hides the right icon, and setGone with false keeps itemSl visible.
     */
    private void showTextInfo(BaseViewHolder holder, MultipleItemEntity entity) {
        AppCompatImageView itemAvatar = holder.getView(R.id.item_avatar);
        AppCompatTextView itemName = holder.getView(R.id.item_name);
        AppCompatTextView itemTime = holder.getView(R.id.item_time);
        AppCompatTextView tvContent = holder.getView(R.id.tvContent);
        IconTextView iconRight = holder.getView(R.id.iconRight);
        AppCompatTextView itemToggle = holder.getView(R.id.item_toggle);


        iconRight.setVisibility(View.GONE);

        CommentListApi.Bean.MaterialListBean data = (CommentListApi.Bean.MaterialListBean) entity.getField("data");
        String avatar = data.getAvatar();
        GlideApp.with(getContext())
                .load(avatar)
                .apply(ImageOptionUtils.getCircleAvatarOptions())
                .into(itemAvatar);
        String name = data.getNickname();
        itemName.setText(name);
        String time = data.getCreated_at();
        itemTime.setText(time);
        String labelText = data.getContent();
        RichTextUtils.showRichHtmlWithImageUrl(getContext(), tvContent, labelText);
        holder.setGone(R.id.itemSl, false);

        // Show the toggle only when the text is truncated or longer than three lines
        tvContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // This runs after layout because line and ellipsis counts are only known once the text
            // has been measured. A non-zero ellipsis count on the last line means a line limit cut
            // the text.
            int lineCount = tvContent.getLineCount();
            int ellipsizeCount = tvContent.getLayout().getEllipsisCount(lineCount - 1);
            if (ellipsizeCount > 0) {
                itemToggle.setVisibility(View.VISIBLE);
            } else {
                if (tvContent.getLineCount() > 3) {
                    itemToggle.setVisibility(View.VISIBLE);
                } else {
                    itemToggle.setVisibility(View.GONE);
                }
            }
        });


        // A one-element array acts as a mutable flag the lambda can change. It starts false, so
        // the first tap expands the text.
        final boolean[] isExpanded = {false};
        itemToggle.setOnClickListener(view -> {
            if (itemToggle.getVisibility() == View.VISIBLE) {
                if (isExpanded[0]) {
                    // Collapsing restores a three-line limit with an end ellipsis. Expanding drops
                    // the ellipsis and allows multiple lines, and the label switches between the
                    // expand and collapse texts.
                    tvContent.setEllipsize(TextUtils.TruncateAt.END);
                    tvContent.setLines(3);
                    itemToggle.setText("展开");
                } else {
                    tvContent.setEllipsize(null);
                    tvContent.setSingleLine(false);
                    itemToggle.setText("收起");
                }
                isExpanded[0] = !isExpanded[0];
            }
        });


    }
}
