/*
 * Renders a share poster for each MultipleItemEntity: a cover image, a title, a subtitle and a QR
 * area, with the content layout forced to 70% of screen width. onCreateViewHolder returns a holder
 * that inflates frag_share_bestore and looks up its views once, and onBindView fills them for each
 * position. The QR area depends on the BaseShareBean stored under EXTEND_1. For share type "mp",
 * the avatar and QR image load from URLs; for any other type, a QR bitmap is generated locally
 * from the H5 URL. With no bean, the QR views keep whatever they held.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeView;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.QRCodeUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.repai.city.base.BaseAdapter;

public class ShareBeStoreAdapter extends AppAdapter<MultipleItemEntity> {

    public ShareBeStoreAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every position uses the same poster layout.
        return new ShareBeStoreAdapter.ViewHolder();
    }

    /**
     * An inner class, so it can read the adapter's items through getItem and use its context and
     * resources.
     */
    private class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ConstraintLayout mLayoutContent;
        private Guideline mGuideTop7698;
        private Guideline mGuideTop086;
        private CardView mCardImage;
        private ImageView mIvImage;
        private ImageView mIvLogo;
        private TextView mTvTitle;
        private TextView mTvTips;
        private ShapeView mIvQrBg;
        private ImageView mIvQr;
        private ShapeImageView mIvQrAvatar;
        private TextView mTv;

        private ViewHolder() {
            super(R.layout.frag_share_bestore);
            mLayoutContent = findViewById(R.id.layout_content);
            mGuideTop7698 = findViewById(R.id.guide_top_7698);
            mGuideTop086 = findViewById(R.id.guide_top_086);
            mCardImage = findViewById(R.id.card_image);
            mIvImage = findViewById(R.id.iv_image);
            mIvLogo = findViewById(R.id.iv_logo);
            mTvTitle = findViewById(R.id.tv_title);
            mTvTips = findViewById(R.id.tv_tips);
            mIvQrBg = findViewById(R.id.iv_qr_bg);
            mIvQr = findViewById(R.id.iv_qr);
            mIvQrAvatar = findViewById(R.id.iv_qr_avatar);
            mTv = findViewById(R.id.tv_);
        }

        @Override
        public void onBindView(int position) {
            // Each field is cast to its expected type. A value of another type stored under these
            // keys throws ClassCastException.
            MultipleItemEntity item = getItem(position);
            String imageUrl = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
            GlideApp.with(getContext())
                    .load(imageUrl)
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(mIvImage);

            String title = (String) item.getField(CommonOb.MultipleFields.TITLE);
            String subtitle = (String) item.getField(CommonOb.MultipleFields.SUBTITLE);
            mTvTitle.setText(title);
            mTvTips.setText(subtitle);

            BaseShareApi.BaseShareBean shareBean = (BaseShareApi.BaseShareBean) item.getField(CommonOb.ExtendFields.EXTEND_1);
            // When no share bean is stored, the QR section is not updated at all.
            if (shareBean != null) {
                showShareInfo(shareBean);
            }

            ViewGroup.LayoutParams layoutParams = mLayoutContent.getLayoutParams();
            // The int cast truncates: a 1080 px screen gives 756, and 1081 px gives 756.7, which
            // becomes 756.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.7);
            mLayoutContent.setLayoutParams(layoutParams);
        }

        private void showShareInfo(BaseShareApi.BaseShareBean shareInfo) {
            // Comparing from the literal means a null share type goes to the else branch instead
            // of throwing.
            if ("mp".equals(shareInfo.getShare_type())) {
                GlideApp.with(getContext()).load(shareInfo.getQr_avatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvQrAvatar);
                GlideApp.with(getContext()).load(shareInfo.getQr_code()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvQr);
                // INVISIBLE hides the QR background but keeps its space, so the QR stays where it
                // was.
                mIvQrBg.setVisibility(View.INVISIBLE);
            } else {
                // The shape library only applies changes once buildBackgroundDrawable is called,
                // so each builder chain ends with it.
                mIvQrBg.getShapeDrawableBuilder()
                        .setRadius(getResources().getDimension(R.dimen.dp_5))
                        .buildBackgroundDrawable();
                mIvQrAvatar.getShapeDrawableBuilder()
                        .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_2))
                        .setRadius(getResources().getDimension(R.dimen.dp_4))
                        .buildBackgroundDrawable();
                GlideApp.with(getContext()).load(shareInfo.getQr_avatar())
                        .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))).into(mIvQrAvatar);
                // The QR is square, with both sides taken from the dp_62 dimension in pixels. The
                // bitmap is rebuilt from the H5 URL on every bind and handed to Glide.
                int qrWidth = (int) getResources().getDimension(R.dimen.dp_62);
                int qrHeight = qrWidth;
                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(shareInfo.getH5_url(), qrWidth, qrHeight, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, 0.3f, null);
                GlideApp.with(getContext()).load(bitmap).into(mIvQr);
            }
            // The avatar's visibility depends only on whether qr_avatar is empty, whatever the
            // share type. TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(shareInfo.getQr_avatar())) {
                mIvQrAvatar.setVisibility(View.GONE);
            } else {
                mIvQrAvatar.setVisibility(View.VISIBLE);
            }
        }
    }
}
