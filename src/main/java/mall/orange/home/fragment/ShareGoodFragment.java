/*
 * Builds a goods share card from two independent inputs. initData reads the goods id and requests
 * the goods details over HTTP, and the success handler fills the title, thumbnail, subtitle, end
 * time and both prices. Sharer details (QR code, avatars, name) arrive through setBaseInfo.
 * Whichever input arrives second draws the sharer part: the response handler draws it only when
 * data is already set, and setBaseInfo draws only once initView has bound the views. The "mp"
 * share type loads a server QR image cropped to a circle, while any other type encodes the H5 url
 * into a QR bitmap locally.
 */
package mall.orange.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeView;
import com.hjq.toast.ToastUtils;

import mall.orange.home.R;
import mall.orange.home.activity.ShareActivity;
import mall.orange.home.api.ShareGoodApi;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.QRCodeUtil;
import mall.orange.ui.util.ScreenUtils;

public class ShareGoodFragment extends AppFragment<ShareActivity> {

    /**
     * The id is stored under the key "id", which initData reads back with getInt("id"); without
     * this argument the request is made with whatever getInt returns for a missing key.
     */
    public static ShareGoodFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        ShareGoodFragment fragment = new ShareGoodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ConstraintLayout mLayoutContent;
    private TextView mTvGoodTitle;
    private ConstraintLayout mLayoutSubInfo;
    private TextView mTvGoodSubtitle;
    private ImageView mIvGoodThumb;
    private TextView mTvPrice;
    private TextView mTvMarketPrice;
    private TextView mTvGoodTime;
    private ShapeView mIvQrBg;
    private ImageView mIvQr;
    private ImageView mIvAvatar;
    private TextView mTvNickname;

    private int mParentWidth;
    private int mParentHeight;
    private ShapeImageView mIvQrAvatar;
    private ConstraintLayout mLayoutTopBackground;
    private TextView mTvMarketPriceTitle;
    private int goodsId;
    /**
     * goods holds the goods from the latest successful response; data holds the sharer info and
     * stays null until setBaseInfo is called.
     */
    ShareGoodApi.Bean.GoodsBean goods;
    BaseShareApi.BaseShareBean data;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_good;
    }

    @Override
    protected void initView() {
        mLayoutContent = findViewById(R.id.layout_content);
        mTvGoodTitle = findViewById(R.id.tv_good_title);
        mLayoutSubInfo = findViewById(R.id.layout_sub_info);
        mTvGoodSubtitle = findViewById(R.id.tv_good_subtitle);
        mIvGoodThumb = findViewById(R.id.iv_good_thumb);
        mTvPrice = findViewById(R.id.tv_price);
        mTvMarketPriceTitle = findViewById(R.id.tv_market_price_title);
        mTvMarketPrice = findViewById(R.id.tv_market_price);
        mTvGoodTime = findViewById(R.id.tv_good_time);
        mIvQrBg = findViewById(R.id.iv_qr_bg);
        mIvQr = findViewById(R.id.iv_qr);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickname = findViewById(R.id.tv_nickname);
        mIvQrAvatar = findViewById(R.id.iv_qr_avatar);
        mLayoutTopBackground = findViewById(R.id.layout_top_background);
    }



    @Override
    protected void initData() {
        goodsId = getInt("id");
        getData();
    }


    /**
     * The request is tied to this fragment through EasyHttp.get(this). The callback writes
     * straight into the views, so it relies on initView having bound them first.
     */
    private void getData() {
        EasyHttp.get(this).api(new ShareGoodApi().setId(goodsId))
                .request(new OnHttpListener<HttpData<ShareGoodApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<ShareGoodApi.Bean> result) {
                        // A null result shows nothing. A non-null failed result only toasts its
                        // message and leaves the views as they were.
                        if (result != null && result.isRequestSucceed()) {
                            goods = result.getData().getGoods();
                            String title = goods.getTitle();
                            String thumb = goods.getThumb();
                            mTvGoodTitle.setText(title);
                            if(TextUtils.isEmpty(thumb)) thumb = goods.getThumb();
                            // dp_365 is converted to pixels and passed four times into the
                            // crop-info format string, which is appended to the thumb url. The
                            // thumbnail is therefore requested with the same pixel size in all
                            // four slots.
                            int defaultParam = (int) ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_365);
                            String url = thumb + String.format(getContext().getString(R.string.String_image_url_crop_info), defaultParam, defaultParam, defaultParam, defaultParam);
                            GlideApp.with(getAttachActivity()).load(url)
                                    .apply(ImageOptionUtils.getNormalOptions())
                                    .into(mIvGoodThumb);

                            String subtitle = goods.getSubtitle();
                            // A null or empty subtitle hides the whole sub-info block with GONE,
                            // so its space collapses instead of leaving an empty row.
                            if (TextUtils.isEmpty(subtitle)) {
                                mLayoutSubInfo.setVisibility(View.GONE);
                            } else {
                                mLayoutSubInfo.setVisibility(View.VISIBLE);
                                mTvGoodSubtitle.setText(subtitle);
                            }
                            mTvGoodTime.setText(goods.getEnd_at());
                            mTvMarketPrice.setText("¥" + goods.getShow_price());
                            // setFlags replaces every paint flag with strike-through, which also
                            // clears anti-aliasing; the next line turns anti-aliasing back on so
                            // the struck price is not drawn jagged.
                            mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            mTvMarketPrice.getPaint().setAntiAlias(true);
                            mTvPrice.setText("¥" + goods.getSell_price());
                            mTvMarketPriceTitle.setText(goods.getShow_price_chinese());

                            // This runs after setText so the styling applies to the sell price
                            // string that was just set.
                            MoneyStyleUtils.smallBigSmallMoneyStyle(mTvPrice);

                            // A null data means setBaseInfo has not run yet. In that case only the
                            // goods part is drawn here, and setBaseInfo draws the sharer part when
                            // it is called.
                            if (data != null) {
                                // The constant is written first, so a null share type falls into
                                // the locally generated QR branch instead of throwing.
                                if ("mp".equals(data.getShare_type())) {
                                    GlideApp.with(getAttachActivity()).load(data.getQr_avatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvQrAvatar);
                                    GlideApp.with(getAttachActivity())
                                            .load(data.getQr_code())
                                            .apply(new RequestOptions()
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                                    .placeholder(R.mipmap.core_icon_default)
                                                    .transform(new CircleCrop())
                                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                            .into(mIvQr);

                                    // INVISIBLE hides the square QR background behind the circular
                                    // server QR but keeps its space, so neighbouring views keep
                                    // their positions.
                                    mIvQrBg.setVisibility(View.INVISIBLE);
                                } else {

                                    // Other share types keep the background with 5dp corners and
                                    // give the avatar a 2dp stroke with 4dp corners, matching the
                                    // 4dp rounding used when loading the avatar.
                                    mIvQrBg.getShapeDrawableBuilder().setRadius(getResources().getDimension(R.dimen.dp_5)).buildBackgroundDrawable();
                                    mIvQrAvatar.getShapeDrawableBuilder().setStrokeWidth((int) getResources().getDimension(R.dimen.dp_2))
                                            .setRadius(getResources().getDimension(R.dimen.dp_4)).buildBackgroundDrawable();
                                    GlideApp.with(getAttachActivity()).load(data.getQr_avatar()).apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))).into(mIvQrAvatar);

                                    // The QR bitmap is square, dp_54 in pixels on each side,
                                    // encoding the H5 url in black on white. It is handed to Glide
                                    // to display.
                                    int sz = (int) getResources().getDimension(R.dimen.dp_54);
                                    Bitmap qr = QRCodeUtil.createQRCodeBitmap(data.getH5_url(), sz, sz, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, 0.3f, null);
                                    GlideApp.with(getAttachActivity()).load(qr).into(mIvQr);
                                }

                                // The avatar over the QR is shown only when a qr avatar url
                                // exists; otherwise it is removed with GONE.
                                if (TextUtils.isEmpty(data.getQr_avatar())) {
                                    mIvQrAvatar.setVisibility(View.GONE);
                                } else {
                                    mIvQrAvatar.setVisibility(View.VISIBLE);
                                }

                                GlideApp.with(getAttachActivity()).load(data.getUseravatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvAvatar);
                                // On this path the nickname gets the shop suffix appended;
                                // setBaseInfo sets the plain username.
                                mTvNickname.setText(data.getUsername() + "的热拍小店");
                            }
                        } else {
                            if (result != null)
                                ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network or parse failures only toast the exception message, and the card
                        // keeps its layout defaults.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Returns the content container to the host. It is null until initView has run.
     */
    public View getShareLayout() {
        return mLayoutContent;
    }

    /**
     * Always stores data so a later response can use it. It draws immediately only when mIvQrBg is
     * non-null, meaning the views are bound. data must be non-null on that path because its share
     * type is read without a check.
     */
    public void setBaseInfo(BaseShareApi.BaseShareBean data) {
        this.data = data;
        if (mIvQrBg != null) {
            if ("mp".equals(data.getShare_type())) {
                GlideApp.with(getAttachActivity()).load(data.getQr_avatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvQrAvatar);
                GlideApp.with(getAttachActivity())
                        .load(data.getQr_code())
                        .apply(new RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565)
                                .placeholder(R.mipmap.core_icon_default)
                                .transform(new CircleCrop())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(mIvQr);

                mIvQrBg.setVisibility(View.INVISIBLE);
            } else {

                mIvQrBg.getShapeDrawableBuilder().setRadius(getResources().getDimension(R.dimen.dp_5)).buildBackgroundDrawable();
                mIvQrAvatar.getShapeDrawableBuilder().setStrokeWidth((int) getResources().getDimension(R.dimen.dp_2))
                        .setRadius(getResources().getDimension(R.dimen.dp_4)).buildBackgroundDrawable();
                GlideApp.with(getAttachActivity()).load(data.getQr_avatar()).apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4))).into(mIvQrAvatar);

                int sz = (int) getResources().getDimension(R.dimen.dp_54);
                Bitmap qr = QRCodeUtil.createQRCodeBitmap(data.getH5_url(), sz, sz, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, 0.3f, null);
                GlideApp.with(getAttachActivity()).load(qr).into(mIvQr);
            }

            if (TextUtils.isEmpty(data.getQr_avatar())) {
                mIvQrAvatar.setVisibility(View.GONE);
            } else {
                mIvQrAvatar.setVisibility(View.VISIBLE);
            }

            GlideApp.with(getAttachActivity()).load(data.getUseravatar()).apply(ImageOptionUtils.getCircleAvatarOptions()).into(mIvAvatar);
            // Unlike the response handler, this sets the username alone without the shop suffix.
            mTvNickname.setText(data.getUsername());
        }
    }

    /**
     * Fits a box of the given width/height ratio into the parent. With ratio 0.5, parentWidth 1000
     * and parentHeight 400: currentWidth is 500 and currentHeight is 1000; since 1000 exceeds 400
     * the result is {200, -1}. With parentHeight 1200 the result is {500, 1000}. The -1 marks the
     * height as fill-by-height rather than a pixel size.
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
