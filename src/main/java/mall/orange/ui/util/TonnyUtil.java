/*
 * Restyles text already set on a TextView: it reads the current text, wraps it in a
 * SpannableString, attaches color, size, typeface or strikethrough spans, and writes the result
 * back with setText. Span positions come either from searching the text for marker characters,
 * where indexOf returning -1 skips that span, or from offsets and tags the caller passes in. Three
 * methods instead build a detached LinearLayoutCompat holding a label, measure and lay it out
 * off-screen, capture its drawing cache as a Bitmap, and embed that bitmap as an image span over
 * the tag characters so the tag shows as a badge inline with a message. Every method is static and
 * keeps no state between calls.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.joanzapata.iconify.widget.IconTextView;

import mall.orange.ui.R;
import mall.orange.ui.widget.CenterAlignImageSpan;

public class TonnyUtil {

    /**
     * Colors everything up to and including the first ":" and scales three regions to 65%: the
     * first "¥", everything from the first "." to the end, and everything from the last "/" to the
     * end. Example: "Total:¥12.50/kg" gets "Total:" colored, "¥" shrunk, ".50/kg" shrunk, and
     * "/kg" covered by both size spans.
     */
    public static void tonnyShopCartMoneyStyle(Context context, AppCompatTextView tv) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        // Empty text is left as it is; nothing is written back to the view.
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            // Without a ":" no color span is added, and the size rules below still apply on their
            // own.
            int start = result.indexOf(":");
            if (start != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_333333));
                ss.setSpan(fcs, 0, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            int end = result.indexOf("¥");
            if (end != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(0.65f);
                ss.setSpan(rss, end, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            int end2 = result.indexOf(".");
            if (end2 != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(0.65f);
                ss.setSpan(rss, end2, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // The last "/" is used, so in "1/2/kg" only "/kg" is scaled by this span.
            int addrIndex = result.lastIndexOf("/");
            if (addrIndex != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(0.65f);
                ss.setSpan(rss, addrIndex, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            tv.setText(ss);
        }
    }

    /**
     * Same rules as tonnyShopCartMoneyStyle except that the decimal part keeps full size; a 1.0
     * RelativeSizeSpan leaves the size unchanged, so only the "¥" and the tail after the last "/"
     * shrink.
     */
    public static void tonnyShopCartMoneyStyleGood(Context context, AppCompatTextView tv) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            int start = result.indexOf(":");
            if (start != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_333333));
                ss.setSpan(fcs, 0, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            int end = result.indexOf("¥");
            if (end != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(0.65f);
                ss.setSpan(rss, end, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            int end2 = result.indexOf(".");
            if (end2 != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(1.0f);
                ss.setSpan(rss, end2, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            int addrIndex = result.lastIndexOf("/");
            if (addrIndex != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(0.65f);
                ss.setSpan(rss, addrIndex, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv.setText(ss);
        }
    }

    /**
     * Acts only when the text contains "¥". If there is also a ".", only the decimal part through
     * the end shrinks and the "¥" keeps full size; otherwise the "¥" shrinks and so does
     * everything from offset tag.length() + 1 to the end.
     */
    public static void tonnyFwMoneyStyle(Context context, AppCompatTextView tv, String tag) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            int end = result.indexOf("¥");
            int end2 = result.indexOf(".");
            if (end != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(0.65f);
                RelativeSizeSpan rss2 = new RelativeSizeSpan(0.65f);
                RelativeSizeSpan rss3 = new RelativeSizeSpan(0.65f);
                if (end2 == -1) {
                    ss.setSpan(rss, end, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The offset comes from the caller's tag, not from the text. Example: text
                    // "¥99/day" with tag "¥99" gives offset 4, so "day" shrinks. setSpan throws if
                    // that offset is past the end of the text.
                    ss.setSpan(rss2, tag.length() + 1, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(rss3, end2, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

            }
            // The text is written back even when no "¥" was found, in which case it carries no
            // spans.
            tv.setText(ss);
        }
    }

    /**
     * Halves the size of the first "¥" and leaves the rest of the text unchanged.
     */
    public static void tonnyZoomMoneyStyle(Context context, AppCompatTextView tv) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            int end = result.indexOf("¥");
            if (end != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(0.50f);
                ss.setSpan(rss, end, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(ss);
        }
    }

    /**
     * Splits the text at the first "积": that character and everything after it drop to 63.5% size,
     * and everything before it gets the typeface span supplied by FontsUtil. Without the marker
     * the text is written back with no spans.
     */
    public static void tonnyJfPrice(Context context, AppCompatTextView tv) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        SpannableString ss = new SpannableString(result);
        if (EmptyUtils.isNotEmpty(result)) {
            int addrIndex = result.indexOf("积");
            if (addrIndex != -1) {
                RelativeSizeSpan rss = new RelativeSizeSpan(0.635f);
                ss.setSpan(rss, addrIndex, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // If the marker is the first character, this span covers the empty range 0 to 0.
                ss.setSpan(FontsUtil.getInstance(context).getDinTypefaceSpan(), 0, addrIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv.setText(ss);
        }
    }

    /**
     * Colors the start marker plus the one character after it, such as a separator, in the
     * ec_color_ff6f12 color. Example with different markers: "Done 2/5", start "2", end "5":
     * endIndex is 7, the backward search from 6 finds "2" at 5, len is 2, so "2/" is colored. The
     * view is updated only when an index other than -1 is found.
     */
    public static void tonnyTaskProgress(Context context, AppCompatTextView tv, String start, String end) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        SpannableString ss = new SpannableString(result);
        if (EmptyUtils.isNotEmpty(result)) {
            int index;
            // When the two markers differ, the last occurrence of start before end is colored.
            // When they are equal, the index steps back over one separator and start's length. For
            // example, with "3/3", start "3" and end "3": 2 - 1 - 1 = 0, so "3/" is colored.
            if (!start.equals(end)) {
                int endIndex = result.lastIndexOf(end);
                // With end absent, the backward search covers the whole text.
                index = result.lastIndexOf(start, endIndex == -1 ? result.length() : endIndex - 1);
            } else {
                index = result.lastIndexOf(end) - 1 - start.length();
            }
            int len = start.length() + 1;
            if (index != -1) {
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12)), index,
                        index + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }
        }
    }

    /**
     * Colors the first occurrence of tag. color is a color resource id that is resolved through
     * ContextCompat, not an ARGB value. If tag is not found the view's text is not replaced.
     */
    public static void tonnyColorText(Context context, AppCompatTextView tv, String tag, int color) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            int start = result.indexOf(tag);
            if (start != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, color));
                ss.setSpan(fcs, start, start + tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }
        }
    }

    /**
     * Colors from the first "¥" through the end of the text, so the amount after the sign is
     * colored as well.
     */
    public static void tonnyColorMoney(Context context, AppCompatTextView tv) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            int start = result.indexOf("¥");
            if (start != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12));
                ss.setSpan(fcs, start, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }
        }
    }

    /**
     * Colors everything through the first ":" and strikes through from the first "¥" to the end.
     * Both branches below write the text back, so the ":" coloring is applied even when there is
     * no "¥".
     */
    public static void tonnyShopperMoneyStyle(Context context, AppCompatTextView tv) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            int start = result.indexOf(":");
            if (start != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_333333));
                ss.setSpan(fcs, 0, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            int end = result.indexOf("¥");
            if (end != -1) {
                StrikethroughSpan strikeThrough = new StrikethroughSpan();
                ss.setSpan(strikeThrough, end, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv.setText(ss);
            } else {
                tv.setText(ss);
            }
        }
    }


    /**
     * Colors text at two offsets the caller supplies, using the ec_text_666666 color; passing -1
     * for either offset skips that span.
     */
    public static void tonnyColorStartWith(Context context, int start1, int start2, AppCompatTextView tv) {

        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            if (start1 != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_666666));
                ss.setSpan(fcs, start1, start1 + String.valueOf(start1).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (start2 != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_text_666666));
                ss.setSpan(fcs, start2, start2 + String.valueOf(start2).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(ss);
        }

    }

    /**
     * Colors three caller-supplied regions in the ec_color_ff6f12 color, each starting at its
     * offset and running for its tag's length; a -1 offset skips that region. The tags are used
     * only for their lengths, so each offset must already point at its tag in the text.
     */
    public static void tonnyColorStartWith3(Context context, int start1, int start2, int start3, String tag1, String tag2, String tag3, AppCompatTextView tv) {

        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);
            if (start1 != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12));
                ss.setSpan(fcs, start1, start1 + tag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (start2 != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12));
                ss.setSpan(fcs, start2, start2 + tag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (start3 != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_ff6f12));
                ss.setSpan(fcs, start3, start3 + tag3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(ss);
        }

    }

    /**
     * Colors the characters from 0 up to, but not including, end; -1 leaves the text unstyled but
     * still writes it back.
     */
    public static void tonnyCrossBorderStyle(Context context, int end, AppCompatTextView tv) {

        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);

            if (end != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ec_color_text_202124));
                ss.setSpan(fcs, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(ss);
        }

    }


    /**
     * Strikes through from the first "¥" to the end; text without "¥" is written back unchanged.
     */
    public static void tonnyShopPriceStyle(Context context, AppCompatTextView tv) {
        if (tv == null) {
            return;
        }
        String result = tv.getText().toString();
        if (EmptyUtils.isNotEmpty(result)) {
            SpannableString ss = new SpannableString(result);

            int end = result.indexOf("¥");
            if (end != -1) {
                StrikethroughSpan strikeThrough = new StrikethroughSpan();
                ss.setSpan(strikeThrough, end, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv.setText(ss);
        }
    }

    /**
     * Formats a double without a trailing ".0" when it holds a whole number: 3.0 gives "3" and 3.5
     * gives "3.5". NaN fails the check because NaN never equals zero, so it falls through to
     * "NaN".
     */
    public static String doubleTrans(double d) {
        if (Math.round(d) - d == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * Shows msg followed by a space and then tag drawn as a badge. A null or empty msg becomes "",
     * so the text then begins with the space. tv is dereferenced without a null check.
     */
    public static void addTagByBeyondTime(AppCompatTextView tv, String msg, String tag) {
        Context mContext = tv.getContext();
        if (EmptyUtils.isEmpty(msg)) {
            msg = "";
        }
        String head = msg + " ";
        String txt = head + tag;

        // The container is never attached to a window; it exists only so that it can be drawn into
        // a bitmap.
        LinearLayoutCompat ll = new LinearLayoutCompat(mContext);
        LinearLayoutCompat.LayoutParams llParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT
                , LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llParams);
        ll.setBackground(tv.getContext().getDrawable(R.drawable.bg_hy_time_log));
        ll.setOrientation(LinearLayoutCompat.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);


        AppCompatTextView appCompatTextView = new AppCompatTextView(mContext);
        appCompatTextView.setText(tag);
        // The single-argument setTextSize is in sp, while the padding below is in raw pixels.
        appCompatTextView.setTextSize(10);
        appCompatTextView.setTextColor(ContextCompat.getColor(mContext, R.color.item_hy_text_ef534f));
        appCompatTextView.setGravity(Gravity.CENTER_VERTICAL);
        appCompatTextView.setPadding(8, 5, 8, 5);

        LinearLayoutCompat.LayoutParams llParams0 = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                , LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        llParams0.leftMargin = 3;
        ll.addView(appCompatTextView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                , LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        ll.setDrawingCacheEnabled(true);

        // UNSPECIFIED specs let the container take its natural wrap size; it must be measured and
        // laid out before its drawing cache can be built.
        ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The layout bounds come from the inner label's measured size, so the captured area
        // matches the label.
        ll.layout(0, 0, appCompatTextView.getMeasuredWidth(), appCompatTextView.getMeasuredHeight());
        // The bitmap is taken from the cache before the cache is destroyed on the next line; the
        // reverse order would leave nothing to capture.
        Bitmap bitmap = Bitmap.createBitmap(ll.getDrawingCache());
        ll.destroyDrawingCache();
        Drawable drawable = new BitmapDrawable(bitmap);

        // The bounds are wider than the captured area by the dp_4 dimension, and the image span
        // reserves exactly this width in the line.
        drawable.setBounds(0, 0, ll.getWidth() + (int) mContext.getResources().getDimension(R.dimen.dp_4), ll.getHeight());

        CenterAlignImageSpan tag1 = new CenterAlignImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
        SpannableStringBuilder sp = new SpannableStringBuilder(txt);
        // The span covers only the tag characters after "msg ". They stay in the text, so getText
        // still returns them, but they are drawn as the bitmap.
        sp.setSpan(tag1, head.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(sp);
    }

    /**
     * Puts the tag badge first, then a space, then msg. The caller supplies the badge background
     * drawable and text color as resource ids, and the label uses 9 sp text with wider padding
     * than the other badges.
     */
    public static void addTagBySpecial(TextView tv, String msg, String tag, int bgId, int textColor) {

        Context mContext = tv.getContext();
        if (EmptyUtils.isEmpty(msg)) {
            msg = "";
        }

        String txt = tag + " " + msg;

        LinearLayoutCompat ll = new LinearLayoutCompat(mContext);
        LinearLayoutCompat.LayoutParams llParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT
                , LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llParams);
        ll.setBackground(tv.getContext().getDrawable(bgId));
        ll.setOrientation(LinearLayoutCompat.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);


        AppCompatTextView appCompatTextView = new AppCompatTextView(mContext);
        appCompatTextView.setText(tag);
        appCompatTextView.setTextSize(9);
        appCompatTextView.setTextColor(ContextCompat.getColor(mContext, textColor));
        appCompatTextView.setGravity(Gravity.CENTER_VERTICAL);
        appCompatTextView.setPadding(16, 6, 16, 6);

        ll.addView(appCompatTextView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                , LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        ll.setDrawingCacheEnabled(true);

        ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ll.layout(0, 0, appCompatTextView.getMeasuredWidth(), appCompatTextView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(ll.getDrawingCache());
        ll.destroyDrawingCache();
        Drawable drawable = new BitmapDrawable(bitmap);

        drawable.setBounds(0, 0, ll.getWidth() + (int) mContext.getResources().getDimension(R.dimen.dp_4), ll.getHeight());

        CenterAlignImageSpan tag1 = new CenterAlignImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
        SpannableStringBuilder sp = new SpannableStringBuilder(txt);
        // Only the tag characters are replaced by the image, so the following space stays as a
        // visible gap before msg.
        sp.setSpan(tag1, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(sp);

    }

    /**
     * Puts a badge before msg that holds an icon glyph followed by the tag label. The container
     * has no background, and the image is a plain ImageSpan rather than CenterAlignImageSpan.
     */
    public static void addTagByGoodDetail(AppCompatTextView tv, String msg, String tag) {
        Context mContext = tv.getContext();
        if (EmptyUtils.isEmpty(msg)) {
            msg = "";
        }
        String txt = tag + " " + msg;
        LinearLayoutCompat ll = new LinearLayoutCompat(mContext);
        LinearLayoutCompat.LayoutParams llParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT
                , LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llParams);
        ll.setOrientation(LinearLayoutCompat.HORIZONTAL);

        AppCompatTextView appCompatTextView = new AppCompatTextView(mContext);
        appCompatTextView.setText(tag);
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        appCompatTextView.setTextColor(ContextCompat.getColor(mContext, R.color.ec_color_text_202124));
        appCompatTextView.setPadding(8, 0, 14, 0);

        IconTextView iconTextView = new IconTextView(mContext);
        iconTextView.setText("{icon-740}");
        iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        iconTextView.setTextColor(Color.parseColor("#1677FF"));

        LinearLayoutCompat.LayoutParams llParams0 = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                , LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        llParams0.leftMargin = 3;
        LinearLayoutCompat.LayoutParams llParams1 = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                , LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        // The icon is added first, so it appears to the left of the label inside the badge.
        ll.addView(iconTextView, llParams0);
        ll.addView(appCompatTextView, llParams1);
        ll.setDrawingCacheEnabled(true);

        ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With two children, the layout uses the container's own measured size rather than one
        // child's, so both the icon and the label are captured.
        ll.layout(0, 0, ll.getMeasuredWidth(), ll.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(ll.getDrawingCache());

        ll.destroyDrawingCache();
        Drawable drawable = new BitmapDrawable(bitmap);
        // The top bound of -2 draws the badge two pixels higher than the line position the span
        // would otherwise give it.
        drawable.setBounds(0, -2, ll.getWidth() + (int) mContext.getResources().getDimension(R.dimen.dp_4), ll.getHeight());
        ImageSpan tag1 = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
        SpannableStringBuilder sp = new SpannableStringBuilder(txt);
        sp.setSpan(tag1, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(sp);
    }
}
