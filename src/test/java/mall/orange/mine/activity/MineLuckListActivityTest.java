/*
 * Tests the lucky-draw prize list for a logged-in user and one draw activity id passed as text. A
 * redemption runs from the prize row's button to the address list, opened with type "lucky", then
 * through picking an address to a confirm dialog showing the prize and recipient. Confirming it is
 * checked on screen, by the toast and the row's new status and button, and in the server seed,
 * where the draw record's order gets status 2 and the picked address. A second activity id is
 * expected to show the status layout with an empty list.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import mall.orange.ui.widget.StatusLayout;

import server.Server;

public class MineLuckListActivityTest extends MineTestBase {

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is absent from the row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPrizeIsRedeemedWithADeliveryAddress() {
        login("13800000001");
        // As the lucky-draw page opens it: the activity id as text.
        ARouter.getInstance().build("/mine/luck/list").withString("activity_id", "1").navigation();
        MineLuckListActivity activity = startedActivity(MineLuckListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exactly two prizes are expected: row 0 waiting to be redeemed and row 1 already issued.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View prize = row(list, 0);
        assertEquals("待兑换", text(prize, R.id.tv_status));
        assertEquals("抽纸 3层100抽", text(prize, R.id.tv_title));
        assertEquals("订单 G2024000301 抽奖", text(prize, R.id.tv_source));
        assertEquals("选择地址", text(prize, R.id.btn_commit));
        assertEquals("已发放", text(row(list, 1), R.id.tv_status));

        prize.findViewById(R.id.btn_commit).performClick();
        AddressListActivity addresses = startedActivity(AddressListActivity.class);
        assertEquals("lucky", route("/mine/address/list").getExtras().getString("type"));
        RecyclerView addressList = addresses.findViewById(R.id.recyclerView);
        waitUntil(() -> addressList.getAdapter().getItemCount() == 1);
        // Picking the address brings up the confirm dialog, read as Robolectric's latest dialog.
        row(addressList, 0).findViewById(R.id.content).performClick();

        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure.isShowing());
        assertEquals("抽纸 3层100抽", ((TextView) sure.findViewById(R.id.tv_award_name)).getText().toString());
        // Recipient name and phone are joined by two spaces.
        assertEquals("张小美  13800000001", ((TextView) sure.findViewById(R.id.tv_name)).getText().toString());
        sure.findViewById(R.id.tv_sure).performClick();
        // Both must hold in the same poll; row 0 is fetched again each time because the list
        // rebinds it after the refresh.
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()) && "已兑换".equals(text(row(list, 0), R.id.tv_status)));

        assertFalse(sure.isShowing());
        assertEquals("查看详情", text(row(list, 0), R.id.btn_commit));
        // Record 1 leads to its order by order_id; redeeming sets that order's status to 2 and
        // address_id to the picked address 1.
        JsonObject record = Server.byId(server.seed("mine").getAsJsonArray("draw_records"), 1);
        JsonObject order = Server.byId(server.seed("mine").getAsJsonArray("orders"), record.get("order_id").getAsInt());
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(1, order.get("address_id").getAsInt());
    }

    @Test
    public void anotherActivityHasNoPrizes() {
        login("13800000001");
        ARouter.getInstance().build("/mine/luck/list").withString("activity_id", "2").navigation();
        MineLuckListActivity activity = startedActivity(MineLuckListActivity.class);
        StatusLayout status = activity.findViewById(R.id.statusLayout);
        // The list has no rows to wait for, so the status layout being shown is the sign that
        // loading finished.
        waitUntil(status::isShow);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
