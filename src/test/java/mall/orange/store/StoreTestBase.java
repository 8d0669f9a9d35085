package mall.orange.store;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import mall.orange.ui.UiTestBase;

import server.Server;

/**
 * Store tests: the seed's workers and store owners, and service orders made for one test.
 */
public abstract class StoreTestBase extends UiTestBase {

    /** 李师傅: worker and store owner with a team (store type 2), certified, taking orders. */
    protected static final String OWNER = "13800000002";
    /** 王阿姨: a nanny (store type 1) of 李师傅's team. */
    protected static final String NANNY = "13800000003";

    /**
     * A new service order of the customer 张小美, copied from the seed's hall order, in this state.
     */
    protected static JsonObject order(int status, int workerId) {
        JsonArray orders = server.seed("mine").getAsJsonArray("srv_orders");
        JsonObject o = Server.find(orders, "id", 403).deepCopy();
        int id = server.nextId();
        o.addProperty("id", id);
        o.addProperty("order_sn", "S" + id);
        o.addProperty("status", status);
        o.addProperty("worker_id", workerId);
        o.addProperty("created", Server.now());
        orders.add(o);
        return o;
    }

    /** The bound row at this position of a list (laid out first, as on screen). */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
