/*
 * Changes the service time and remark of a booked service order. Each test logs in, books a
 * service through bookService to get an order id, and opens the fix page through the router with
 * that id, a time label and a remark. The slot is chosen in the time popup, the remark comes back
 * through an activity result, and commit sends the change. The server's order record is then read
 * to confirm time_start and buyer_msg changed, or stayed the same when the page turned the commit
 * away.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mall.orange.home.BuyTestBase;
import mall.orange.home.R;

public class HomeOrderFwFixDelegateTest extends BuyTestBase {

    private static HomeOrderFwFixDelegate open(int orderId, String remark) {
        // The time_choose label is only shown on the page; the second test proves it does not
        // count as a chosen slot.
        ARouter.getInstance().build("/order/fw/fix")
                .withString("order_id", String.valueOf(orderId))
                .withString("time_choose", "明天 09:00")
                .withString("buyer_msg", remark)
                .navigation();
        return startedActivity(HomeOrderFwFixDelegate.class);
    }

    /** Picks tomorrow's 18:00 slot (the order's own sku) in the slot popup. */
    private static void chooseSlot(HomeOrderFwFixDelegate page) {
        page.findViewById(R.id.order_sure_choose_time_lly).performClick();
        View pop = popup();
        RecyclerView slots = pop.findViewById(R.id.dialog_choose_time_mid);
        waitUntil(() -> slots.getAdapter().getItemCount() == 5);
        tapText(pop, "明天");
        row(slots, 4).performClick();
        pop.findViewById(R.id.dialog_choose_time_commit).performClick();
    }

    private static void commit(HomeOrderFwFixDelegate page) {
        // The button lets one tap through per second.
        later(1100);
        page.findViewById(R.id.fix_commit).performClick();
    }

    @Test
    public void theTimeAndRemarkOfAServiceOrderChange() {
        startApp();
        // The booked order's id is what the fix page works on and what srvOrder reads back
        // afterwards.
        int orderId = bookService(login(PHONE), 2011, 1);
        HomeOrderFwFixDelegate page = open(orderId, "");
        assertEquals("明天 09:00", text(page, R.id.order_sure_choose_time));

        chooseSlot(page);
        assertTrue(text(page, R.id.order_sure_choose_time).endsWith("明天 18:00-20:00"));
        page.findViewById(R.id.order_sure_msg_lly).performClick();
        // The remark row is started for a result with request code 888 and the order id, and the
        // page takes the "remark" extra from whatever result comes back.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(888, asked.requestCode);
        assertEquals(String.valueOf(orderId), asked.intent.getStringExtra("order_id"));
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("remark", "请带鞋套"));
        assertEquals("请带鞋套", text(page, R.id.edtRemark));
        commit(page);
        waitUntil(page::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new start time saved on the server must equal tomorrow at 18:00, the slot picked in
        // the popup.
        assertEquals(tomorrowAt(18), srvOrder(orderId).get("time_start").getAsString());
        assertEquals("请带鞋套", srvOrder(orderId).get("buyer_msg").getAsString());
    }

    @Test
    public void aNewSlotAndARemarkAreNeeded() {
        startApp();
        int orderId = bookService(login(PHONE), 2011, 1);
        // The original start time is recorded so the test can prove the refused commits left the
        // order unchanged.
        String start = srvOrder(orderId).get("time_start").getAsString();
        HomeOrderFwFixDelegate page = open(orderId, "");

        commit(page);
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        chooseSlot(page);
        commit(page);
        // A slot alone is not enough: with no remark, the second commit is turned away as well.
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());

        assertFalse(page.isFinishing());
        assertEquals(start, srvOrder(orderId).get("time_start").getAsString());
    }
}
