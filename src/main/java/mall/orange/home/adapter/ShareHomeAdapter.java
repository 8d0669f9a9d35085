/*
 * Binds a single-layout share card: a rounded image from IMAGE_URL and, when the item carries
 * share info in EXTEND_1, a QR code plus the sharer's avatar and name. The share type decides the
 * QR source: "mp" loads a QR image URL, and any other value generates a bitmap locally from the H5
 * URL at dp_62 square. On every bind the card container is then resized to 70% of the screen
 * width.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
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

public class ShareHomeAdapter extends AppAdapter<MultipleItemEntity> {


    public ShareHomeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same holder, so viewType is ignored.
        return new ViewHolder();
    }

    private class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ConstraintLayout mLayoutContent = findViewById(R.id.layout_content);
        private ShapeLinearLayout mLayoutPeople = findViewById(R.id.layout_people);
        private ShapeImageView mIvAvatar = findViewById(R.id.iv_avatar);
        private TextView mTvNickname = findViewById(R.id.tv_nickname);
        private CardView mCardImage = findViewById(R.id.card_image);
        private ImageView mIvImage = findViewById(R.id.iv_image);
        private ImageView mIvLogo = findViewById(R.id.iv_logo);
        private TextView mTvSubInfo = findViewById(R.id.tv_sub_info);
        private ShapeTextView mTvTips = findViewById(R.id.tv_tips);
        private ShapeView mIvQrBg = findViewById(R.id.iv_qr_bg);
        private ImageView mIvQr = findViewById(R.id.iv_qr);
        private ShapeImageView mIvQrAvatar = findViewById(R.id.iv_qr_avatar);

        private ViewHolder() {
            super(R.layout.frag_share_home);
        }

        @Override
        public void onBindView(int position) {
            MultipleItemEntity item = getItem(position);


            String image_url = item.getField(CommonOb.MultipleFields.IMAGE_URL);

            // The image is rounded with a dp_4 radius, converted from the dimension resource and
            // truncated to whole pixels.
            GlideApp.with(getContext())
                    .load(image_url)
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                    .into(mIvImage);

            BaseShareApi.BaseShareBean shareInfo = item.getField(CommonOb.ExtendFields.EXTEND_1);
            // Without share info, the QR and sharer views are not touched at all during this bind.
            if (shareInfo != null) {
                showShareInfo(shareInfo);
            }

            ViewGroup.LayoutParams layoutParams = mLayoutContent.getLayoutParams();
            // For example, a 720-pixel-wide screen gives (int) 504.0 = 504 pixels for the
            // container.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.7);
            mLayoutContent.setLayoutParams(layoutParams);
        }

        private void showShareInfo(BaseShareApi.BaseShareBean share_info) {
            if ("mp".equals(share_info.getShare_type())) {

                GlideApp.with(getContext()).load(share_info.getQr_avatar())
                        .apply(ImageOptionUtils.getCircleAvatarOptions())
                        .into(mIvQrAvatar);

                // In this adapter the "mp" QR image gets the circle avatar options rather than
                // explicit RGB_565 and disk-cache settings.
                GlideApp.with(getContext()).load(share_info.getQr_code())
                        .apply(ImageOptionUtils.getCircleAvatarOptions())
                        .into(mIvQr);

                // INVISIBLE keeps the background's space, and the else branch sets VISIBLE again
                // because a recycled holder may have hidden it.
                mIvQrBg.setVisibility(View.INVISIBLE);

            } else {
                mIvQrBg.setVisibility(View.VISIBLE);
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

                // dp_62 in pixels, truncated and used for both sides of the generated code, is
                // larger than the dp_54 used on goods cards.
                int dp = (int) getResources().getDimension(R.dimen.dp_62);

                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(share_info.getH5_url(),
                        dp, dp, "UTF-8", "H", "0",
                        0xFF000000, 0xFFFFFFFF, null, 0.3f, null);

                GlideApp.with(getContext()).load(bitmap).into(mIvQr);
            }

            // This is checked after either branch, so an empty QR avatar URL hides the slot even
            // when the QR was generated locally.
            if (TextUtils.isEmpty(share_info.getQr_avatar())) {
                mIvQrAvatar.setVisibility(View.GONE);
            } else {
                mIvQrAvatar.setVisibility(View.VISIBLE);
            }


            GlideApp.with(getContext())
                    .load(share_info.getUseravatar())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvAvatar);

            // The user name is shown as returned, without the suffix the goods card appends.
            mTvNickname.setText(share_info.getUsername());
        }
    }

}
