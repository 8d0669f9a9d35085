/*
 * Lists cleared-order records in a list with two row types. Type 1 rows show the user, goods and
 * money change from a StoreClearOrderApi.InfoBean.Items stored under the item's "data" field. Type
 * 2 rows show a fixed empty-state view. convert chooses the branch from getItemType, and every
 * type other than 1 falls into the empty-state branch. init registers layouts only for types 1 and
 * 2, so items should report one of those.
 */
package mall.orange.store.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.store.R;
import mall.orange.store.api.StoreClearOrderApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.TextBoldView;

/**
 *  清理订单adapter
 */
public class ClearOrderAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {


    /**
     * Registers both layouts at construction, so they are mapped before any row is bound.
     */
    public ClearOrderAdapter() {
        init();
    }

    private void init() {
        addItemType(1, R.layout.adapter_yj_item_layout);
        addItemType(2, R.layout.widget_status_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {

        if (1 == item.getItemType()) {
            AppCompatImageView avator = helper.getView(R.id.item_yj_avator);
            AppCompatTextView name = helper.getView(R.id.item_yj_name);
            AppCompatTextView statue = helper.getView(R.id.item_yj_statue);
            AppCompatImageView img = helper.getView(R.id.item_yj_img);
            AppCompatTextView label = helper.getView(R.id.item_yj_label);
            AppCompatTextView title = helper.getView(R.id.item_yj_good_title);
            AppCompatTextView money = helper.getView(R.id.item_yj_good_money);
            AppCompatTextView id = helper.getView(R.id.item_yj_good_id);
            AppCompatTextView statusTv = helper.getView(R.id.item_yj_good_statue);
            AppCompatTextView createTime = helper.getView(R.id.item_yj_good_time);
            AppCompatTextView priceName = helper.getView(R.id.item_yj_price_name);
            TextBoldView price = helper.getView(R.id.item_yj_price);

            // For type 1 rows, "data" must hold an Items object; if it is null, the first getter
            // call below throws.
            StoreClearOrderApi.InfoBean.Items listBean = item.getField("data");
            //用户头像
            String avatarPath = listBean.getUseravatar();
            //头像
            GlideApp.with(getContext())
                    .load(avatarPath)
                    .apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_4))
                            .placeholder(R.mipmap.core_icon_default_avatar))
                    .into(avator);
            //用户名字
            String userName = listBean.getUsername();
            int uid = listBean.getUid();
            // Name and uid are combined as name(uid): for example, userName "abc" and uid 42 give
            // "abc(42)".
            name.setText(new StringBuffer()
                    .append(userName)
                    .append("(")
                    .append(uid)
                    .append(")")
                    .toString());
            //底下状态
            statue.setText(listBean.getRecord_type_name());
            //订单图片
            String image = listBean.getGoods_thumb();

            GlideApp.with(getContext())
                    .load(image)
                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(
                            getContext(),
                            R.dimen.dp_2)))
                    .into(img);


            //用户标记
            String userIdentity = listBean.getUser_type_name();

            // When there is no identity, the label is hidden and its text cleared, so a recycled
            // row does not keep a previous user's tag.
            if (EmptyUtils.isNotEmpty(userIdentity)) {
                label.setVisibility(View.VISIBLE);
                label.setText(userIdentity);
            } else {
                label.setVisibility(View.GONE);
                label.setText("");
            }

            //标题
            title.setText(listBean.getGoods_title());

            // The order number and order status each get a fixed label prefix before the server
            // value.
            id.setText("订单号:" + listBean.getOrder_sn());

            statusTv.setText("订单状态:" +listBean.getOrder_status_name());

            // The fee is shown after a yuan sign: for example, actual fee "9.90" becomes "¥9.90".
            money.setText("¥" + listBean.getActual_fee());

            //创建时间
            String goodsTime = listBean.getCreated_at();
            // The time view is hidden when the value is empty; its text is set in either case.
            createTime.setVisibility(TextUtils.isEmpty(goodsTime) ? View.GONE : View.VISIBLE);
            createTime.setText(goodsTime);
            //金额
            price.setText(listBean.getMoney());

            //金额变动名称
            priceName.setText(listBean.getMoney_change_name());


        } else {
            // Empty-state branch: it shows the no-data icon and title, and hides the retry button,
            // whose id comes from mall.orange.ui.R.
            ImageView iconIv = helper.getView(R.id.iv_status_icon);
            TextView textTv = helper.getView(R.id.iv_status_text);

            iconIv.setImageResource(R.drawable.base_empty_data);
            textTv.setText(getContext().getResources().getString(R.string.status_layout_no_data_title));
            helper.getView(mall.orange.ui.R.id.tv_status_retry).setVisibility(View.GONE);
        }
    }
}
