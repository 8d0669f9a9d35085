package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose text is always drawn bold, whatever font the layout gives it.
 */
public class TextBoldView extends AppCompatTextView {

    public TextBoldView(Context context) {
        this(context, null);
    }

    public TextBoldView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextBoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setFakeBoldText(true);
    }
}
