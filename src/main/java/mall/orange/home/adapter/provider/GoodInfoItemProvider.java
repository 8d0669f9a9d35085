/*
 * Binds the goods-info row of a goods detail list. It reads a GoodsBean and a countdown value from
 * a MultipleItemEntity, then fills the title, subtitle, prices, labels, a styled countdown and a
 * service summary. The constructor registers child ids, and the owning adapter routes taps on the
 * service row to onChildClick, which opens a service dialog. Long presses on the title or subtitle
 * go to onChildLongClick, which copies that text. Each convert call overwrites sell_price, which
 * getSell_Price returns, and a private points-goods share path builds a share title and opens a
 * share dialog.
 */
package mall.orange.home.adapter.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.home.dialog.GoodServiceInfoDialog;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.TimeDealUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.RoundBackgroundColorSpan;
import mall.orange.ui.widget.TextBoldView;

public class GoodInfoItemProvider extends BaseItemProvider<MultipleItemEntity> {
    /**
     * Overwritten on every convert call, so it holds the sell price of the item bound most
     * recently, which need not be the visible one; it stays null until the first bind.
     */
    private String sell_price;

    @Override
    public int getItemViewType() {
        // Item type 2 is the key the owning multi-type adapter uses to route entities to this
        // provider and its layout.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_good_detail_good_info;
    }

    /**
     * Only ids registered here are delivered to onChildClick and onChildLongClick; taps on other
     * views of the row reach neither handler.
     */
    public GoodInfoItemProvider() {
        addChildClickViewIds(R.id.layout_service);
        addChildLongClickViewIds(R.id.tv_good_title, R.id.tv_good_subtitle);
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        TextView tvTitle = helper.getView(R.id.tv_good_title);
        TextView tvSubtitle = helper.getView(R.id.tv_good_subtitle);
        TextView tv_countdown_time = helper.getView(R.id.tv_countdown_time);
        AppCompatTextView tv_sell_price = helper.getView(R.id.tv_sell_price);
        TextView tv_show_price = helper.getView(R.id.tv_show_price);
        TextBoldView good_service_tips = helper.getView(R.id.good_service_tips);
        // The item must carry a GoodsBean under the key data, because its getters are called at
        // once with no null check.
        GoodDetailApi.Bean.GoodsBean data = item.getField("data");
        int type = data.getType();
        List<GoodDetailApi.Bean.GoodsBean.Labels> labelsList = data.getLabels();
        //处理倒计时
        int time = item.getField("time");
        if (time <= 0) {
            tv_countdown_time.setVisibility(View.GONE);
        } else {
            tv_countdown_time.setVisibility(View.VISIBLE);
            String[] timeArr = TimeDealUtils.getStringArrayInDuration(time);
            String ssss = "";
            // A positive format_start_time selects the time-until-start prefix; zero or negative
            // selects the time-until-end prefix.
            if (data.getFormat_start_time() > 0) {
                ssss = "距开始:";
            } else {
                ssss = "距结束:";
            }
            SpannableStringBuilder spanTime = new SpannableStringBuilder();
            spanTime.append(ssss);
            spanTime.append(timeArr[0]);
            spanTime.append("天 ");
            // Each offset records the builder length after an append so spans can target exact
            // ranges. With a 4-char prefix and values 2, 05, 30, 10, the offsets are dayLength 7,
            // hoursLength 11, hValueLength 14, minuteLength 18, mValueLength 21 and secondLength
            // 25. The boxes then span 7–11, 14–18 and 21–25, and the colons span 11–14 and 18–21.
            int dayLength = spanTime.length();
            spanTime.append(" " + timeArr[1] + " ");
            int hoursLength = spanTime.length();
            spanTime.append(" : ");
            int hValueLength = spanTime.length();
            spanTime.append(" " + timeArr[2] + " ");
            int minuteLength = spanTime.length();
            spanTime.append(" : ");
            int mValueLength = spanTime.length();
            spanTime.append(" " + timeArr[3] + " ");
            int secondLength = spanTime.length();

            // Three separate span objects are needed because setSpan with an instance that is
            // already attached moves it rather than adding a copy. Despite their names, they back
            // the hours box (dayLength to hoursLength), the minutes box and the seconds box.
            RoundBackgroundColorSpan dayBgSpan = new RoundBackgroundColorSpan(getContext(), Color.parseColor("#7FC59F"), Color.parseColor("#FFFFFF"));
            RoundBackgroundColorSpan houseBgSpan = new RoundBackgroundColorSpan(getContext(), Color.parseColor("#7FC59F"), Color.parseColor("#FFFFFF"));
            RoundBackgroundColorSpan minuteBgSpan = new RoundBackgroundColorSpan(getContext(), Color.parseColor("#7FC59F"), Color.parseColor("#FFFFFF"));
            RelativeSizeSpan dayFrontColorSpan = new RelativeSizeSpan(0.8f);
            RelativeSizeSpan houseFrontColorSpan = new RelativeSizeSpan(0.8f);
            RelativeSizeSpan minuteFrontColorSpan = new RelativeSizeSpan(0.8f);
            spanTime.setSpan(dayBgSpan, dayLength, hoursLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanTime.setSpan(houseBgSpan, hValueLength, minuteLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanTime.setSpan(minuteBgSpan, mValueLength, secondLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Together with the three value-box size spans below, every range from 0 to
            // secondLength gets a 0.8 RelativeSizeSpan, so the whole countdown line renders at 80%
            // of the view's text size.
            RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.8f);
            spanTime.setSpan(sizeSpan1, 0, dayLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(0.8f);
            spanTime.setSpan(sizeSpan2, hoursLength, hValueLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan3 = new RelativeSizeSpan(0.8f);
            spanTime.setSpan(sizeSpan3, minuteLength, mValueLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spanTime.setSpan(dayFrontColorSpan, dayLength, hoursLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanTime.setSpan(houseFrontColorSpan, hValueLength, minuteLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanTime.setSpan(minuteFrontColorSpan, mValueLength, secondLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_countdown_time.setText(spanTime);
        }

        //商品标题
        String title = data.getTitle();
        //处理预付款状态
        if (data.getPay_type() == 1) {
            TonnyUtil.addTagBySpecial(tvTitle, title, "预付金", R.drawable.icon_pay_type_yf, R.color.common_button_color_15c866);
        } else {
            tvTitle.setText(title);
        }

        //商品副标题
        String subtitle = data.getSubtitle();
        if (TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subtitle);
        }

        //开售价/售价
        sell_price = data.getSell_price();
        String show_price = data.getShow_price();
        //划线价
        String show_price_chinese = data.getShow_price_chinese();
        // The strike price text is the label, a yen sign, then the price. The DIN typeface span
        // starts at the label's length, so only the yen sign and digits change font: for label AB
        // and price 99.00 the text is AB¥99.00 and the span covers 2 to 8. show_price_chinese must
        // be non-null because its length() is read.
        String priceT = show_price_chinese + "\u00a5" + show_price;
        SpannableString spannableString = new SpannableString(priceT);
        spannableString.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(), show_price_chinese.length(), priceT.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_show_price.setText(spannableString);
        // Type 4 is a points item: sell_price gets the 积分 suffix, the strike price is hidden and
        // the countdown is forced GONE even when time is positive. Other types show a yen price
        // and set the strike price VISIBLE again, which a recycled row may have hidden for a
        // points item.
        if (type == 4) {
            tv_show_price.setVisibility(View.GONE);
            tv_sell_price.setText(sell_price + " 积分");
            TonnyUtil.tonnyJfPrice(getContext(),tv_sell_price);
            tv_countdown_time.setVisibility(View.GONE);
        } else {
            tv_show_price.setVisibility(View.VISIBLE);
            tv_sell_price.setText("¥" + sell_price);
            MoneyStyleUtils.smallBigSmallMoneyStyle(tv_sell_price);
            tv_countdown_time.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
        }
        //商品标签
        ViewConfig.viewTabConfigSingel(getContext(), helper, labelsList, R.id.good_tag_flow);

        // Service names are joined with a middle dot, so A, B, C becomes A · B · C. A null or
        // empty list hides layout_service, and setGone(id, false) in the other branch is what
        // shows it again on a recycled row.
        List<GoodDetailApi.Bean.GoodsBean.ServiceBean> serviceList = data.getService();
        StringBuffer stringBuffer = new StringBuffer();
        int length = serviceList == null ? 0 : serviceList.size();
        if (length > 0) {
            helper.setGone(R.id.layout_service, false);
            //服务信息
            for (int i = 0; i < length; i++) {
                String name = serviceList.get(i).getName();
                if (i == serviceList.size() - 1) {
                    stringBuffer.append(name);
                } else {
                    stringBuffer.append(name).append(" · ");
                }
            }
            String serviceStr = stringBuffer.toString();
            // When every name is empty the joined string is empty, and the tips view keeps its
            // earlier text.
            if (EmptyUtils.isNotEmpty(serviceStr)) {
                good_service_tips.setText(serviceStr);
            }
        } else {
            helper.setGone(R.id.layout_service, true);
        }
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity item, int position) {
        super.onChildClick(helper, view, item, position);
        if (view.getId() == R.id.layout_service) {
            GoodDetailApi.Bean.GoodsBean data = item.getField("data");
            // The service list bound in convert is passed to a bottom-anchored dialog. The cast
            // brings the builder back to GoodServiceInfoDialog.Builder after setGravity, so
            // setServiceData can be chained.
            List<GoodDetailApi.Bean.GoodsBean.ServiceBean> service = data.getService();
            ((GoodServiceInfoDialog.Builder) new GoodServiceInfoDialog.Builder(getContext())
                    .setGravity(Gravity.BOTTOM))
                    .setServiceData(service)
                    .show();
        }
    }

    @Override
    public boolean onChildLongClick(BaseViewHolder helper, View view, MultipleItemEntity item, int position) {
        // Copies the bean's title or subtitle field rather than the text shown in the view.
        if (view.getId() == R.id.tv_good_title) {
            GoodDetailApi.Bean.GoodsBean data = item.getField("data");
            String title = data.getTitle();
            onCopyInfoStr(title);
        } else if (view.getId() == R.id.tv_good_subtitle) {
            GoodDetailApi.Bean.GoodsBean data = item.getField("data");
            String subtitle = data.getSubtitle();
            onCopyInfoStr(subtitle);
        }
        return super.onChildLongClick(helper, view, item, position);
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled 文案, replacing the
     * current primary clip, then shows a confirmation toast.
     */
    public void onCopyInfoStr(String data) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("文案", data);
        cm.setPrimaryClip(clipData);
        ToastUtils.show("复制成功");
    }

    /**
     * 登录校验通过后执行分享
     */
    @LoginCheck
    private void share(int id) {
        RpNavigationUtil.shareActivity("goods", id);
    }

    /**
     * 登录校验通过后执行积分商品分享
     */
    @LoginCheck
    private void shareIntegral(GoodDetailApi.Bean.GoodsBean goodsBean) {
        getBaseInfo(goodsBean);
    }

    public String getSell_Price(){
        return sell_price;
    }

    /**
     * Builds title as 【price积分】 followed by the goods title, then replaces everything from index
     * to the end with share_title to get shareTitle. For price 100, title Tea and share title
     * Gift, index is 7, title is 【100积分】Tea and shareTitle is 【100积分】Gift. The dialog is built on
     * the top activity from ActivityManager, not on the provider's context.
     */
    private void getBaseInfo(GoodDetailApi.Bean.GoodsBean goodsBean) {
        StringBuffer sb = new StringBuffer();
        sb.append("【");
        sb.append(goodsBean.getSell_price());
        sb.append("积分");
        sb.append("】");
        int index = sb.length();
        sb.append(goodsBean.getTitle());
        String title = sb.toString();
        sb.replace(index,title.length(),goodsBean.getShare_title());
        String shareTitle = sb.toString();
        new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity())
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setShareData(shareTitle,
                        title,
                        goodsBean.getSubtitle(),
                        goodsBean.getThumb(),
                        goodsBean.getShare_thumb(),
                        "goods",
                        goodsBean.getId())
                .setGravity(Gravity.BOTTOM)
                .show();
    }
}
