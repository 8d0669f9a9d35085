/*
 * Share sheet offering a WeChat chat share, a WeChat timeline share, copy link and, for goods, a
 * poster. One of the setShareData overloads fills the fields first. Sources are H5 JSON, explicit
 * values, or a goods id, which builds relative web and mini-program paths. Each tap resolves the
 * web address through webUrl(), calls ShareUtil, the clipboard or navigation, and then closes the
 * sheet.
 */
package mall.orange.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.ui.R;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ShareUtil;
import mall.repai.city.base.BaseDialog;

/**
 *    desc   : 通用分享面板：微信好友、朋友圈、复制链接，商品还可生成海报
 *    分享方式 share_type 为 mp 时发给好友的是小程序卡片，否则是网页链接
 */
public class CommonShareDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final View mPosterView;
        /** 发给好友的标题 */
        private String mTitle;
        /** 朋友圈的标题 */
        private String mTimelineTitle;
        private String mContent;
        private String mImage;
        private String mMiniImage;
        private String mShareType;
        /** 网页地址；相对地址拼在 h5_domain 后 */
        private String mWebUrl;
        /** 小程序页面路径 */
        private String mWxUrl;
        /** 海报的分享类型和 id，id 为 0 时不能生成海报 */
        private String mPosterType;
        private int mPosterId;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog_common_share);
            mPosterView = findViewById(R.id.tv_share_poster);
            setOnClickListener(R.id.tv_share_session, R.id.tv_share_timeline, R.id.tv_share_copy,
                    R.id.tv_share_poster, R.id.tv_share_cancel);
        }

        /**
         * H5 页面传来的分享 JSON：share_title、share_explain、share_picture、share_type、h5_url、qr_url
         */
        public Builder setShareData(String json) {
            // Keys missing from the JSON become null fields; a null share_type makes the chat
            // share send a web link.
            JSONObject object = JSON.parseObject(json);
            return setShareData(object.getString("share_title"), object.getString("share_explain"),
                    object.getString("share_picture"), object.getString("share_type"),
                    object.getString("h5_url"), object.getString("qr_url"));
        }

        public Builder setShareData(String title, String content, String image, String shareType,
                                    String webUrl, String wxUrl) {
            // Both titles and both images start equal; the goods overload then overrides the
            // timeline title and the mini image.
            mTitle = mTimelineTitle = title;
            mContent = content;
            mImage = mMiniImage = image;
            mShareType = shareType;
            mWebUrl = webUrl;
            mWxUrl = wxUrl;
            // Plain shares hide the poster option; only the goods overload can show it again.
            mPosterView.setVisibility(View.GONE);
            return this;
        }

        /**
         * 商品分享：好友用 shareTitle，朋友圈用 title；小程序卡片用 miniImage
         */
        public Builder setShareData(String shareTitle, String title, String content, String image,
                                    String miniImage, String type, int id) {
            // Calls the general overload first, because it resets the timeline title, mini image
            // and poster visibility that the next lines override. The share type comes from the
            // share_type key in MMKV. The web path is relative, e.g. id 42 gives
            // "/goodsDetail?id=42", which webUrl() resolves later.
            setShareData(shareTitle, content, image, MMKV.defaultMMKV().decodeString("share_type"),
                    "/goodsDetail?id=" + id, "/pages/goodsDetail/goodsDetail?id=" + id);
            mTimelineTitle = title;
            mMiniImage = miniImage;
            mPosterType = type;
            mPosterId = id;
            // An id of 0 or below hides the poster entry, so it cannot be tapped without a
            // positive id.
            mPosterView.setVisibility(id > 0 ? View.VISIBLE : View.GONE);
            return this;
        }

        private String webUrl() {
            // Null and anything beginning with "http" are returned unchanged.
            if (mWebUrl == null || mWebUrl.startsWith("http")) {
                return mWebUrl;
            }
            String h5Domain = MMKV.defaultMMKV().decodeString("h5_domain", "");
            // Inserts a slash only when missing: domain D with "goodsDetail?id=5" or
            // "/goodsDetail?id=5" both give D + "/goodsDetail?id=5". An unset h5_domain leaves
            // just the path.
            return h5Domain + (mWebUrl.startsWith("/") ? "" : "/") + mWebUrl;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_share_session) {
                // Only the chat share branches on share type; the timeline share always sends a
                // web link.
                if ("mp".equals(mShareType)) {
                    ShareUtil.shareMini(mTitle, mMiniImage, mWxUrl, webUrl());
                } else {
                    ShareUtil.shareWechatToSession(mTitle, mImage, mContent, webUrl());
                }
            } else if (id == R.id.tv_share_timeline) {
                ShareUtil.shareWechatToFriends(mTimelineTitle, mImage, mContent, webUrl());
            } else if (id == R.id.tv_share_copy) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("分享链接", webUrl()));
                ToastUtils.show("复制成功");
            } else if (id == R.id.tv_share_poster) {
                RpNavigationUtil.shareActivity(mPosterType, mPosterId);
            }
            // Every button, cancel included, closes the sheet after its action.
            dismiss();
        }
    }
}
