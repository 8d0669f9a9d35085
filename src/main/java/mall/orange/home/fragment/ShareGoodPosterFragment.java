/*
 * Shows a poster image over a sharer QR code and avatar. initView loads the poster from the
 * "image" argument. The QR code and avatar come from data, which is drawn in initData if
 * setBaseInfo ran earlier, or in setBaseInfo itself once the views are bound. The "mp" share type
 * loads a server QR image cropped to a circle; any other type encodes the H5 url into a local QR
 * bitmap. getShareLayout returns the container holding poster, QR and avatar.
 */
package mall.orange.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

import mall.orange.home.R;
import mall.orange.home.activity.ShareActivity;
import mall.orange.home.api.ShareGoodApi;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.QRCodeUtil;

public class ShareGoodPosterFragment extends AppFragment<ShareActivity> {

    /**
     * The poster url is stored under "image" and read back in initView when the image is loaded.
     */
    public static ShareGoodPosterFragment newInstance(String image) {
        Bundle args = new Bundle();
        args.putString("image", image);
        ShareGoodPosterFragment fragment = new ShareGoodPosterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private AppCompatImageView mImageView;
    private ConstraintLayout mLayoutShareContent;
    private AppCompatImageView mIvQr;
    private AppCompatImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvText;

    private int goodsId;
    ShareGoodApi.Bean.GoodsBean goods;
    BaseShareApi.BaseShareBean data;

    private boolean isImageReady;
    private boolean isQrReady;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_good_poster;
    }

    @Override
    protected void initView() {
        mLayoutShareContent = findViewById(R.id.layoutShareContent);
        mImageView = findViewById(R.id.imageView);
        mTvName = findViewById(R.id.tvName);
        mIvQr = findViewById(R.id.ivQr);
        mIvAvatar = findViewById(R.id.ivAvatar);
        mTvText = findViewById(R.id.tvText);
        // Both listener methods return false, so Glide still handles the result itself: it sets
        // the drawable on success and applies its error handling on failure.
        GlideApp.with(getAttachActivity()).load(getString("image"))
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
                }).into(mImageView);
    }

    public View getShareLayout(){
        return mLayoutShareContent;
    }

    @Override
    protected void initData() {

        // data is non-null here only when setBaseInfo was called before the fragment's data phase.
        // Otherwise setBaseInfo draws the QR part later.
        if (data != null) {
            // The constant is compared first, so a null share type takes the locally generated QR
            // branch.
            if ("mp".equals(data.getShare_type())) {
                GlideApp.with(getAttachActivity()).load(data.getQr_avatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvAvatar);
                GlideApp.with(getAttachActivity())
                        .load(data.getQr_code())
                        .apply(new RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565)
                                .placeholder(R.mipmap.core_icon_default)
                                .transform(new CircleCrop())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(mIvQr);
            } else {
                // Non-"mp" avatars get 4dp rounded corners instead of the circle crop used for
                // "mp".
                GlideApp.with(getAttachActivity()).load(data.getQr_avatar()).apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))).into(mIvAvatar);

                // A square QR bitmap of dp_54 pixels encodes the H5 url in black on white and is
                // displayed through Glide.
                int sz = (int) getResources().getDimension(R.dimen.dp_54);
                Bitmap qr = QRCodeUtil.createQRCodeBitmap(data.getH5_url(), sz, sz, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, 0.3f, null);
                GlideApp.with(getAttachActivity()).load(qr).into(mIvQr);
            }

            // Without a qr avatar url the avatar view is removed with GONE instead of showing an
            // empty frame.
            if (TextUtils.isEmpty(data.getQr_avatar())) {
                mIvAvatar.setVisibility(View.GONE);
            } else {
                mIvAvatar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always stores data for initData. It draws only when mIvAvatar is non-null, that is after
     * initView, and then data must be non-null because its share type is read directly.
     */
    public void setBaseInfo(BaseShareApi.BaseShareBean data) {
        this.data = data;
        if (mIvAvatar != null) {
            if ("mp".equals(data.getShare_type())) {
                GlideApp.with(getAttachActivity()).load(data.getQr_avatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvAvatar);
                GlideApp.with(getAttachActivity())
                        .load(data.getQr_code())
                        .apply(new RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565)
                                .placeholder(R.mipmap.core_icon_default)
                                .transform(new CircleCrop())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(mIvQr);
            } else {
                GlideApp.with(getAttachActivity()).load(data.getQr_avatar()).apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))).into(mIvAvatar);

                int sz = (int) getResources().getDimension(R.dimen.dp_54);
                Bitmap qr = QRCodeUtil.createQRCodeBitmap(data.getH5_url(), sz, sz, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, 0.3f, null);
                GlideApp.with(getAttachActivity()).load(qr).into(mIvQr);
            }

            if (TextUtils.isEmpty(data.getQr_avatar())) {
                mIvAvatar.setVisibility(View.GONE);
            } else {
                mIvAvatar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same fitting as in the card fragment. With ratio 0.8, parentWidth 500 and parentHeight 300:
     * width 400 and height 500 exceed 300, giving {240, -1}. With parentHeight 600 the result is
     * {400, 500}.
     */
    private int[] getLayoutHeight(float ratio, int parentHeight, int parentWidth) {
        int currentWidth = (int) (parentWidth * ratio);
        int currentHeight = (int) (currentWidth / ratio); //如果按宽度铺满后的高度，>限制高度，则按高度铺满，宽度等比例缩放
        if (currentHeight > parentHeight) {
            int w = (int) (parentHeight * ratio);
            return new int[]{w, -1};
        }
        return new int[]{currentWidth, currentHeight};
    }


}
