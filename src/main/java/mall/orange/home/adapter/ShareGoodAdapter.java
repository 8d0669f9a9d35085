/*
 * Feeds a share screen with two card layouts, chosen by each item's type: a poster that shows one
 * image, or a goods card with title, subtitle, prices and end time. Both holders read share
 * details from the item's EXTEND_1 field and, when it is present, fill a QR area and an avatar.
 * For the "mp" share type the QR image is loaded from a URL; otherwise a bitmap is generated
 * locally from the H5 URL. After binding, each holder sets its content container to 70% of the
 * screen width. All images are loaded through GlideApp with the holder's context.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeView;

import mall.orange.home.R;
import mall.orange.home.api.ShareGoodApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.QRCodeUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.repai.city.base.BaseAdapter;

/**
 * Items are MultipleItemEntity values, and the adapter reads only their item type and typed
 * fields, so the caller must fill those fields before the list is bound.
 */
public class ShareGoodAdapter extends AppAdapter<MultipleItemEntity> {


    public ShareGoodAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the entity, so the item type assigned when the list
        // was built decides the holder in onCreateViewHolder, and any value other than 1 falls
        // through to the goods card.
        return getItem(position).getItemType();
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view type 1 is the poster layout, everything else the goods card
        if (viewType == 1) {
            return new ViewHolder1();
        }
        return new ViewHolder2();
    }

    /**
     * Goods card holder, bound from the goods bean in EXTEND_2 and optional share info in
     * EXTEND_1; its view fields are looked up in frag_share_good when the holder is constructed.
     */
    private class ViewHolder2 extends AppAdapter<?>.ViewHolder {
        private ConstraintLayout mLayoutContent = findViewById(R.id.layout_content);

        private TextView mTvGoodTitle = findViewById(R.id.tv_good_title);
        private ConstraintLayout mLayoutSubInfo = findViewById(R.id.layout_sub_info);
        private TextView mTvGoodSubtitle = findViewById(R.id.tv_good_subtitle);
        private ImageView mIvGoodThumb = findViewById(R.id.iv_good_thumb);
        private TextView mTvPrice = findViewById(R.id.tv_price);
        private TextView mTvMarketPriceTitle = findViewById(R.id.tv_market_price_title);
        private TextView mTvMarketPrice = findViewById(R.id.tv_market_price);
        private TextView mTvGoodTime = findViewById(R.id.tv_good_time);

        private ShapeView mIvQrBg = findViewById(R.id.iv_qr_bg);
        private ImageView mIvQr = findViewById(R.id.iv_qr);
        private ImageView mIvAvatar = findViewById(R.id.iv_avatar);
        private TextView mTvNickname = findViewById(R.id.tv_nickname);
        private ShapeImageView mIvQrAvatar = findViewById(R.id.iv_qr_avatar);
        private ConstraintLayout mLayoutTopBackground = findViewById(R.id.layout_top_background);

        private ViewHolder2() {
            super(R.layout.frag_share_good);
        }

        @Override
        public void onBindView(int position) {

            MultipleItemEntity item = getItem(position);

            // There is no null check here, so every item routed to this holder must carry a goods
            // bean under EXTEND_2, or reading its title throws.
            ShareGoodApi.Bean.GoodsBean goodsBean = item.getField(CommonOb.ExtendFields.EXTEND_2);

            String goodTitle = goodsBean.getTitle();
            String goodThumb = goodsBean.getThumb();

            mTvGoodTitle.setText(goodTitle);
            String finalGoodThumb = TextUtils.isEmpty(goodThumb) ? goodsBean.getThumb() : goodThumb;

            // The dp_365 dimension, converted to pixels, fills all four slots of the crop format
            // string, and the result is appended to the thumbnail URL, so the crop arguments
            // become part of the requested address.
            int dp = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_365);

            String cropArgs = String.format(getContext().getString(R.string.String_image_url_crop_info), dp, dp, dp, dp);

            GlideApp.with(getContext())
                    .load(finalGoodThumb + cropArgs)
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(mIvGoodThumb);

            String subTitle = goodsBean.getSubtitle();

            // An empty or null subtitle hides the whole sub-info row with GONE so it takes no
            // space; the VISIBLE branch is needed because a recycled holder may have hidden the
            // row for an earlier item.
            if (TextUtils.isEmpty(subTitle)) {
                mLayoutSubInfo.setVisibility(View.GONE);
            } else {
                mLayoutSubInfo.setVisibility(View.VISIBLE);
                mTvGoodSubtitle.setText(subTitle);
            }

            mTvGoodTime.setText(goodsBean.getEnd_at());

            mTvMarketPrice.setText("¥" + goodsBean.getShow_price());
            // setFlags replaces every paint flag with strike-through alone, which also clears
            // anti-aliasing, so the next line turns anti-aliasing back on.
            mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvMarketPrice.getPaint().setAntiAlias(true);

            mTvPrice.setText("¥" + goodsBean.getSell_price());
            mTvMarketPriceTitle.setText(goodsBean.getShow_price_chinese());

            MoneyStyleUtils.smallBigSmallMoneyStyle(mTvPrice);

            BaseShareApi.BaseShareBean shareInfo = item.getField(CommonOb.ExtendFields.EXTEND_1);
            if (shareInfo != null) {
                showShareInfo(shareInfo);
            }

            ViewGroup.LayoutParams layoutParams = mLayoutContent.getLayoutParams();
            // For example, a 1080-pixel-wide screen gives 1080 * 0.7 = 756.0, cast to 756 pixels;
            // the cast truncates rather than rounds.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.7);
            mLayoutContent.setLayoutParams(layoutParams);
        }

        /**
         * Fills the QR area and the sharer row. The type "mp" loads a ready QR image from
         * getQr_code, while any other type, including null, builds the code from the H5 URL.
         */
        private void showShareInfo(BaseShareApi.BaseShareBean share_info) {
            if (share_info != null) {
                if ("mp".equals(share_info.getShare_type())) {
                    GlideApp.with(getContext()).load(share_info.getQr_avatar())
                            .apply(ImageOptionUtils.getCircleAvatarOptions())
                            .into(mIvQrAvatar);
                    // The QR image is decoded as RGB_565, circle-cropped, shows the default icon
                    // while loading, and keeps its transformed result in Glide's disk cache.
                    GlideApp.with(getContext()).load(share_info.getQr_code())
                            .apply(new RequestOptions()
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .placeholder(R.mipmap.core_icon_default)
                                    .transform(new CircleCrop())
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(mIvQr);

                    // INVISIBLE rather than GONE keeps the background's space, so the surrounding
                    // layout does not shift.
                    mIvQrBg.setVisibility(View.INVISIBLE);

                } else {
                    // The shape builders are adjusted and rebuilt on each bind, giving the QR
                    // background a dp_5 radius and the avatar a dp_2 stroke with dp_4 corners.
                    mIvQrBg.getShapeDrawableBuilder()
                            .setRadius(getResources().getDimension(R.dimen.dp_5))
                            .buildBackgroundDrawable();

                    mIvQrAvatar.getShapeDrawableBuilder()
                            .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_2))
                            .setRadius(getResources().getDimension(R.dimen.dp_4))
                            .buildBackgroundDrawable();

                    GlideApp.with(getContext())
                            .load(share_info.getQr_avatar())
                            .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                            .into(mIvQrAvatar);

                    // The dimension in pixels is truncated to an int, and the same value is passed
                    // as width and height, so the generated bitmap is square.
                    int dp = (int) getResources().getDimension(R.dimen.dp_54);

                    Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(share_info.getH5_url(),
                            dp, dp, "UTF-8", "H", "0",
                            0xFF000000, 0xFFFFFFFF, null, 0.3f, null);

                    GlideApp.with(getContext()).load(bitmap).into(mIvQr);
                }

                // This runs after both branches, so the avatar slot is hidden with GONE whenever
                // there is no QR avatar URL, even though a load into it has already started.
                if (TextUtils.isEmpty(share_info.getQr_avatar())) {
                    mIvQrAvatar.setVisibility(View.GONE);
                } else {
                    mIvQrAvatar.setVisibility(View.VISIBLE);
                }

                GlideApp.with(getContext())
                        .load(share_info.getUseravatar())
                        .apply(ImageOptionUtils.getCircleAvatarOptions())
                        .into(mIvAvatar);

                // The nickname line is the user name followed by a fixed suffix; a null name
                // becomes the text "null" through string concatenation.
                mTvNickname.setText(share_info.getUsername() + "的热拍小店");
            }
        }
    }

    /**
     * Poster holder inflated from frag_share_good_poster, showing one large image from IMAGE_URL
     * plus a QR code and avatar taken from the share info.
     */
    private class ViewHolder1 extends AppAdapter<?>.ViewHolder {

        private ConstraintLayout mLayoutShareContent=findViewById(R.id.layoutShareContent);
        private AppCompatImageView mImageView=findViewById(R.id.imageView);
        private TextView mTvName=findViewById(R.id.tvName);
        private AppCompatImageView mIvQr=findViewById(R.id.ivQr);
        private AppCompatImageView mIvAvatar=findViewById(R.id.ivAvatar);
        private TextView mTvText=findViewById(R.id.tvText);


        private ViewHolder1() {
            super(R.layout.frag_share_good_poster);
        }

        @Override
        public void onBindView(int position) {

            MultipleItemEntity item = getItem(position);

            String image_url = item.getField(CommonOb.MultipleFields.IMAGE_URL);

            GlideApp.with(getContext())
                    .load(image_url)
                    .apply(ImageOptionUtils.getNormalOptions())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mImageView);

            BaseShareApi.BaseShareBean shareInfo = item.getField(CommonOb.ExtendFields.EXTEND_1);
            if (shareInfo != null) {
                showShareInfo(shareInfo);
            }

            ViewGroup.LayoutParams layoutParams = mLayoutShareContent.getLayoutParams();
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.7);
            mLayoutShareContent.setLayoutParams(layoutParams);

        }

        /**
         * This version has no null guard, no QR background and no nickname, and it is reached only
         * after onBindView has checked that share_info is non-null; here the QR avatar URL fills
         * mIvAvatar.
         */
        private void showShareInfo(BaseShareApi.BaseShareBean share_info) {
            if ("mp".equals(share_info.getShare_type())) {

                GlideApp.with(getContext()).load(share_info.getQr_avatar())
                        .apply(ImageOptionUtils.getCircleAvatarOptions())
                        .into(mIvAvatar);

                GlideApp.with(getContext()).load(share_info.getQr_code())
                        .apply(new RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565)
                                .placeholder(R.mipmap.core_icon_default)
                                .transform(new CircleCrop())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(mIvQr);

            } else {

                GlideApp.with(getContext())
                        .load(share_info.getQr_avatar())
                        .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                        .into(mIvAvatar);

                int dp = (int) getResources().getDimension(R.dimen.dp_54);

                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(share_info.getH5_url(),
                        dp, dp, "UTF-8", "H", "0",
                        0xFF000000, 0xFFFFFFFF, null, 0.3f, null);

                GlideApp.with(getContext()).load(bitmap).into(mIvQr);
            }

            // An empty QR avatar URL hides mIvAvatar entirely, whichever branch ran above.
            if (TextUtils.isEmpty(share_info.getQr_avatar())) {
                mIvAvatar.setVisibility(View.GONE);
            } else {
                mIvAvatar.setVisibility(View.VISIBLE);
            }

        }
    }

}
