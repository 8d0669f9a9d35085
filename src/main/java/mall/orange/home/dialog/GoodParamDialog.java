/*
 * Builds a dialog that lists product parameters from ParamBean key/value pairs, shown through a
 * ParamComplexAdapter in a dialog 80% of the screen height tall. Tapping any row copies the whole
 * list to the clipboard as plain text, not just the tapped row, and then shows a toast. The
 * confirm and close views both dismiss the dialog.
 */
package mall.orange.home.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.provider.ParamComplexItemProvider;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;

public class GoodParamDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {


        RecyclerView recyclerView;

        /**
         * Delegates with an empty list, so no rows appear and a copy puts an empty string on the
         * clipboard.
         */
        public Builder(Context context){
            this(context,new ArrayList<>());
        }
        public Builder(Context context, List<GoodDetailApi.Bean.GoodsBean.ParamBean>list) {
            super(context);

            setContentView(R.layout.home_dialog_good_param);
            recyclerView = findViewById(R.id.recyclerView);
            ParamComplexItemProvider.ParamComplexAdapter paramAdapter = new ParamComplexItemProvider.ParamComplexAdapter(context);
            // The position is ignored; the text is rebuilt from the captured list on every tap.
            paramAdapter.setOnItemClickListener((parent, itemView, position) -> {
             //实现复制功能

                ClipboardManager cm = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String label = "商品参数";
                StringBuffer stringBuffer = new StringBuffer();

                // Each pair becomes key, colon, value and a newline, so pairs (color, red) and
                // (size, M) give "color:red\nsize:M\n"; a null key or value is appended as the
                // text "null".
                for (GoodDetailApi.Bean.GoodsBean.ParamBean paramBean:list) {
                    String key =paramBean.getKey();
                    String value = paramBean.getValue();
                    stringBuffer.append(key);
                    stringBuffer.append(":");
                    stringBuffer.append(value);
                    stringBuffer.append("\n");

                }

                ClipData.Item item = new ClipData.Item(stringBuffer.toString());
                ClipData data = new ClipData(label, new String[] {"text/plain"}, item);

                if (data != null) {
                    cm.setPrimaryClip(data);
                    ToastUtils.show("商品参数复制成功");
                }

            });

            recyclerView.setAdapter(paramAdapter);
            // The same list object feeds both the rows shown and the copied text.
            paramAdapter.addData(list);

            // On a 2000-pixel-tall screen this sets the dialog height to 1600 pixels.
            setHeight((int) (ScreenUtils.getScreenHeight(context) * 0.8));

            setOnClickListener(R.id.tv_confirm,R.id.iconClose);

        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Both ids dismiss; any other id gets only the superclass handling.
            if (view.getId() == R.id.tv_confirm) {
               dismiss();
            }
            else if (view.getId() == R.id.iconClose) {
                dismiss();
            }


        }
    }
}
