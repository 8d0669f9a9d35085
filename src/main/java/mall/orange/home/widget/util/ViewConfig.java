/*
 * Binds product cards in a list: each public binder reads typed fields from a MultipleItemEntity
 * and writes text, visibility, images, colour filters and layout constraints into views it looks
 * up by id on a recycled view holder. The card binders format prices with TonnyUtil and
 * ShopAuthorUtil and pick badges in a fixed priority. They then delegate to the tag-row helpers
 * and to the hot-marker and avatar helpers, which run last. The type argument switches between an
 * earnings layout ("赚", "分享") and a saving layout ("省", "去抢购"). No state is kept between calls, so
 * branches set both the shown and the hidden state for a reused holder.
 */
package mall.orange.home.widget.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.ShopAuthorUtil;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.PileView;
import mall.orange.ui.widget.RoundBackgroundColorSpan;
import mall.orange.ui.widget.SingleLineFlowLayout;
import mall.orange.ui.widget.TagTextView;
import mall.orange.ui.widget.TextBoldView;
import mall.orange.ui.widget.video.ListJzvdStdV;

/**
 * Every method is static and the class has no fields. Each call works only on the holder and item
 * passed in, so the holder's layout must contain the ids that binder reads.
 */
public class ViewConfig {

    /**
     * Builds "¥ " followed by Java's default double text and shrinks only index 0 to 60%, since
     * "¥".length() is 1. For 12.5 the text is "¥ 12.5"; for 12 it is "¥ 12.0", because no
     * TonnyUtil formatting is applied.
     */
    public static SpannableString getTuanPrice_byTuanDetail(double price) {
        String s2_ = "¥ " + price;
        SpannableString ss_ = new SpannableString(s2_);
        ss_.setSpan(new RelativeSizeSpan(0.6f), 0, "¥".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss_;
    }

    /**
     * Produces the same text and span as the one-argument form. Only price reaches the output, so
     * basePrice, atleast and quota can take any value.
     */
    public static SpannableString getTuanPrice_byTuanDetail(double price, double basePrice, double atleast, double quota) {
        String s2_ = "¥ " + price;
        SpannableString ss_ = new SpannableString(s2_);
        ss_.setSpan(new RelativeSizeSpan(0.6f), 0, "¥".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss_;
    }

    /**
     * The strikethrough covers the whole string, symbol included. For 99.0 the text is "¥99.0" and
     * the span runs from 0 to 5.
     */
    public static SpannableString getTuanMarketPrice_byTuanDetail(double marketPrice) {
        SpannableString ss_ = new SpannableString("¥" + marketPrice);
        ss_.setSpan(new StrikethroughSpan(), 0, ("¥" + marketPrice).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss_;
    }

    public static SpannableString getTuanPeople_byTuanDetail(int lastPeople, int needPeople) {
        String s2_ = lastPeople + "人成团，还差" + needPeople + "人";
        SpannableString ss_ = new SpannableString(s2_);
        // sIndex is the position just after the first "差". For lastPeople 3 and needPeople 2 the
        // text is "3人成团，还差2人"; "差" sits at index 6, so sIndex is 7.
        int sIndex = s2_.indexOf("差") + "差".length();
        // eIndex_ is a length, not an end index: it is the character count of needPeople. For 2
        // the coloured span is 7..8 and covers only "2". For -1 the length is 2, so the minus sign
        // is coloured too.
        int eIndex_ = String.valueOf(needPeople).length();
        ss_.setSpan(new ForegroundColorSpan(Color.parseColor("#DF2B3F")), sIndex, sIndex + eIndex_, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss_;
    }

    /**
     * Prepends one rounded chip per label and then appends the title without styling. A null or
     * empty list returns just the title.
     */
    private static SpannableStringBuilder getTitleSpannable(Context context, String title, List<MultipleItemEntity> lists) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        int nums = lists != null ? lists.size() : 0;
        for (int i = 0; i < nums; i++) {
            MultipleItemEntity item = lists.get(i);
            // Each chip text starts with a space. The span is placed by measuring back from the
            // builder's current end, so it covers exactly the piece just appended and earlier
            // chips keep their own spans.
            String title_item = " " + (String) item.getField(CommonOb.MultipleFields.NAME);
            spannableStringBuilder.append(title_item);

            // The label's "title" field supplies the chip background and its "value" field
            // supplies the text colour. Color.parseColor throws on a string it cannot parse, which
            // ends the whole build.
            String bgColor = (String) item.getField("title");
            String fontColor = (String) item.getField("value");
            spannableStringBuilder.setSpan(new RoundBackgroundColorSpan(context, Color.parseColor(bgColor), Color.parseColor(fontColor)),
                    spannableStringBuilder.length() - title_item.length(),
                    spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This separator space lies outside every span, so it takes no chip background. Labels
            // "A" and "B" with title "T" give " A", " ", " B", " ", then "T".
            spannableStringBuilder.append(" ");
        }

        spannableStringBuilder.append(title);
        return spannableStringBuilder;
    }

    public static View setEmptyView(Context context, String title, String message, int resId) {
        // The layout is inflated with a null parent, so the root's layout_ attributes in the XML
        // are not applied until a container adds the view with its own params.
        View emptyLayout = LayoutInflater.from(context).inflate(R.layout.layout_empty_search, null);

        AppCompatImageView emptyImg = emptyLayout.findViewById(R.id.empty_img);
        AppCompatTextView moreTv = emptyLayout.findViewById(R.id.empty_title);
        AppCompatTextView moreDesc = emptyLayout.findViewById(R.id.empty_desc);

        moreTv.setText(title);
        moreDesc.setText(message);
        // The drawable is set as the view's background rather than its image source, so it
        // stretches to the view's bounds.
        emptyImg.setBackgroundDrawable(ContextCompat.getDrawable(context, resId));
        return emptyLayout;
    }

    /**
     * The two cards of the first grid row (data positions 0 and 1, after any header) get an extra
     * 10dp top margin; every other card keeps the margin from its layout.
     */
    public static void firstRowTopMargin(Context context, MultipleViewHolder holder, int dataPosition) {
        // The layout's own top margin is stored on the view under the R.id.layoutItem key on the
        // first bind, before anything changes it. Later binds restore that stored value.
        View layoutItem = holder.getView(R.id.layoutItem);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutItem.getLayoutParams();
        if (layoutItem.getTag(R.id.layoutItem) == null) {
            layoutItem.setTag(R.id.layoutItem, params.topMargin);
        }
        // Holders are reused, so a view that showed position 0 and later shows position 5 must get
        // the stored margin back, or it keeps the 10dp value. Example: stored 4px gives 10dp in
        // pixels for position 1 and 4px for position 2.
        params.topMargin = dataPosition == 0 || dataPosition == 1
                ? ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_10) : (int) layoutItem.getTag(R.id.layoutItem);
        layoutItem.setLayoutParams(params);
    }

    public static void rootGoodInfoStyle5(Context context, int type, MultipleViewHolder holder, MultipleItemEntity item) {
        // For an empty item no view is touched, so the holder keeps whatever the previous bind
        // wrote.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }

        AppCompatTextView tvPrice = holder.getView(R.id.tvPrice);
        AppCompatTextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        AppCompatTextView tvMarketPrice_right = holder.getView(R.id.tvMarketPrice_right);
        TagTextView tagTextView = holder.getView(R.id.tvTagName);
        AppCompatTextView tvSubName = holder.getView(R.id.tvSubName);
        AppCompatTextView tvDiffFree = holder.getView(R.id.tvDiffFree);
        TextBoldView ivTag_cx = holder.getView(R.id.ivImg_tag_center);
        String title = (String) item.getField(CommonOb.MultipleFields.TITLE);
        String text = (String) item.getField(CommonOb.MultipleFields.TEXT);

        // The title is cleared when it is empty, so a reused card does not show the previous
        // product's name.
        if (EmptyUtils.isNotEmpty(title)) {
            tagTextView.setText(title);
        } else {
            tagTextView.setText("");
        }

        // The subtitle shows only when TEXT is non-empty and COMMON_TYPE is not 2. The int cast
        // needs COMMON_TYPE to hold an Integer; a null value throws on unboxing.
        if (EmptyUtils.isNotEmpty(text)) {
            int type_ = (int) item.getField(CommonOb.MultipleFields.COMMON_TYPE);
            if (type_ == 2) {
                tvSubName.setText("");
                tvSubName.setVisibility(View.GONE);
            } else {
                tvSubName.setText(text);
                tvSubName.setVisibility(View.VISIBLE);
            }
        } else {
            tvSubName.setText("");
            tvSubName.setVisibility(View.GONE);
        }
        //只需要销售价即可；划线价
        double showPrice = (double) item.getField(CommonOb.PriceShowRule.SHOW_PRICE);
        // The sell price goes into tvPrice, and the NAME_PRICE prefix plus SHOW_PRICE form the
        // secondary price line.
        double sellPrice = (double) item.getField(CommonOb.PriceShowRule.SELL_PRICE);
        String pricepréIfx = (String) item.getField(CommonOb.PriceShowRule.NAME_PRICE);

        tvPrice.setText("¥" + TonnyUtil.doubleTrans(sellPrice));
        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);

        double subPrice = (double) item.getField(CommonOb.IndexFields.SUBPRICE);
        StringBuffer sb = new StringBuffer();
        sb.append(pricepréIfx).append(" ¥" + TonnyUtil.doubleTrans(showPrice));
        // Both secondary views always get the same text, and type only picks which one shows. When
        // type > 1, the right view is INVISIBLE so it still takes up space, the left view shows,
        // and an earnings line appears when SUBPRICE is non-zero. Otherwise the right view shows,
        // and the left view and earnings line are GONE.
        if (type > 1) {
            tvMarketPrice_right.setVisibility(View.INVISIBLE);
            tvMarketPrice.setVisibility(View.VISIBLE);
            tvMarketPrice.setText(sb.toString());
            tvMarketPrice_right.setText(sb.toString());
            if (subPrice != 0) {
                tvDiffFree.setVisibility(View.VISIBLE);
                tvDiffFree.setText("赚 ¥" + TonnyUtil.doubleTrans(subPrice));
            } else {
                tvDiffFree.setVisibility(View.GONE);
                tvDiffFree.setText("");
            }
        } else {
            tvMarketPrice_right.setVisibility(View.VISIBLE);
            tvMarketPrice.setVisibility(View.GONE);
            tvMarketPrice.setText(sb.toString());
            tvMarketPrice_right.setText(sb.toString());
            tvDiffFree.setVisibility(View.GONE);
        }

        int lastNumber = (int) item.getField(CommonOb.IndexFields.LASTNUMBER);
        int extend_999 = (Integer) item.getField(CommonOb.ExtendFields.EXTEND_99);
        int duihuan = (int) item.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        boolean isNewForExt10 = item.getField(CommonOb.ExtendFields.EXTEND_10);
        // Badges follow a fixed priority, and only the first match shows: stock 0 ("售罄"), then
        // IS_COUPON_CONVERT == 2 ("兑换"), then a true EXTEND_10 ("即将售罄"). Example: lastNumber 0
        // with duihuan 2 shows "售罄".
        if (lastNumber == 0) {
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivTag_cx.setText("售罄");
            ivTag_cx.setVisibility(View.VISIBLE);
        } else if (duihuan == 2) {
            ivTag_cx.setText("兑换");
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivTag_cx.setVisibility(View.VISIBLE);
        } else if (isNewForExt10) {
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivTag_cx.setText("即将售罄");
            ivTag_cx.setVisibility(View.VISIBLE);
        } else {
            ivTag_cx.setText("");
            ivTag_cx.setVisibility(View.GONE);
        }

        //配置选项配置
        int gone = (int) item.getField(CommonOb.MultipleFields.COMMON_TYPE);
        // COMMON_TYPE 1 hides the tag row. Any other value refills it from CONFIG_TAG_T and then
        // forces it VISIBLE, which overrides the GONE that viewTabConfigSingel sets for an empty
        // list.
        SingleLineFlowLayout tabLayout = holder.getView(R.id.tagFlow);
        if (gone == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            viewTabConfigSingel(context, holder, item, gone);
            tabLayout.setVisibility(View.VISIBLE);
        }

        // With no subtitle, tvPrice anchors below the tag row; otherwise it anchors below the
        // subtitle. ConstraintLayout uses goneTopMargin only while the anchor is GONE, so the 4dp
        // value applies in the COMMON_TYPE 1 case just hidden. The 24dp value applies only if the
        // row is GONE at layout time.
        if (tvSubName.getVisibility() == View.GONE) {
            ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) tvPrice.getLayoutParams());
            params.topToBottom = R.id.tagFlow;
            if (gone == 1) {
                params.goneTopMargin = (int) context.getResources().getDimension(R.dimen.dp_4);
            } else {
                params.goneTopMargin = (int) context.getResources().getDimension(R.dimen.dp_24);
            }
            tvPrice.setLayoutParams(params);
        } else {
            // Only the anchor changes in this branch; a goneTopMargin set by an earlier bind stays
            // on the params.
            ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) tvPrice.getLayoutParams());
            params.topToBottom = R.id.tvSubName;
            tvPrice.setLayoutParams(params);
        }
    }

    /**
     * Works like rootGoodInfoStyle5 but with a single secondary-price view. An optional
     * PRICE_PRE_IFX value changes the secondary text, the TonnyUtil styles and where tvDiffFree is
     * placed.
     */
    public static void rootGoodInfoStyle3(Context context, int type, MultipleViewHolder holder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }

        AppCompatTextView tvPrice = holder.getView(R.id.tvPrice);
        AppCompatTextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        TagTextView tagTextView = holder.getView(R.id.tvTagName);
        AppCompatTextView tvSubName = holder.getView(R.id.tvSubName);
        AppCompatTextView tvDiffFree = holder.getView(R.id.tvDiffFree);
        TextBoldView ivTag_cx = holder.getView(R.id.ivImg_tag_center);
        String title = (String) item.getField(CommonOb.MultipleFields.TITLE);
        String text = (String) item.getField(CommonOb.MultipleFields.TEXT);

        if (EmptyUtils.isNotEmpty(title)) {
            tagTextView.setText(title);
        }

        if (EmptyUtils.isNotEmpty(text)) {
            int type_ = (int) item.getField(CommonOb.MultipleFields.COMMON_TYPE);
            if (type_ == 2) {
                tvSubName.setText("");
                tvSubName.setVisibility(View.GONE);
            } else {
                tvSubName.setText(text);
                tvSubName.setVisibility(View.VISIBLE);
            }
        } else {
            tvSubName.setText("");
            tvSubName.setVisibility(View.GONE);
        }
        //只需要销售价即可；划线价
        double showPrice = (double) item.getField(CommonOb.PriceShowRule.SHOW_PRICE);
        double sellPrice = (double) item.getField(CommonOb.PriceShowRule.SELL_PRICE);
        String pricepréIfx = (String) item.getField(CommonOb.PriceShowRule.NAME_PRICE);

        // A null or empty PRICE_PRE_IFX becomes "", since TextUtils.isEmpty treats null as empty,
        // so the later checks see a single empty form.
        String sufIfx = TextUtils.isEmpty((String) item.getField(CommonOb.ConfigTab.PRICE_PRE_IFX)) ? "" : (String) item.getField(CommonOb.ConfigTab.PRICE_PRE_IFX);

        tvPrice.setText("¥" + TonnyUtil.doubleTrans(sellPrice));

        StringBuffer sb = new StringBuffer();
        // With a PRICE_PRE_IFX value, the secondary line is just "¥" plus SHOW_PRICE and both
        // views get the alternate styles. Without it, the NAME_PRICE prefix leads and only tvPrice
        // is styled. The field's own text is never shown.
        if (EmptyUtils.isNotEmpty(sufIfx)) {
            sb.append("");
            sb.append("¥").append(TonnyUtil.doubleTrans(showPrice));
            tvMarketPrice.setText(sb.toString());
            TonnyUtil.tonnyShopPriceStyle(context, tvMarketPrice);
            TonnyUtil.tonnyShopCartMoneyStyleGood(context, tvPrice);
        } else {
            sb.append(pricepréIfx).append(" ¥" + TonnyUtil.doubleTrans(showPrice));
            tvMarketPrice.setText(sb.toString());
            TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);
        }

        // Unlike style 5, the earnings line depends only on SUBPRICE being non-zero, not on type.
        double subPrice = (double) item.getField(CommonOb.IndexFields.SUBPRICE);
        if (subPrice != 0) {
            tvDiffFree.setVisibility(View.VISIBLE);
            tvDiffFree.setText("赚 ¥" + TonnyUtil.doubleTrans(subPrice));
        } else {
            tvDiffFree.setVisibility(View.GONE);
            tvDiffFree.setText("");
        }

        int lastNumber = (int) item.getField(CommonOb.IndexFields.LASTNUMBER);
        int extend_999 = (Integer) item.getField(CommonOb.ExtendFields.EXTEND_99);
        int duihuan = (int) item.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        boolean isNewForExt10 = item.getField(CommonOb.ExtendFields.EXTEND_10);
        if (lastNumber == 0) {
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivTag_cx.setText("售罄");
            ivTag_cx.setVisibility(View.VISIBLE);
        } else if (duihuan == 2) {
            ivTag_cx.setText("兑换");
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivTag_cx.setVisibility(View.VISIBLE);
        } else if (isNewForExt10) {
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_top_img_type_icon));
            ivTag_cx.setText("即将售罄");
            ivTag_cx.setVisibility(View.VISIBLE);
        } else {
            ivTag_cx.setText("");
            ivTag_cx.setVisibility(View.GONE);
        }

        //配置选项配置
        int gone = (int) item.getField(CommonOb.MultipleFields.COMMON_TYPE);
        SingleLineFlowLayout tabLayout = holder.getView(R.id.tagFlow);
        if (gone == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            viewTabConfigSingel(context, holder, item, gone);
            tabLayout.setVisibility(View.VISIBLE);
        }

        // tvDiffFree is repositioned only when PRICE_PRE_IFX is set. With no subtitle, it hangs
        // 12dp below the subtitle's top and its bottom constraint is cleared (-1 is
        // ConstraintLayout's UNSET). With a subtitle, its top and bottom are tied to the subtitle
        // with no margin, which centres it. Otherwise the params from an earlier bind stay as they
        // were.
        if (EmptyUtils.isNotEmpty(sufIfx)) {
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) tvDiffFree.getLayoutParams());
            if (tvSubName.getVisibility() == View.GONE) {
                layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_12);
                layoutParams.topToTop = R.id.tvSubName;
                layoutParams.bottomToBottom = -1;
            } else {
                layoutParams.topToTop = R.id.tvSubName;
                layoutParams.bottomToBottom = R.id.tvSubName;
                layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_0);
            }
            tvDiffFree.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds a wide card: the cropped image, the main and secondary prices, an action button whose
     * label and icon follow type, a sold-out or exchange badge, tags, and the live, new and hot
     * markers.
     */
    public static void rootRpMainTabLimit(Context context, int type, MultipleViewHolder holder, MultipleItemEntity item) {
        AppCompatImageView ivGoodIcon = holder.getView(R.id.ivImage);
        AppCompatTextView tvPrice = (AppCompatTextView) holder.getView(R.id.tvPrice);
        AppCompatTextView tvMarketPrice = (AppCompatTextView) holder.getView(R.id.tvMarketPrice);
        AppCompatTextView  tvBtn = holder.getView(R.id.tvBtn);
        AppCompatTextView  tvBtnZ = holder.getView(R.id.tvBtnZ);
        IconTextView  tvBtnIcon = holder.getView(R.id.tvBtn_icon);
        TextBoldView ivTag_cx = holder.getView(R.id.ivImg_tag_center);
        AppCompatTextView ivTag_tag = holder.getView(R.id.ivTag_Sell);
        //----------------------具体实现细节--------------------//

        //图片路径
        String url = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
        double shopPrice = (double) item.getField(CommonOb.GoodFields.SHOP_PRICE);
        double price0_com = (double) item.getField(CommonOb.GoodFields.ORIGINAL_PRICE);
        double storePrice = (double) item.getField(CommonOb.GoodFields.STORE_PRICE);
        int duihuan = (int) item.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        String itemtitleinfo = (String) item.getField(CommonOb.MultipleFields.TITLE);
        String usedtag = (String) item.getField(CommonOb.MultipleFields.USED_TAG);
        double price2 = (double) item.getField(CommonOb.IndexFields.SUBPRICE);
        String itemSubtitleinfo = (String) item.getField(CommonOb.MultipleFields.TEXT);
        boolean isNew = item.getField(CommonOb.ExtendFields.EXTEND_10);
        int hw = (int) context.getResources().getDimension(R.dimen.dp_140);

        //裁剪
        int gw = (int) context.getResources().getDimension(R.dimen.dp_351);
        // The crop suffix comes from a string resource formatted with width, height, width, height
        // in pixels. These are 351dp and 140dp from getDimension, truncated to int, and the suffix
        // is appended to the image URL.
        String crop = context.getString(R.string.String_image_url_crop_info);
        String croInfo = String.format(crop, gw, hw, gw, hw);
        //加载图片
        GlideApp.with(context)
                .load(url + croInfo)
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivGoodIcon);

        //价格
        StringBuffer sb = new StringBuffer();
        // The buffer starts here with "赚 " or "省 ", and the "¥ %1$s" pattern is appended later, so
        // this branch must run before the tvBtnZ text is built.
        if (type > 1) {
            sb.append("赚 ");
            tvBtn.setText("分享");
            tvBtnIcon.setText("{icon-7bf}");

        } else {
            sb.append("省 ");
            tvBtn.setText("去抢购");
            tvBtnIcon.setText("{icon-7b7}");

        }
        tvBtn.setTextColor(ContextCompat.getColor(context, android.R.color.white));

        // ShopAuthorUtil decides, based on type, which of the store, shop and original prices is
        // main and which is secondary. This method only formats them as "¥" plus the value and as
        // a label plus " ¥" plus the value.
        double price1_price = ShopAuthorUtil.getShopPrice_byGuessLike(type, storePrice, shopPrice, price0_com);
        String price1_text = ShopAuthorUtil.descShopPrice_GuessLike_byDiscount(type);
        double price2_price = ShopAuthorUtil.getShopPrice_byGuessLikeDiscount(type, storePrice, shopPrice, price0_com);
        String Discount1_text = "¥" + TonnyUtil.doubleTrans(price1_price);
        String Discount2_text = price1_text + " ¥" + TonnyUtil.doubleTrans(price2_price);

        tvPrice.setText(Discount1_text);
        tvMarketPrice.setText(Discount2_text);

        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);

        // Example: type 2 and SUBPRICE 5 give "赚 ¥ " followed by doubleTrans(5). The text is set
        // even when the visibility check below hides the view.
        tvBtnZ.setText(String.format(sb.append("¥ %1$s").toString(), TonnyUtil.doubleTrans(price2)));
        //价格 end


        int is_img = (int) item.getField(CommonOb.ExtendFields.EXTEND_99);
        // The sold-out state needs USED_TAG to be exactly "0" and EXTEND_99 not to be 1, and it
        // takes priority over the exchange badge. It tints the image with an overlay filter; the
        // else branch removes the filter, which a reused ImageView would otherwise keep. Here the
        // exchange badge is keyed on IS_COUPON_CONVERT == 1, while the style 3 and style 5 binders
        // test for 2.
        if (EmptyUtils.isNotEmpty(usedtag) && "0".equals(usedtag) && is_img != 1) {
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_ffe8f0));
            ivTag_cx.setText("售空");
            ivTag_cx.setVisibility(View.VISIBLE);
            ivTag_cx.setTextColor(ContextCompat.getColor(context, R.color.ec_color_fc0d5e));

            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            ivGoodIcon.setColorFilter(Color.parseColor("#80000000"));
        } else {
            ivGoodIcon.setColorFilter(null);
            if (duihuan == 1) {
                ivTag_cx.setText("兑换");
                ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_e3f0fc));
                ivTag_cx.setVisibility(View.VISIBLE);
                ivTag_cx.setTextColor(ContextCompat.getColor(context, R.color.ec_color_3a9bf5));
            } else {
                ivTag_cx.setVisibility(View.GONE);
            }
        }

        // The earnings button shows only with a positive SUBPRICE on type > 1, so the "省" text
        // built for lower types is never visible.
        if (price2 > 0 && type > 1) {
            tvBtnZ.setVisibility(View.VISIBLE);
        } else {
            tvBtnZ.setVisibility(View.GONE);
        }

        if (isNew) {
            ivTag_tag.setVisibility(View.VISIBLE);
        } else {
            ivTag_tag.setVisibility(View.GONE);

        }
        holder.getView(R.id.tvBtnCl).setOnClickListener(v -> {
            int first_gid = (int) item.getField(CommonOb.MultipleFields.GOODS_ID);
        });

        //----------------------具体实现细节--------------------//
        if (type == 1) {
            tvMarketPrice.setVisibility(View.VISIBLE);
        } else {
            tvMarketPrice.setVisibility(View.VISIBLE);
        }

        // viewTabConfig empties the tag row and writes the title and CONFIG_TAG_T labels into
        // tvTagName.
        viewTabConfig(context, holder, item, itemtitleinfo, itemSubtitleinfo);

        // The EXTEND_15 read sits in a try, so a missing or non-Integer value is only printed.
        // setGone receives promotion == 1 as the gone flag for layoutLive.
        try {
            int promotion = (Integer) item.getField(CommonOb.ExtendFields.EXTEND_15);
            holder.setGone(R.id.layoutLive, promotion == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        isBoomPopRank(holder, item);
    }

    //视图加载
    public static void viewTabConfigSingel(Context context, BaseViewHolder holder, List<GoodDetailApi.Bean.GoodsBean.Labels> labels2, int gone) {
        // Here gone is a view id, not a flag: it picks the ViewGroup that receives the chips.
        try {
            ViewGroup tabLayout = holder.getView(gone);
            // Clearing first stops chips from earlier binds piling up on a reused holder. If
            // labels2 is null, size() throws after this clear, leaving the group empty with its
            // visibility unchanged.
            tabLayout.removeAllViews();
            if (labels2.size() > 0) {
                for (GoodDetailApi.Bean.GoodsBean.Labels label : labels2) {
                    View tabTextView = LayoutInflater.from(context).inflate(R.layout.rp_item_label_normal, null);
                    AppCompatTextView tvText = tabTextView.findViewById(R.id.tvText);
                    tvText.setText(label.getName());


                    String back_color = label.getBack_color();
                    String font_color = label.getFont_color();
                    String line_color = label.getLine_color();
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // A line colour adds a 1dp stroke and 8dp horizontal padding. Without one, the
                    // horizontal padding is zero and the text sits flush with the background edge.
                    if (EmptyUtils.isNotEmpty(line_color)) {
                        gradientDrawable.setStroke(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1), Color.parseColor(line_color));
                        tvText.setPadding(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_8), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_5), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_8), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_5));
                    } else {
                        tvText.setPadding(0, ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_5), 0, ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_5));
                    }
                    if (EmptyUtils.isNotEmpty(back_color)) {
                        gradientDrawable.setColor(Color.parseColor(back_color));
                    }
                    if (EmptyUtils.isNotEmpty(font_color)) {
                        tvText.setTextColor(Color.parseColor(font_color));
                    }
                    // The eight values are x/y radius pairs for the four corners. They are raw
                    // pixels, so 14 is not scaled by screen density.
                    gradientDrawable.setCornerRadii(new float[]{14, 14, 14, 14, 14, 14, 14, 14});
                    tvText.setBackgroundDrawable(gradientDrawable);
                    // The cast needs tvText's parent in rp_item_label_normal to be a
                    // ConstraintLayout. Any other parent throws, the exception is caught, and the
                    // chips added before it stay.
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvText.getLayoutParams();
                    params.leftMargin = ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_6);
                    params.topMargin = ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_8);
                    tvText.setLayoutParams(params);
                    tabLayout.addView(tabTextView);
                }
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //视图加载
    public static void viewTabConfigSingel(Context context, BaseViewHolder holder, MultipleItemEntity item, int gone) {
        // This overload always fills R.id.tagFlow from the item's CONFIG_TAG_T list; the gone
        // argument does not affect it. Its chips get no extra margins, unlike the list form.
        try {
            SingleLineFlowLayout tabLayout = holder.getView(R.id.tagFlow);
            tabLayout.removeAllViews();
            // A null list throws on size() after removeAllViews and is caught, leaving the row
            // empty. The style 3 and style 5 binders then set it VISIBLE anyway.
            List<MultipleItemEntity> labels2 = (List<MultipleItemEntity>) item.getField(CommonOb.ConfigTab.CONFIG_TAG_T);
            if (labels2.size() > 0) {
                for (MultipleItemEntity label : labels2) {
                    View tabTextView = LayoutInflater.from(context).inflate(R.layout.rp_item_label_normal, null);
                    AppCompatTextView tvText = tabTextView.findViewById(R.id.tvText);
                    tvText.setText((String) label.getField(CommonOb.MultipleFields.NAME));

                    //EXTEND_1（背景色
                    //EXTEND_2（字体
                    //EXTEND_3（线颜色
                    String back_color = (String) label.getField(CommonOb.ExtendFields.EXTEND_1);
                    String font_color = (String) label.getField(CommonOb.ExtendFields.EXTEND_2);
                    String line_color = (String) label.getField(CommonOb.ExtendFields.EXTEND_3);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    if (EmptyUtils.isNotEmpty(line_color)) {
                        gradientDrawable.setStroke(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_1), Color.parseColor(line_color));
                        tvText.setPadding(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_8), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_5), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_8), ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_5));
                    } else {
                        tvText.setPadding(0, ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_5), 0, ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_5));
                    }
                    if (EmptyUtils.isNotEmpty(back_color)) {
                        gradientDrawable.setColor(Color.parseColor(back_color));
                    }
                    if (EmptyUtils.isNotEmpty(font_color)) {
                        tvText.setTextColor(Color.parseColor(font_color));
                    }
                    gradientDrawable.setCornerRadii(new float[]{14, 14, 14, 14, 14, 14, 14, 14});
                    tvText.setBackgroundDrawable(gradientDrawable);
                    tabLayout.addView(tabTextView);
                }
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the tag row and routes the CONFIG_TAG_T labels into tvTagName through
     * setContentAndTagWithPay, together with the title and IS_CREDIT. The row itself therefore
     * stays empty after this call.
     */
    public static void viewTabConfig(Context context, BaseViewHolder holder, MultipleItemEntity item, String itemtitleinfo, String itemSubtitleinfo) {
        SingleLineFlowLayout tabLayout = holder.getView(R.id.tagFlow);
        AppCompatTextView tvSubTitle = holder.getView(R.id.tvSubTitle);
        tabLayout.removeAllViews();
        List<MultipleItemEntity> tabLabels = new ArrayList<>();
        String vinztag = (String) item.getField(CommonOb.CommonFields.TAG);
        if (!TextUtils.isEmpty(vinztag)) {
            tabLabels.add(0, MultipleItemEntity.builder()
                    .setItemType(2227)
                    .setField(CommonOb.MultipleFields.TEXT, vinztag).build());
        }
        double tew1 = (double) item.getField(CommonOb.ExtendFields.EXTEND_13);
        List<MultipleItemEntity> configTagT = (List<MultipleItemEntity>) item.getField(CommonOb.ConfigTab.CONFIG_TAG_T);
        List<MultipleItemEntity> configTagB = (List<MultipleItemEntity>) item.getField(CommonOb.ConfigTab.CONFIG_TAG_B);

        // R.id.tvTagName is cast to TagTextView, so every layout passed here must use that class
        // for the id. setBold(false) resets any bold state left by an earlier bind.
        TagTextView tvTagName = holder.getView(R.id.tvTagName);
        tvTagName.setBold(false);
        // The subtitle is cleared and hidden when empty, so a reused holder does not keep the
        // previous text.
        if (EmptyUtils.isNotEmpty(itemSubtitleinfo)) {
            tvSubTitle.setText(itemSubtitleinfo);
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setText("");
            tvSubTitle.setVisibility(View.GONE);
        }
        tvTagName.setContentAndTagWithPay(itemtitleinfo, (Integer) item.getField(CommonOb.GoodFields.IS_CREDIT), configTagT);
    }

    /**
     * Shows the bubble and fills three lines: the title, the count followed by "师傅在您附近", and "预计"
     * plus the time plus "内接单". Each inserted value is passed to tonnyColorText with the same
     * colour resource. A null count string is concatenated as "null".
     */
    public static void addMapTips(Context context, MultipleItemEntity item, MultipleViewHolder holder) {
        holder.findView(R.id.bubble_item_layout).setVisibility(View.VISIBLE);

        AppCompatTextView tbubble_item_title = holder.findView(R.id.bubble_item_title);
        AppCompatTextView bubble_item_tips = holder.findView(R.id.bubble_item_tips);
        AppCompatTextView bubble_item_show = holder.findView(R.id.bubble_item_show);

        String title = (String) item.getField(CommonOb.MapConfig.MAP_TITLE);
        String mapServiceNumber = (String) item.getField(CommonOb.MapConfig.MAP_SERVICE_NUMBER);
        String mapOtherTime = (String) item.getField(CommonOb.MapConfig.MAP_OTHER_TIME);

        tbubble_item_title.setText(title);
        bubble_item_tips.setText(mapServiceNumber + "师傅在您附近");
        bubble_item_show.setText("预计" + mapOtherTime + "内接单");
        TonnyUtil.tonnyColorText(context, bubble_item_tips, mapServiceNumber, R.color.common_button_color_15c866);
        TonnyUtil.tonnyColorText(context, bubble_item_show, mapOtherTime, R.color.common_button_color_15c866);
    }


    /**
     * Binds a grid card: the image without a crop suffix, the "赚" or "省" amount, the main and
     * secondary prices, badges, tags, the live marker, the add-to-cart icon by type, and the hot
     * marker.
     */
    public static void rootRpMainGoods_Style2(Context context, int type, MultipleViewHolder holder, MultipleItemEntity item) {
        AppCompatImageView ivGoodIcon = (AppCompatImageView) holder.getView(R.id.ivImage);
        AppCompatTextView tvPrice = (AppCompatTextView) holder.getView(R.id.tvPrice);
        AppCompatTextView tvShopPrice = (AppCompatTextView) holder.getView(R.id.tvShopPrice);
        AppCompatTextView savePrice_z = (AppCompatTextView) holder.getView(R.id.savePrice_z);
        AppCompatTextView savePrice = (AppCompatTextView) holder.getView(R.id.savePrice);
        TextBoldView ivTag_cx = holder.getView(R.id.ivImg_tag_center);
        AppCompatTextView ivTag_tag = holder.getView(R.id.ivTag_Sell);
        //----------------------具体实现细节--------------------//

        //图片路径
        String url = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
        double shopPrice = (double) item.getField(CommonOb.GoodFields.SHOP_PRICE);
        double price0_com = (double) item.getField(CommonOb.GoodFields.ORIGINAL_PRICE);
        double storePrice = (double) item.getField(CommonOb.GoodFields.STORE_PRICE);
        int duihuan = (int) item.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        String itemtitleinfo = (String) item.getField(CommonOb.MultipleFields.TITLE);
        String usedtag = (String) item.getField(CommonOb.MultipleFields.USED_TAG);
        double price2 = (double) item.getField(CommonOb.IndexFields.SUBPRICE);
        String itemSubtitleinfo = (String) item.getField(CommonOb.MultipleFields.TEXT);
        boolean isNew = item.getField(CommonOb.ExtendFields.EXTEND_10);
        // thumbnail(0.3f) makes Glide show a 30%-size version first, and dontAnimate skips the
        // crossfade when a reused ImageView gets a new image.
        GlideApp.with(context)
                .load(url)
                .thumbnail(0.3f)
                .dontAnimate()
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivGoodIcon);

        // The label and amount are set for both types, but the visibility check below shows them
        // only for type > 1 with a positive SUBPRICE.
        if (type > 1) {
            savePrice_z.setText("赚");
            savePrice.setText("¥" + TonnyUtil.doubleTrans(price2));

        } else {
            savePrice_z.setText("省");
            savePrice.setText("¥" + TonnyUtil.doubleTrans(price2));
        }

        //价格
        double price1_price = ShopAuthorUtil.getShopPrice_byGuessLike(type, storePrice, shopPrice, price0_com);
        String price1_text = ShopAuthorUtil.descShopPrice_GuessLike_byDiscount(type);
        double price2_price = ShopAuthorUtil.getShopPrice_byGuessLikeDiscount(type, storePrice, shopPrice, price0_com);
        String Discount1_text = "¥" + TonnyUtil.doubleTrans(price1_price);
        String Discount2_text = price1_text + " ¥" + TonnyUtil.doubleTrans(price2_price);

        tvPrice.setText(Discount1_text);
        tvShopPrice.setText(Discount2_text);
        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);


        int is_img = (int) item.getField(CommonOb.ExtendFields.EXTEND_99);
        // Uses the same sold-out test as rootRpMainTabLimit: USED_TAG "0" and EXTEND_99 not 1 add
        // the tint and the "售空" badge. Otherwise the tint is removed and IS_COUPON_CONVERT 1 shows
        // the exchange badge.
        if (EmptyUtils.isNotEmpty(usedtag) && "0".equals(usedtag) && is_img != 1) {
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_ffe8f0));
            ivTag_cx.setText("售空");
            ivTag_cx.setVisibility(View.VISIBLE);
            ivTag_cx.setTextColor(ContextCompat.getColor(context, R.color.ec_color_fc0d5e));

            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            ivGoodIcon.setColorFilter(Color.parseColor("#80000000"));
        } else {
            ivGoodIcon.setColorFilter(null);

            if (duihuan == 1) {
                ivTag_cx.setText("兑换");
                ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_e3f0fc));
                ivTag_cx.setVisibility(View.VISIBLE);
                ivTag_cx.setTextColor(ContextCompat.getColor(context, R.color.ec_color_3a9bf5));
            } else {
                ivTag_cx.setVisibility(View.GONE);
            }
        }

        if (price2 > 0 && type > 1) {
            savePrice_z.setVisibility(View.VISIBLE);
            savePrice.setVisibility(View.VISIBLE);
        } else {
            savePrice_z.setVisibility(View.GONE);
            savePrice.setVisibility(View.GONE);
        }

        if (isNew) {
            ivTag_tag.setVisibility(View.VISIBLE);
        } else {
            ivTag_tag.setVisibility(View.GONE);

        }

        //----------------------具体实现细节--------------------//
        if (type == 1) {
            tvShopPrice.setVisibility(View.VISIBLE);
        } else {
            tvShopPrice.setVisibility(View.VISIBLE);
        }

        viewTabConfig(context, holder, item, itemtitleinfo, itemSubtitleinfo);

        try {
            int promotion = (Integer) item.getField(CommonOb.ExtendFields.EXTEND_15);
            holder.setGone(R.id.layoutLive, promotion == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        IconTextView addCardIconView = holder.getView(R.id.addCardIcon);
        // The add-to-cart icon shows for type 1 or lower and is hidden above that.
        if (type <= 1) {
            if (EmptyUtils.isNotEmpty(addCardIconView)) {
                addCardIconView.setVisibility(View.VISIBLE);
            }
        } else {
            if (EmptyUtils.isNotEmpty(addCardIconView)) {
                addCardIconView.setVisibility(View.GONE);
            }
        }

        isBoomPopRank(holder, item);
    }


    /**
     * Binds a search-result card that holds either a video player or a cropped square image. It
     * also sets the badges, the "赚" amount, the price with a "团购" or "原价" secondary line, tags,
     * the live marker, the cart icon, the hot marker and the buyer avatar strip.
     */
    public static void Rp_shoperSearch(Context context, int type, BaseViewHolder holder, MultipleItemEntity item) {

        AppCompatImageView ivGoodIcon = holder.getView(R.id.ivImage);
        TextBoldView ivTag_cx = holder.getView(R.id.ivImg_tag_center);
        AppCompatTextView tvPrice = holder.getView(R.id.tvPrice);
        AppCompatTextView tvTagName = holder.getView(R.id.tvTagName);
        AppCompatTextView tvShopPrice = holder.getView(R.id.tvShopPrice);
        AppCompatTextView savePrice = holder.getView(R.id.savePrice);
        AppCompatTextView savePrice_z = holder.getView(R.id.savePrice_z);
        AppCompatTextView ivTag_tag = holder.getView(R.id.ivTag_Sell);

        //----------------------具体实现细节--------------------//

        //图片路径
        String url = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
        //视频？
        int type_index = (int) item.getField(CommonOb.ExtendFields.EXTEND_16);
        // EXTEND_16 == 1 selects the video branch, and EXTEND_14 holds the video URL.
        String videoUrl = (String) item.getField(CommonOb.ExtendFields.EXTEND_14);
        // The two visibility calls sit in a try, so an exception from either is printed and
        // binding goes on.
        try {
            holder.setGone(R.id.layoutVideo, type_index == 1);
            holder.setVisible(R.id.ivImage, type_index != 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type_index == 1) {
            ListJzvdStdV viplayer = holder.getView(R.id.videoplayer);

           // The cover goes into the player's thumbnail view. It is centre-cropped first and then
           // rounded on the top corners only, with an 8dp radius and zero margin, so the rounding
           // applies to the cropped frame.
           GlideApp.with(context).asDrawable().load(url).thumbnail(0.3f)
                   .apply(ImageOptionUtils.getNormalOptions().transform(new CenterCrop(), new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.dp_8), 0, RoundedCornersTransformation.CornerType.TOP)))
                   .into(viplayer.getThumbImageView());

            viplayer.setUp(videoUrl, true, "");
        } else {
            // The image branch uses a square crop suffix: the same format string as
            // rootRpMainTabLimit, with width and height both 170dp in pixels.
            int wh = (int) context.getResources().getDimension(R.dimen.dp_170);

            String crop = context.getString(R.string.String_image_url_crop_info);
            String croInfo = String.format(crop, wh, wh, wh, wh);
            GlideApp.with(context).load(url + croInfo).apply(ImageOptionUtils.getNormalOptions()).into(ivGoodIcon);
        }


        String itemtitleinfo = (String) item.getField(CommonOb.MultipleFields.TITLE);
        String itemSubtitleinfo = (String) item.getField(CommonOb.MultipleFields.TEXT);

        // This plain text is replaced later, when viewTabConfig calls setContentAndTagWithPay on
        // the same view cast as a TagTextView.
        tvTagName.setText(itemtitleinfo);

        //new
        boolean isNew = item.getField(CommonOb.ExtendFields.EXTEND_10);
        ivTag_tag.setVisibility(isNew ? View.VISIBLE : View.GONE);


        //已兑完
        String usedtag = (String) item.getField(CommonOb.MultipleFields.USED_TAG);
        int is_img = (int) item.getField(CommonOb.ExtendFields.EXTEND_99);
        int duihuan = (int) item.getField(CommonOb.GoodFields.IS_COUPON_CONVERT);
        // Same sold-out rule as the other wide binders. clearColorFilter in the else branch drops
        // any tint left by an earlier bind.
        if (EmptyUtils.isNotEmpty(usedtag) && "0".equals(usedtag) && is_img != 1) {
            ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_ffe8f0));
            ivTag_cx.setText("售空");
            ivTag_cx.setVisibility(View.VISIBLE);
            ivTag_cx.setTextColor(ContextCompat.getColor(context, R.color.ec_color_fc0d5e));

            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            ivGoodIcon.setColorFilter(Color.parseColor("#80000000"));
        } else {
            ivGoodIcon.clearColorFilter();
            if (duihuan == 1) {
                ivTag_cx.setText("兑换");
                ivTag_cx.setBackground(ContextCompat.getDrawable(context, R.drawable.raduis_l_t_r_b_ec_e3f0fc));
                ivTag_cx.setVisibility(View.VISIBLE);
                ivTag_cx.setTextColor(ContextCompat.getColor(context, R.color.ec_color_3a9bf5));
            } else {
                ivTag_cx.setVisibility(View.GONE);
            }
        }

        double shopPrice = (double) item.getField(CommonOb.GoodFields.SHOP_PRICE);
        double price0_com = (double) item.getField(CommonOb.GoodFields.ORIGINAL_PRICE);
        double storePrice = (double) item.getField(CommonOb.GoodFields.STORE_PRICE);

        double price2 = (double) item.getField(CommonOb.IndexFields.SUBPRICE);
        // The earnings pair appears only for a positive SUBPRICE on type > 1. For example, 3.5
        // shows "赚" and "¥" plus doubleTrans(3.5).
        if (price2 > 0 && type > 1) {
            savePrice_z.setVisibility(View.VISIBLE);
            savePrice.setVisibility(View.VISIBLE);
            savePrice_z.setText("赚");
            StringBuffer sb = new StringBuffer();
            savePrice.setText(String.format(sb.append("¥%1$s").toString(), TonnyUtil.doubleTrans(price2)));
        } else {
            savePrice_z.setVisibility(View.GONE);
            savePrice.setVisibility(View.GONE);
        }


        double price1_price = ShopAuthorUtil.getShopPrice_byGuessLike(type, storePrice, shopPrice, price0_com);

        tvPrice.setText("¥" + TonnyUtil.doubleTrans(price1_price));
        TonnyUtil.tonnyShopCartMoneyStyle(context, tvPrice);

        // For type > 1 the secondary line reads "团购" with the shop price; otherwise it reads "原价"
        // with the original price. The span call sits in an empty catch, so the plain text is set
        // on the next line whatever it throws.
        if (type > 1) {
            String tuan_sub = "团购 ¥" + TonnyUtil.doubleTrans(shopPrice);
            tvShopPrice.setVisibility(View.VISIBLE);
            SpannableString spanString = new SpannableString(tuan_sub);
            try {
                spanString.setSpan(null, tuan_sub.indexOf("¥"), tuan_sub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
            tvShopPrice.setText(spanString);
        } else {
            String tuan_sub = "原价 ¥" + TonnyUtil.doubleTrans(price0_com);
            tvShopPrice.setVisibility(View.VISIBLE);
            SpannableString spanString = new SpannableString(tuan_sub);
            try {
                spanString.setSpan(null, tuan_sub.indexOf("¥"), tuan_sub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
            tvShopPrice.setText(spanString);
        }


        //----------------------具体实现细节--------------------//

        int promotion = (Integer) item.getField(CommonOb.ExtendFields.EXTEND_15);
        // This read is not wrapped in a try. A null EXTEND_15 throws on unboxing and stops the
        // bind before the tags, icon and markers are set.
        holder.setGone(R.id.layoutLive, promotion == 1);

        viewTabConfig(context, holder, item, itemtitleinfo, itemSubtitleinfo);


        IconTextView addCardIconView = holder.getView(R.id.addCardIcon);
        if (type <= 1) {
            if (EmptyUtils.isNotEmpty(addCardIconView)) {
                addCardIconView.setVisibility(View.VISIBLE);
            }
        } else {
            if (EmptyUtils.isNotEmpty(addCardIconView)) {
                addCardIconView.setVisibility(View.GONE);
            }
        }

        // The hot marker and the avatar strip are bound last, after the tag row.
        isBoomPopRank(holder, item);
        addPopAvatarListUp(context, holder, item);
    }


    /**
     * 开团信息显示
     */
    public static void isOpenFireShow(BaseViewHolder holder, MultipleItemEntity item) {
        // For an empty item, or when EmptyUtils reports the container as empty, the method returns
        // without touching any view.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }

        LinearLayoutCompat linearLayoutCompat = holder.getView(R.id.open_fire_lly);
        if (EmptyUtils.isEmpty(linearLayoutCompat)) {
            return;
        }

        AppCompatTextView appCompatTextView = holder.getView(R.id.open_fire_desc);

        // The boolean cast needs TUAN_OPEN to hold a Boolean; a null value throws on unboxing.
        boolean isOpen = (boolean) item.getField(CommonOb.TuanClzOpen.TUAN_OPEN);
        String stock = (String) item.getField(CommonOb.TuanClzOpen.TUAN_STOCK);
        String num2 = (String) item.getField(CommonOb.TuanClzOpen.TUAN_WANT_NUMBER);
        // The text is built before the open check. Stock "50" and count "12" give "开团数量50 12人想买";
        // a null string is appended as "null" by StringBuffer.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("开团数量");
        stringBuffer.append(stock);
        stringBuffer.append(" ");
        stringBuffer.append(num2);
        stringBuffer.append("人想买");

        // When closed, the container is hidden and its text cleared, so a reused holder shows
        // nothing stale if it is opened again.
        if (isOpen) {
            linearLayoutCompat.setVisibility(View.VISIBLE);
            appCompatTextView.setText(stringBuffer.toString());
        } else {
            linearLayoutCompat.setVisibility(View.GONE);
            appCompatTextView.setText("");
        }
    }

    /**
     * 爆款图标显示
     *
     * @param item
     */
    public static void isBoomPopRank(BaseViewHolder holder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }

        AppCompatImageView ivPopImage = holder.getView(R.id.ivPopImage);
        // Only 0 hides the marker; any other value, negative included, shows it.
        int isBoom = (int) item.getField(CommonOb.GoodFields.IS_BOOM);
        if (isBoom == 0) {
            ivPopImage.setVisibility(View.GONE);
        } else {
            ivPopImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 头像
     */
    public static void addPopAvatarListUp(Context context, BaseViewHolder holder, MultipleItemEntity item) {

        int isArrayAvatar = (int) item.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR);
        ConstraintLayout avatarListCl = holder.getView(R.id.avatarListCl);
        AppCompatTextView avatarTv = holder.getView(R.id.avatarTv);
        PileView avatarList = holder.getView(R.id.avatarList);
        // The strip is cleared on every bind, even when it ends up hidden, so a reused holder
        // never shows the previous item's avatars or duplicates.
        avatarList.removeAllViews();
        if (isArrayAvatar == 1) {
            List<MultipleItemEntity> multipleItemEntityList = (List<MultipleItemEntity>) item.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR_LIST);
            avatarListCl.setVisibility(View.VISIBLE);
            String isArrayAvatarNumber = (String) item.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR_NUMBER);
            // A null list gives zero avatars, while the container is still shown with the count
            // text.
            int pileViewSize = multipleItemEntityList == null ? 0 : multipleItemEntityList.size();
            for (int i = 0; i < pileViewSize; i++) {
                // Inflating against avatarList with attachToRoot false gives each image layout
                // params built from item_avatar's attributes, and addView then attaches it. The
                // root of item_avatar must be an AppCompatImageView or the cast throws.
                AppCompatImageView avatarImage = (AppCompatImageView) LayoutInflater.from(context).inflate(R.layout.item_avatar, avatarList, false);

                String avatar = (String) multipleItemEntityList.get(i).getField(CommonOb.CommonFields.AVATAR);
                // Each avatar is loaded asynchronously with the circle options plus a circular
                // crop with a 1-pixel border. Avatars are added in list order.
                GlideApp.with(context).load(avatar).apply(ImageOptionUtils.getCircleAvatarOptions().transform(new CropCircleWithBorderTransformation(1, Color.parseColor("#FFFFFF")))).into(avatarImage);
                avatarList.addView(avatarImage);
            }
            // The count text is written only when IS_ARRAY_AVATAR_NUMBER is non-empty; otherwise it is cleared.
            if (EmptyUtils.isNotEmpty(isArrayAvatarNumber)) {
                avatarTv.setText(isArrayAvatarNumber + "人购买");
            } else {
                avatarTv.setText("");
            }
        } else {
            avatarListCl.setVisibility(View.GONE);
        }
    }


    /**
     * 头像
     */
    public static void addPopAvatarListUpInVisible(Context context, BaseViewHolder holder, MultipleItemEntity item) {

        // Behaves like addPopAvatarListUp, except that an empty IS_ARRAY_AVATAR_NUMBER leaves
        // avatarTv's current text in place instead of clearing it.
        int isArrayAvatar = (int) item.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR);
        ConstraintLayout avatarListCl = holder.getView(R.id.avatarListCl);
        AppCompatTextView avatarTv = holder.getView(R.id.avatarTv);
        PileView avatarList = holder.getView(R.id.avatarList);
        // Cleared first, so the avatar count always matches the current list rather than growing
        // with each bind.
        avatarList.removeAllViews();
        if (isArrayAvatar == 1) {
            List<MultipleItemEntity> multipleItemEntityList = (List<MultipleItemEntity>) item.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR_LIST);
            avatarListCl.setVisibility(View.VISIBLE);
            String isArrayAvatarNumber = (String) item.getField(CommonOb.GoodFields.IS_ARRAY_AVATAR_NUMBER);
            int pileViewSize = multipleItemEntityList == null ? 0 : multipleItemEntityList.size();
            for (int i = 0; i < pileViewSize; i++) {
                AppCompatImageView avatarImage = (AppCompatImageView) LayoutInflater.from(context).inflate(R.layout.item_avatar, avatarList, false);

                String avatar = (String) multipleItemEntityList.get(i).getField(CommonOb.CommonFields.AVATAR);
                GlideApp.with(context).load(avatar).apply(ImageOptionUtils.getCircleAvatarOptions().transform(new CropCircleWithBorderTransformation(1, Color.parseColor("#FFFFFF")))).into(avatarImage);
                avatarList.addView(avatarImage);
            }
            if (EmptyUtils.isNotEmpty(isArrayAvatarNumber)) {
                avatarTv.setText(isArrayAvatarNumber + "人购买");
            }
        } else {
            avatarListCl.setVisibility(View.GONE);
        }
    }

}
