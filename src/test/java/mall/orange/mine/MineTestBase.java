package mall.orange.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mall.orange.ui.UiTestBase;

/**
 * Base of the mine screens' tests (login, routes taken, events and started activities come from UiTestBase).
 * SMS codes are read where the backend stand-in keeps them (it sends them to its log).
 */
public abstract class MineTestBase extends UiTestBase {

    /** The view of a list's row, laying the list out first (a screen of 1080 x 1920). */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The code of the last SMS of this type (1 login, 2 binding, 5 phone change, 6 deletion) sent to phone. */
    protected static String smsCode(int type, String phone) {
        waitUntil(() -> server.seed("mine").getAsJsonObject("sms").has(type + ":" + phone));
        return server.seed("mine").getAsJsonObject("sms").getAsJsonObject(type + ":" + phone).get("code").getAsString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
