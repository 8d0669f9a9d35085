/*
 * Builds the toast view in code: a TextView with a rounded translucent black background, white 14
 * sp centred text and density-scaled padding.
 */
package mall.repai.city.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.IToastStyle;

/**
 * desc   : Toast 样式：半透明黑底圆角，白色文字
 */
public final class ToastStyle implements IToastStyle<TextView> {

    @Override
    public TextView createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0xB3 (179 of 255), about 70% opaque black.
        background.setColor(0xB3000000);
        background.setCornerRadius(8 * density);

        TextView textView = new TextView(context);
        // Gives the view the framework message id, so code that finds the text by that id gets
        // this view.
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // At density 2 this pads 48 px left and right and 24 px top and bottom.
        int horizontal = (int) (24 * density);
        int vertical = (int) (12 * density);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setBackground(background);
        return textView;
    }
}
