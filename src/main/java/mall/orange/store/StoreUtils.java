/*
 * Maps an order's list of integer action codes onto a fixed set of widgets in one view: a service
 * icon with its message, one emphasised button (tv4), and up to three ordinary buttons. Each
 * button that is shown gets its label and also its code as the view tag, so a click handler can
 * read the tag to know which action was chosen.
 */
package mall.orange.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

public class StoreUtils {

    /**
     * Works on a copy of the list. It first takes 251 for the service icon, then at most one of
     * 253, 255 or 269 for tv4, and spreads whatever remains over tv1 to tv3 by position. Example:
     * for [251, 255, 252, 269], the icon is shown, 255 goes to tv4, tv1 gets 252 and tv2 gets 269.
     */
    public static void showServiceButtons(List<Integer> orderStatusList, ImageView iv_service, TextView tv_message, ShapeButton tv1, ShapeButton tv2, ShapeButton tv3, ShapeButton tv4) {
        // 251 显示联系客服入口；253 / 255 / 269 放在 tv4；其余状态依次放在 tv1、tv2、tv3
        if (orderStatusList == null) {
            // A null list hides every widget, so no button keeps the text, tag or visibility set
            // by an earlier call.
            tv4.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            if (iv_service != null) {
                iv_service.setVisibility(View.GONE);
            }
            if (tv_message != null) {
                tv_message.setVisibility(View.GONE);
            }
            return;
        }
        // The codes placed below are removed from a copy, so the order keeps all of them for the
        // next bind.
        orderStatusList = new ArrayList<>(orderStatusList);
        // The icon and the message are changed only when an icon view is passed in. The catch
        // hides both of them if the lookup or the removal throws.
        if (iv_service != null) {
            try {
                if (orderStatusList.contains(251)) {
                    iv_service.setVisibility(View.VISIBLE);
                    if (tv_message != null) tv_message.setVisibility(View.VISIBLE);
                    // remove(indexOf(...)) removes by position. Passing 251 directly would resolve
                    // to remove(int index) and target the element at index 251 instead.
                    orderStatusList.remove(orderStatusList.indexOf(251));
                }else{
                    iv_service.setVisibility(View.GONE);
                    if (tv_message != null) tv_message.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
                iv_service.setVisibility(View.GONE);
                if (tv_message != null) tv_message.setVisibility(View.GONE);
            }
        }

        // Only one code can take tv4, and 253 wins over 255, which wins over 269. Any
        // lower-priority code still left in the list falls through to the ordinary buttons below.
        if (orderStatusList.contains(253) || orderStatusList.contains(255) || orderStatusList.contains(269)) {
            tv4.setVisibility(View.VISIBLE);
            if (orderStatusList.contains(253)) {
                orderStatusList.remove(orderStatusList.indexOf(253));
                tv4.setText("接单");
                tv4.setTag(253);
            } else if (orderStatusList.contains(255)) {
                orderStatusList.remove(orderStatusList.indexOf(255));
                tv4.setText("接单签约");
                tv4.setTag(255);
            } else if (orderStatusList.contains(269)) {
                orderStatusList.remove(orderStatusList.indexOf(269));
                tv4.setText("结束服务");
                tv4.setTag(269);
            }
        } else {
            tv4.setVisibility(View.GONE);
        }

        // All three ordinary buttons are hidden first and shown again only for positions that
        // receive a code, so a shorter list leaves the later buttons gone.
        tv3.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);
        for (int i = 0; i < orderStatusList.size(); i++) {
            // A code with no matching case keeps this empty label but still takes a button slot
            // and a tag.
            String text = "";
            int state = orderStatusList.get(i);
            switch (state) {
                case 252:
                    text = "备注订单";
                    break;
                case 253:
                    text = "接单";
                    break;
                case 255:
                    text = "接单签约";
                    break;
                case 256:
                    text = "修改服务";
                    break;
                case 267:
                    text = "确认上门";
                    break;
                case 268:
                    text = "开始服务";
                    break;
                case 269:
                    text = "结束服务";
                    break;
                case 211:
                    text = "查看合同";
                    break;
                case 219:
                    text = "服务进度";
                    break;
                case 205:
                    text = "查看评价";
                    break;
                case 203:
                    text = "联系客服";
                    break;
            }
            // The position in the list decides the button: index 0 goes to tv1, index 1 to tv2,
            // and every later index to tv3. With four or more codes, tv3 ends up showing the last
            // one.
            if (i == 0) {
                tv1.setText(text);
                tv1.setVisibility(View.VISIBLE);
                tv1.setTag(state);
            } else if (i == 1) {
                tv2.setText(text);
                tv2.setVisibility(View.VISIBLE);
                tv2.setTag(state);
            } else {
                tv3.setVisibility(View.VISIBLE);
                tv3.setText(text);
                tv3.setTag(state);
            }
        }
    }
}
