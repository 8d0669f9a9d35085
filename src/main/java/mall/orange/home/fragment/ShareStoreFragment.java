/*
 * Fills a share card with the sharer's avatar, name and a QR code of their shop link, and exposes
 * the card view and share texts to the caller. Data can arrive before or after the views exist.
 * setBaseInfo always stores it but draws only once initView has bound the views, and initData
 * redraws any stored data at that point.
 */
package mall.orange.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mall.orange.home.R;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.QRCodeUtil;

/**
 * 小店分享卡片：分享人的头像、昵称和小店二维码
 */
public class ShareStoreFragment extends AppFragment<AppActivity> {

    private View mLayoutContent;
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private ImageView mIvImage;
    private ImageView mIvQr;
    /**
     * Last data passed to setBaseInfo; the getters fall back to "" while it is null.
     */
    private BaseShareApi.BaseShareBean data;

    public static ShareStoreFragment newInstance() {
        ShareStoreFragment fragment = new ShareStoreFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_home;
    }

    @Override
    protected void initView() {
        mLayoutContent = findViewById(R.id.layout_content);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickname = findViewById(R.id.tv_nickname);
        mIvImage = findViewById(R.id.iv_image);
        mIvQr = findViewById(R.id.iv_qr);
    }

    @Override
    protected void initData() {
        if (data != null) {
            setBaseInfo(data);
        }
    }

    public void setBaseInfo(BaseShareApi.BaseShareBean data) {
        this.data = data;
        // mIvQr is assigned last in initView, so null here means the views are not ready yet and
        // initData will draw later.
        if (mIvQr == null) {
            return;
        }
        mTvNickname.setText(getShareTitle());
        GlideApp.with(this).load(data.getUseravatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvAvatar);
        // The round avatar and the large image both load the avatar URL, each with different
        // options.
        GlideApp.with(this).load(data.getUseravatar()).apply(ImageOptionUtils.getNormalOptions()).into(mIvImage);
        // The QR bitmap is square, dp_62 converted to pixels on each side, and encodes the H5 URL.
        int sz = (int) getResources().getDimension(R.dimen.dp_62);
        Bitmap qr = QRCodeUtil.createQRCodeBitmap(data.getH5_url(), sz, sz, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, 0.3f, null);
        GlideApp.with(this).load(qr).into(mIvQr);
    }

    public View getShareLayout() {
        return mLayoutContent;
    }

    public String getShareTitle() {
        return data == null ? "" : data.getUsername() + "的热拍小店";
    }

    public String getShareSubtitle() {
        return "长按识别二维码";
    }

    public String getShareImage() {
        return data == null ? "" : data.getUseravatar();
    }
}
