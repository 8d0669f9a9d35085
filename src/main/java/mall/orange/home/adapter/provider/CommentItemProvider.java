/*
 * Binds the comment/material row (type 6) of the product detail list: a count in brackets and a
 * nested RecyclerView of MaterialBean entries. Tapping the row, its sb_comment child, or a nested
 * entry opens "/home/good/comment/list" through ARouter with the id given to the constructor. In
 * each nested entry, the copy button puts the text on the clipboard and the download button posts
 * EventBus download events and also copies the text. A fresh CommentAdapter is created and filled
 * on every convert.
 */
package mall.orange.home.adapter.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RichTextUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.repai.city.base.BaseAdapter;

import org.greenrobot.eventbus.EventBus;

public class CommentItemProvider extends BaseItemProvider<MultipleItemEntity> {
    /**
     * Goods id sent as "id" on every navigation from this row.
     */
    int id_2;

    public CommentItemProvider(int id) {
        this.id_2 = id;
        addChildClickViewIds(R.id.sb_comment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_comment;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        AppCompatTextView tvNumber = helper.getView(R.id.tv_comment_number);
        List<GoodDetailApi.Bean.GoodsBean.MaterialBean> data = (List<GoodDetailApi.Bean.GoodsBean.MaterialBean>) item.getField("data");
        // A count of zero hides the label; e.g. 12 is shown as "(12)".
        int number = item.getField(CommonOb.MultipleFields.NUMBER);
        if (number != 0){
            tvNumber.setText("(" + number + ")");
            tvNumber.setVisibility(View.VISIBLE);
        }else {
            tvNumber.setVisibility(View.GONE);
        }
        // A new adapter per bind means a recycled row keeps no listeners or data from a previous
        // item.
        CommentAdapter adapter = new CommentAdapter(getContext());
        adapter.setOnChildClickListener(R.id.tvBtnCopy, (adapter1, view, position) -> {
            copyCOntent(adapter, position);
            ToastUtils.show("文案已复制到剪切板中，请直接粘贴使用");
        });
        // Posts a video event when the entry has a non-empty video URL and a picture event when it
        // has images; it can post both. It then copies the text, but unlike the copy button it
        // shows no toast.
        adapter.setOnChildClickListener(R.id.tvBtnDown, (adapter1, view, position) -> {
            GoodDetailApi.Bean.GoodsBean.MaterialBean bean = adapter.getItem(position);
            String video = bean.getVideo();
            List<String> img = bean.getImg();
            if (!TextUtils.isEmpty(video)) {
                EventBus.getDefault().post(new MessageEvent<>("good_detail_down_video", video));
            }
            if (img != null && img.size() > 0) {
                EventBus.getDefault().post(new MessageEvent<>("good_detail_down_picture", img));
            }
            copyCOntent(adapter, position);
        });
        // Tapping a nested entry passes only the id, while the row-level taps below also pass a
        // title and type 3.
        adapter.setOnItemClickListener((adapter1, view, position) -> ARouter.getInstance().build("/home/good/comment/list")
                .withInt("id", id_2)
                .navigation());
        adapter.addData(data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the entry's emoji_content, or its plain content when emoji_content is null or empty,
     * to the system clipboard as a plain-text clip.
     */
    private void copyCOntent(CommentAdapter adapter, int position) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        GoodDetailApi.Bean.GoodsBean.MaterialBean item = adapter.getItem(position);
        String emoji_content = item.getEmoji_content();
        if (TextUtils.isEmpty(emoji_content)){
            emoji_content = item.getContent();
        }
        ClipData clipData = ClipData.newPlainText("发圈文案", emoji_content);
        cmb.setPrimaryClip(clipData);
    }

    @Override
    public void onChildClick(BaseViewHolder holder, View view, MultipleItemEntity data, int position) {
        super.onChildClick(holder, view, data, position);
        if (view.getId() == R.id.sb_comment){
            ARouter.getInstance().build("/home/good/comment/list")
                    .withString("title", "拍友说")
                    .withInt("type", 3)
                    .withInt("id", id_2)
                    .navigation();
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onClick(helper, view, data, position);
        ARouter.getInstance().build("/home/good/comment/list")
                .withString("title", "拍友说")
                .withInt("type", 3)
                .withInt("id", id_2)
                .navigation();
    }

    @Override
    public int getItemViewType() {
        return 6;
    }

    /**
     * Nested adapter for the material entries. Each ViewHolder inflates its own layout in its
     * constructor, and onBindView fills it from getItem(position).
     */
    class CommentAdapter extends AppAdapter<GoodDetailApi.Bean.GoodsBean.MaterialBean> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private ImageView imageView;
            private ImageView ivAvatar;
            private TextView tvUsername;
            private TextView tvInfo;
            private TextView tvImageCount;
            private View tvBtnDown;

            private ViewHolder() {
                super(R.layout.home_good_detail_item_comment);
                imageView = (ImageView) findViewById(R.id.iv_album);
                ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
                tvUsername = (TextView) findViewById(R.id.tv_username);
                tvInfo = (TextView) findViewById(R.id.tv_info);
                tvImageCount = (TextView) findViewById(R.id.tv_image_count);
                tvBtnDown = findViewById(R.id.tvBtnDown);

                // Registers tvBtnCopy with the outer provider's child-click ids rather than with
                // this adapter, and each new holder repeats the call.
                CommentItemProvider.this.addChildClickViewIds(R.id.tvBtnCopy);
            }

            @Override
            public void onBindView(int position) {
                String imageUrl = "";
                GoodDetailApi.Bean.GoodsBean.MaterialBean bean = getItem(position);
                String video = bean.getVideo();
                List<String> img = bean.getImg();
                // The thumbnail is the first image when there is one, otherwise the video's
                // first-frame URL, otherwise empty.
                if (img.size() > 0) {
                    imageUrl = img.get(0);
                } else if (!TextUtils.isEmpty(video)) {
                    imageUrl = video + "?vframe/jpg/offset/0";
                }
                String avatar = bean.getAvatar();
                String username = bean.getNickname();
                String comment = bean.getContent();
                // The media count is the number of images plus one if a video exists; e.g. 3
                // images and a video show "4".
                int size = img.size();
                if (!TextUtils.isEmpty(video)) {
                    size += 1;
                }
                GlideApp.with(getContext())
                        .load(imageUrl)
                        .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_10)))
                        .into(imageView);

                GlideApp.with(getContext())
                        .load(avatar)
                        .apply(ImageOptionUtils.getCircleAvatarOptions())
                        .into(ivAvatar);
                tvImageCount.setText("" + size);
                tvUsername.setText(username);
                RichTextUtils.showRichHtmlWithImageUrl(getContext(), tvInfo, comment);
                // With no thumbnail, the count and download button are removed and the image is
                // made INVISIBLE, so it keeps its layout space.
                if (TextUtils.isEmpty(imageUrl)) {
                    tvImageCount.setVisibility(View.GONE);
                    imageView.setVisibility(View.INVISIBLE);
                    tvBtnDown.setVisibility(View.GONE);
                } else {
                    tvImageCount.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    tvBtnDown.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
