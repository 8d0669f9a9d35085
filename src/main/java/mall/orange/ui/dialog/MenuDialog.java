/*
 * List picker: setList inflates one row per string. A tapped row reports its index and text to the
 * listener and closes the dialog, and the cancel button just closes it.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mall.orange.ui.R;
import mall.repai.city.base.BaseDialog;

/**
 *    desc   : 菜单选择对话框：列出文字，点中一项回调并关闭
 */
public class MenuDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListView;
        private OnListener mListener;
        /**
         * Set in create() so row taps can hand the built dialog to the listener.
         */
        private BaseDialog mDialog;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog_menu);
            mListView = findViewById(R.id.ll_menu_list);
            setOnClickListener(R.id.tv_menu_cancel);
        }

        public Builder setList(List<String> list) {
            // Calling setList again replaces the rows rather than adding to them.
            mListView.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TextView item = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.ui_item_menu_dialog, mListView, false);
                item.setText(list.get(i));
                // Effectively final copy of i for the lambda, since the changing loop variable
                // cannot be captured.
                int position = i;
                item.setOnClickListener(view -> {
                    // Without a listener, a tap still closes the dialog.
                    if (mListener != null) {
                        mListener.onSelected(mDialog, position, list.get(position));
                    }
                    dismiss();
                });
                mListView.addView(item);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            return mDialog = super.create();
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

    public interface OnListener {

        /**
         * 选中了第 position 项
         */
        void onSelected(BaseDialog dialog, int position, String string);
    }
}
