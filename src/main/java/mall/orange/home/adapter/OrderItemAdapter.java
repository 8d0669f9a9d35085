/*
 * Binds order line entities, read from MultipleItemEntity field keys, into rows. Each row shows
 * the title converted by ToDBC, the intro, the quantity unless common_type is 2, a price formatted
 * as points or currency depending on EXTEND_14, and a Glide image with 4dp rounded corners.
 */
package mall.orange.home.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.PayUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;

public class OrderItemAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    /**
     * When this is 2, the quantity is cleared and hidden. Set it before items are bound, because
     * convert reads it each time.
     */
    private int common_type;

    public void setCommon_type(int common_type) {
        this.common_type = common_type;
    }

    public OrderItemAdapter(int layoutResId, List<MultipleItemEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        AppCompatTextView tvTitle = helper.getView(R.id.tvTitle);
        AppCompatTextView tvNumber = helper.getView(R.id.tvNumber);
        AppCompatTextView tvIntro = helper.getView(R.id.tvIntro);
        AppCompatTextView tvPrice = helper.getView(R.id.tvPrice);
        AppCompatImageView ivImage = helper.getView(R.id.ivImage);

        //get data
        String title = item.getField(CommonOb.MultipleFields.TITLE);
        String intro = item.getField(CommonOb.MultipleFields.TEXT);
        // NUMBER, SHOP_PRICE and EXTEND_14 are unboxed into primitives, so each entity must carry
        // them as numeric values.
        int number = item.getField(CommonOb.CommonFields.NUMBER);
        double price = item.getField(CommonOb.GoodFields.SHOP_PRICE);
        String url = item.getField(CommonOb.MultipleFields.IMAGE_URL);


        tvTitle.setText(ToDBC(title));
        tvIntro.setText(intro);
        if (common_type == 2) {
            tvNumber.setText("");
            tvNumber.setVisibility(View.GONE);
        } else {
            tvNumber.setText("数量:x" + number);
            tvNumber.setVisibility(View.VISIBLE);
        }

        // An EXTEND_14 value of 4 marks a points price, shown as the number followed by "积分" in
        // the points style; any other value shows a "¥" prefix in the cart money style.
        if (((Integer) item.getField(CommonOb.ExtendFields.EXTEND_14)) == 4) {
            tvPrice.setText(PayUtil.mathExactPrice(price) + " 积分");
            TonnyUtil.tonnyJfPrice(getContext(), tvPrice);
        } else {
            tvPrice.setText("¥ " + PayUtil.mathExactPrice(price));
            TonnyUtil.tonnyShopCartMoneyStyle(getContext(), tvPrice);
        }
        GlideApp.with(getContext())
                .load(url)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)))
                .into(ivImage);
    }

    /**
     * 全角半角转换
     *
     * @param input String.
     * @return 半角字符串.
     */
    public static String ToDBC(String input) {
        // Requires a non-null input. Code 12288 becomes 32, a plain space, and codes strictly
        // between 65280 and 65375 are shifted down by 65248, so 65296 becomes 48. All other
        // characters pass through unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
