/*
 * Robolectric tests for the remark page that the service order confirmation opens for a result.
 * openRemark taps the first confirmation row, checks that the page was started with request code
 * 888, and builds the remark activity from that same intent. It then waits for the tag layout to
 * hold four children. The caller keeps the request intent so the remark's result can be handed
 * back to the confirmation page. One test commits a tag plus typed text and follows it into the
 * row; the other commits nothing and expects a refusal.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mall.orange.home.BuyTestBase;
import mall.orange.home.R;
import mall.orange.home.widget.sku.FlowLayout;

public class OrderRemarkActivityTest extends BuyTestBase {

    /** Taps the remark row of the service confirmation and opens the remark page with its tags loaded. */
    private static OrderRemarkActivity openRemark(Activity page, Intent[] asked) {
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        row(rows, 0).findViewById(R.id.order_sure_msg_lly).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(888, started.requestCode);
        // The helper returns only the remark activity, so the request intent goes out through this
        // one-slot array; receiveResult later needs that exact intent.
        asked[0] = started.intent;
        OrderRemarkActivity remark = Robolectric.buildActivity(OrderRemarkActivity.class, started.intent).setup().get();
        FlowLayout tags = remark.findViewById(R.id.recyclerView);
        // The tags arrive asynchronously, so reading or tapping them before four children exist
        // would find an empty layout.
        waitUntil(() -> tags.getChildCount() == 4);
        return remark;
    }

    @Test
    public void aTagMakesTheRemarkOfTheRow() {
        startApp();
        HomeOrderSureFwDelegate page = openService(login(PHONE));
        Intent[] asked = new Intent[1];
        OrderRemarkActivity remark = openRemark(page, asked);
        assertEquals("2011", asked[0].getStringExtra("sku_id"));

        tapText(remark.findViewById(R.id.recyclerView), "家里有宠物");
        ((EditText) remark.findViewById(R.id.edt_remark)).append("请敲门");
        remark.findViewById(R.id.tv_commit).performClick();

        assertTrue(remark.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        Intent result = shadowOf(remark).getResultIntent();
        // The chosen tag comes first, then one space, then the typed text.
        assertEquals("家里有宠物 请敲门", result.getStringExtra("remark"));
        // The remark activity was built on its own, so its result reaches the confirmation page
        // only when it is replayed here against the original request.
        shadowOf(page).receiveResult(asked[0], Activity.RESULT_OK, result);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        assertEquals("家里有宠物 请敲门", text(row(rows, 0), R.id.edtRemark));
    }

    @Test
    public void anEmptyRemarkIsRefused() {
        startApp();
        OrderRemarkActivity remark = openRemark(openService(login(PHONE)), new Intent[1]);

        remark.findViewById(R.id.tv_commit).performClick();

        assertEquals("请输入备注内容", ShadowToast.getTextOfLatestToast());
        // With nothing picked or typed, the page shows a toast and stays open instead of returning
        // a result.
        assertFalse(remark.isFinishing());
    }
}
