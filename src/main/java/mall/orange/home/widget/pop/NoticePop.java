/*
 * Centred popup that shows the full text of a notice and closes when its button is tapped.
 */
package mall.orange.home.widget.pop;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import mall.orange.home.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The whole text of a home notice, centred; "知道了" closes it.
 */
public class NoticePop extends BasePopupWindow {

    public NoticePop(Context context, String text) {
        super(context);
        setContentView(createPopupById(R.layout.home_pop_notice));
        setPopupGravity(Gravity.CENTER);
        // This lookup searches the view set as content above, so setContentView must come before
        // it.
        AppCompatTextView content = findViewById(R.id.notice_pop_content);
        content.setText(text);
        findViewById(R.id.notice_pop_close).setOnClickListener(v -> dismiss());
    }
}
