/*
 * Builds the confirm-address dialog shown when redeeming a prize. The Builder inflates its layout
 * and finds the four views in the constructor, so setData can only run after construction. setData
 * writes the prize name, the receiver's name and phone joined by two spaces, and the full address,
 * then loads the cover image through Glide with the normal options.
 */
package mall.orange.mine.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import mall.orange.mine.R;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.repai.city.base.BaseDialog;

/**
 * 奖品兑换：确认收货地址。按钮 tv_change_address（更换地址）、tv_sure（确认兑换）由调用方设置监听
 */
public final class LuckAddressSureDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mIvImage;
        private final TextView mTvAwardName;
        private final TextView mTvName;
        private final TextView mTvAddress;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.mine_dialog_luck_address_sure);
            mIvImage = findViewById(R.id.iv_image);
            mTvAwardName = findViewById(R.id.tv_award_name);
            mTvName = findViewById(R.id.tv_name);
            mTvAddress = findViewById(R.id.tv_address);
        }

        /**
         * address must not be null, since its getters are called at once. For example, a name and
         * a phone become "name  phone" on one line.
         */
        public Builder setData(AddressListApi.Bean.AddressBean address, String awardName, String cover) {
            mTvAwardName.setText(awardName);
            mTvName.setText(address.getName() + "  " + address.getPhone());
            mTvAddress.setText(address.getFull_address());
            // getContext comes from BaseDialog.Builder. Glide loads asynchronously, so the image
            // can appear after the dialog is shown.
            GlideApp.with(getContext()).load(cover).apply(ImageOptionUtils.getNormalOptions()).into(mIvImage);
            return this;
        }
    }
}
