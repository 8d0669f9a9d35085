/*
 * Shows a dialog whose title and explanation text come from the caller and are set in the
 * constructor.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import mall.orange.ui.R;

public class PermissionIntroDialog {


    public static class Builder extends CommonDialog.Builder<Builder> {
        private AppCompatTextView mTipTitle;
        private AppCompatTextView mTipInfo;
        private View mLayoutContent;

        public Builder(Context context, String title, String info) {
            super(context);
            setContentView(R.layout.dialog_layout_location);
            mTipTitle = findViewById(R.id.tip_title);
            mTipInfo = findViewById(R.id.tip_info);
            mLayoutContent = findViewById(R.id.layout_content);
            // Tapping the content area closes the dialog; it is the only dismiss action this
            // builder adds.
            mLayoutContent.setOnClickListener(view -> {
                dismiss();
            });
            mTipTitle.setText(title);
            mTipInfo.setText(info);
        }
    }
}
