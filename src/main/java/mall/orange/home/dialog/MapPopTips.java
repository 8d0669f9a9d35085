/*
 * Builds a map popup bubble that shows a title, a count of nearby workers and an expected
 * order-taking time, all read from a JSON object. When the object is empty, the three text views
 * keep whatever the layout gives them.
 */
package mall.orange.home.dialog;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;

import mall.orange.home.R;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.TonnyUtil;

import razerdp.basepopup.BasePopupWindow;

public class MapPopTips extends BasePopupWindow {
    private JSONObject jsonObject;
    public MapPopTips(Context context, JSONObject data) {
        super(context);
        setContentView(createPopupById(R.layout.layout_map_bubble));

        AppCompatTextView tv_title = findViewById(R.id.bubble_item_title);
        AppCompatTextView tv_tips = findViewById(R.id.bubble_item_tips);
        AppCompatTextView tv_show = findViewById(R.id.bubble_item_show);

        if(EmptyUtils.isNotEmpty(data)){
            String title = data.getString("title");
            String numStr = data.getString("serves_num");
            String showStr = data.getString("order_time");
            tv_title.setText(title);
            // For example, serves_num "3" shows 3 followed by the fixed nearby text. The same raw
            // value is then passed to tonnyColorText with a color resource, and the time value is
            // handled the same way.
            tv_tips.setText(numStr+"师傅在您附近");
            tv_show.setText("预计"+showStr+"内接单");

            TonnyUtil.tonnyColorText(getContext(),tv_tips,numStr, R.color.common_button_color_15c866);
            TonnyUtil.tonnyColorText(getContext(),tv_show,showStr, R.color.common_button_color_15c866);
        }
    }
}
