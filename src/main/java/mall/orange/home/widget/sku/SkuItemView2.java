/*
 * Builds a selectable chip for one product option value: a centered single-line label whose
 * background and text color come from selector resources, plus a small rounded tag at the
 * top-right corner that callers can show or hide. Each constructor runs init, which creates both
 * child views and adds the label before the tag, so the tag draws over the label. Callers set the
 * value with setAttributeValue, toggle the enabled state and bold text on the label, and pick the
 * background selector with setIsSingle.
 */
package mall.orange.home.widget.sku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeTextView;

import mall.orange.home.R;
import mall.orange.ui.util.ConvertUtils;

public class SkuItemView2 extends FrameLayout
{
    private TextView tvText;

    private ShapeTextView tvTag;
    private String attributeValue;
    private Context context;

    /**
     * Swaps only the label's background selector; init already starts with the single-style
     * selector, so passing true restores the default.
     */
    public void setIsSingle(boolean isSingle)
    {
        if (isSingle){
            tvText.setBackgroundResource(R.drawable.sku_item_selector_2);
        }else {
            tvText.setBackgroundResource(R.drawable.sku_item_selector);
        }
    }

    public SkuItemView2(Context context) {
        super(context);
        init(context);
    }

    public SkuItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkuItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        tvText = new TextView(context);
        tvText.setBackgroundResource(R.drawable.sku_item_selector_2);
        tvText.setTextColor(ContextCompat.getColorStateList(context, R.color.sku_item_text_selector));
        // getDimension returns pixels already scaled for density, while setTextSize(float) reads
        // sp, so the pixel value is converted back to sp to avoid scaling twice; the int result
        // drops any fraction.
        int textSize = ConvertUtils.px2sp(context,getResources().getDimension(R.dimen.sp_12));
        tvText.setTextSize(textSize);
        tvText.setSingleLine();
        tvText.setGravity(Gravity.CENTER);
        tvText.setPadding((int)getResources().getDimension(R.dimen.dp_10),(int)getResources().getDimension(R.dimen.dp_7),
                (int)getResources().getDimension(R.dimen.dp_10),(int)getResources().getDimension(R.dimen.dp_7));
        tvText.setMinWidth((int)getResources().getDimension(R.dimen.dp_50));

        float radius = getResources().getDimension(R.dimen.dp_5);
        float paddingVertical = getResources().getDimension(R.dimen.dp_1);
        float paddingHorizontal = getResources().getDimension(R.dimen.dp_4);

        tvTag = new ShapeTextView(context);
        // Three corners are rounded and the bottom-right one is left square.
        Drawable drawable = tvTag.getShapeDrawableBuilder()
                .setTopLeftRadius(radius)
                .setTopRightRadius(radius)
                .setBottomLeftRadius(radius)
                .setSolidColor(Color.parseColor("#15C866"))
                .buildBackgroundDrawable();
        tvTag.setBackground(drawable);
        tvTag.setPadding((int) paddingHorizontal, (int) paddingVertical, (int) paddingHorizontal, (int) paddingVertical);
        tvTag.setText("即将售罄");
        tvTag.setTextColor(ContextCompat.getColor(context, R.color.white));
        int tagSize = ConvertUtils.px2sp(context,getResources().getDimension(R.dimen.sp_10));
        tvTag.setTextSize(tagSize);
        // INVISIBLE rather than GONE keeps the tag's space in measurement, so showing it later
        // does not change the chip's size.
        tvTag.setVisibility(INVISIBLE);

        LayoutParams layoutParamsText  = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin shifts the label down, so the tag placed at the top right sits partly
        // above the label's top edge.
        layoutParamsText.topMargin = (int)getResources().getDimension(R.dimen.dp_6);

        LayoutParams layoutParamsTag = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTag.gravity = Gravity.RIGHT;

        addView(tvText, layoutParamsText);
        addView(tvTag, layoutParamsTag);
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * The stored value is attributeId, which is what getAttributeValue returns; only the second
     * argument is displayed.
     */
    public void setAttributeValue(String attributeId, String attributeValue) {
        this.attributeValue = attributeId;
        tvText.setText(attributeValue);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwarded so the label's selector background and color state list reflect the disabled
        // state; the tag is not changed.
        tvText.setEnabled(enabled);
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        tvText.getPaint().setFakeBoldText(fakeBoldText);
    }
    public void showSellingOutSoon(boolean show)
    {
        tvTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
