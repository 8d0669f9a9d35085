/*
 * Binds the user feedback section of a product detail list. convert reads an FdGoodBean from the
 * entity's "data" field, shows its total count in brackets and fills a vertical nested list with
 * its entries through FkAdapter. Two header views open the same feedback list route, passing a
 * title, type 1 and the goods id read from the entity. FkAdapter binds each entry's avatar, name,
 * time, star rating, text and first media image, with a count badge when there are several images.
 */
package mall.orange.home.adapter.provider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.FdBackApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

public class PersonFkProvider extends BaseItemProvider<MultipleItemEntity> {
    /**
     * Reassigned on every bind, so it refers to the adapter of the section bound last.
     */
    private FkAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.home_item_good_fk_layout;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, MultipleItemEntity MultipleItemEntity) {
        // An empty entity leaves the views as they were and sets no click handlers.
        if(EmptyUtils.isEmpty(MultipleItemEntity)){
            return;
        }
        AppCompatTextView mTotalNumText = baseViewHolder.getView(R.id.item_good_fk_desc);
        RecyclerView mRecyclerView = baseViewHolder.getView(R.id.item_good_fk_list);
        //填充数据
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FkAdapter();
        mRecyclerView.setAdapter(adapter);

        FdBackApi.FdGoodBean data = MultipleItemEntity.getField("data");
        mTotalNumText.setText("(" +data.getCount() + ")");
        adapter.setNewInstance(data.getList());
        // The id stays a string and is only parsed with Integer.valueOf when a view is clicked, so
        // a non-numeric value throws NumberFormatException at that tap rather than here.
        String goods_id = MultipleItemEntity.getField(CommonOb.MultipleFields.GOODS_ID);
        //点击更多跳转到反馈页面
        View layout_fk_right = baseViewHolder.getView(R.id.item_good_fk_right);
        layout_fk_right.setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/home/good/comment/list")
                    .withString("title","用户反馈")
                    .withInt("type",1)
                    .withInt("id", Integer.valueOf(goods_id)) //商品ID
                    .navigation();
        });

        // This view opens the same route with the same extras as the right-hand header view.
        View layout_fk_all = baseViewHolder.getView(R.id.item_good_fk_all);
        layout_fk_all.setOnClickListener(v -> {
            ARouter.getInstance()
                    .build("/home/good/comment/list")
                    .withString("title","用户反馈")
                    .withInt("type",1)
                    .withInt("id", Integer.valueOf(goods_id)) //商品ID
                    .navigation();
        });
    }

    @Override
    public int getItemViewType() {
        // Items whose type is 13 are sent to this provider by the multi-type adapter.
        return 13;
    }


    private class FkAdapter extends BaseQuickAdapter<FdBackApi.FdGoodBean.ListBean, BaseViewHolder> {

        public FkAdapter() {
            super(R.layout.item_fk_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, FdBackApi.FdGoodBean.ListBean bean) {

            // An empty bean returns before touching any view, so the recycled row keeps what it
            // was last bound with.
            if(EmptyUtils.isEmpty(bean)){
                return;
            }

            //数据加载中写入需要绑定的数据
            AppCompatImageView headerIcon = baseViewHolder.getView(R.id.item_fk_header);
            AppCompatTextView userNameText = baseViewHolder.getView(R.id.item_fk_name);
            AppCompatTextView timeText = baseViewHolder.getView(R.id.item_fk_time);
            ScaleRatingBar ratingBar = baseViewHolder.getView(R.id.item_fk_star);
            AppCompatTextView titleText = baseViewHolder.getView(R.id.item_fk_title);
            AppCompatImageView imageView = baseViewHolder.getView(R.id.item_fk_img);
            AppCompatTextView showText = baseViewHolder.getView(R.id.item_fk_show);
            View showConstraintLayout = baseViewHolder.getView(R.id.item_fk_show_cly);
            String useravatar = bean.getUseravatar();
            GlideApp.with(getContext())
                    .load(useravatar)
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(headerIcon);

            String username = bean.getUsername();
            if(EmptyUtils.isNotEmpty(username)){
                userNameText.setText(username);
            }
            String created_at = bean.getCreated_at();
            if(EmptyUtils.isNotEmpty(created_at)){
                timeText.setText(created_at);
            }
            // The star value is cast because the rating bar takes a float.
            ratingBar.setRating((float) bean.getQuality_star());
            String content = bean.getContent();

            if(EmptyUtils.isNotEmpty(content)){
                titleText.setText(content);
            }
            //设置显示图片
            List<FdBackApi.FdGoodBean.ListBean.MediaBean> media = bean.getMedia();
            // A null media list is treated like an empty one, hiding both the image and the badge.
            int mediaSize = media == null ? 0 : media.size();
            if(mediaSize != 0){
                imageView.setVisibility(View.VISIBLE);
                if(mediaSize == 1){
                    showText.setText("");
                    showConstraintLayout.setVisibility(View.GONE);
                }else{
                    // The badge shows the total media count rather than the number hidden: three
                    // images give "+3" over the first image.
                    showText.setText("+" + mediaSize);
                    showConstraintLayout.setVisibility(View.VISIBLE);
                }
                //加载第一张图片
                String mSrc = media.get(0).getSrc();
                GlideApp.with(getContext())
                        .load(mSrc)
                        .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)))
                        .into(imageView);
            }else{
                imageView.setVisibility(View.GONE);
                showConstraintLayout.setVisibility(View.GONE);
            }

        }
    }
}
