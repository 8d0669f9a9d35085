/*
 * Popup activity image whose tap is dispatched on mType. coupon posts a claim request, and draw
 * opens the lucky-draw page with the link URL. marketing wraps the link fields in an entity and
 * redirects through RpNavigationUtil. The setters only store values or start the image load;
 * nothing is checked until the image is tapped.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import mall.orange.ui.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.CouponGetApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.RpNavigationUtil;
import mall.repai.city.base.BaseDialog;

/**
 *    desc   : 页面活动弹窗：一张图，点图片按类型处理
 *    coupon 领取优惠券；draw 打开抽奖页；marketing 按链接类型跳转
 */
public class IndexActivityDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mImageView;
        /** coupon/draw/marketing */
        private String mType;
        private int mCouponId;
        private String mLinkUrl;
        private String mLinkType;
        private String mLinkParams;
        private String mLinkDesc;
        /** 营销活动 id */
        private int mId;
        /** 弹出的页面：1 首页 3 店铺 4 我的 */
        private int mShowPosition;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog_index_activity);
            mImageView = findViewById(R.id.iv_activity_image);
            // Registers the views themselves rather than ids, so onClick compares view references.
            setOnClickListener(mImageView, findViewById(R.id.iv_activity_close));
        }

        public Builder setImage(String url) {
            // The load starts at once, and the image appears when Glide finishes.
            GlideApp.with(getContext()).load(url).into(mImageView);
            return this;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        public Builder setCouponId(int couponId) {
            mCouponId = couponId;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            mLinkUrl = linkUrl;
            return this;
        }

        public Builder setMarketingInfo(String linkType, String linkParams, String linkDesc) {
            mLinkType = linkType;
            mLinkParams = linkParams;
            mLinkDesc = linkDesc;
            return this;
        }

        public Builder setId(int id) {
            mId = id;
            return this;
        }

        public Builder setShowPosition(int showPosition) {
            mShowPosition = showPosition;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The close button, or an unknown or null type, falls through to dismiss with no
            // action.
            if (view == mImageView) {
                if ("coupon".equals(mType)) {
                    getCoupon();
                } else if ("draw".equals(mType)) {
                    RpNavigationUtil.goToLuckyDrawGame("抽奖", mLinkUrl, "");
                } else if ("marketing".equals(mType)) {
                    // Wraps the link type, params and description in a MultipleItemEntity, the
                    // form that redirectTo takes.
                    RpNavigationUtil.redirectTo(getContext(), MultipleItemEntity.builder()
                            .setField(CommonOb.CommonFields.LINKTYPE, mLinkType)
                            .setField(CommonOb.CommonFields.LINKPARAMS, mLinkParams)
                            .setField(CommonOb.CommonFields.TEXT, mLinkDesc)
                            .build());
                }
            }
            // Runs right after the coupon request starts, so the claim finishes after the dialog
            // is gone.
            dismiss();
        }

        private void getCoupon() {
            // Bound to the application lifecycle rather than the dialog, so the request and its
            // toast outlive the dismiss that follows.
            EasyHttp.post(ApplicationLifecycle.getInstance())
                    .api(new CouponGetApi().setId(mCouponId))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            // A reply can arrive as success yet report failure in its body; in
                            // that case the server's message is shown.
                            ToastUtils.show(result.isRequestSucceed() ? "领取成功" : result.getMessage());
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Network or parse failures show the exception's message.
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }
}
