/*
 * Tests the balance top-up screen: it loads three pay channels, its input and protocol checks turn
 * away bad submits, and only the wallet channel changes the user's wallet. openTopUp waits until
 * the channel list has three entries and the protocol view is shown, so every commit runs against
 * a loaded form. Each test compares the wallet with its value from before the screen opened,
 * within 0.001.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import mall.orange.mine.OrderTestBase;
import mall.orange.mine.R;
import mall.orange.mine.adapter.MineComPayTypeAdapter;
import mall.orange.mine.api.PayConfigApi;
import mall.orange.ui.widget.ProtocolView;

public class RechargeBalanceActivityTest extends OrderTestBase {

    private RechargeBalanceActivity openTopUp() {
        RechargeBalanceActivity a = open(RechargeBalanceActivity.class, build("/mine/pay/pay/withdraw"));
        RecyclerView list = a.findViewById(R.id.pay_with_list);
        ProtocolView protocol = a.findViewById(R.id.protocol_view);
        // The channel list and the protocol view load separately, so the wait needs both.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && protocol.isShow());
        return a;
    }

    /**
     * Types the amount, sets the agreement box inside the protocol view, then clicks submit, so
     * the click sees both values.
     */
    private static void commit(RechargeBalanceActivity a, String amount, boolean agree) {
        ((EditText) a.findViewById(R.id.pay_with_clear)).setText(amount);
        ((CheckBox) a.findViewById(R.id.protocol_view).findViewById(R.id.checkbox)).setChecked(agree);
        a.findViewById(R.id.pay_with_commit).performClick();
    }

    private static double wallet() {
        return user(PHONE).get("wallet").getAsDouble();
    }

    @Test
    public void theWalletChannelTopsTheBalanceUp() {
        double before = wallet();
        RechargeBalanceActivity a = openTopUp();
        MineComPayTypeAdapter options = (MineComPayTypeAdapter) ((RecyclerView) a.findViewById(R.id.pay_with_list)).getAdapter();
        assertEquals(List.of("钱包充值", "微信支付", "支付宝支付"),
                options.getData().stream().map(PayConfigApi.PayConfigBean.PayConf::getPay_name).collect(Collectors.toList()));
        // The wallet channel comes first and is selected by default, so a commit without tapping a
        // channel uses it.
        assertTrue(options.getItem(0).isSelected());

        // 88.5 is accepted; the success route gets goods_type "recharge" and the wallet then reads
        // before + 88.5.
        commit(a, "88.5", true);

        waitUntil(() -> route("/home/order/pay_success") != null);
        Postcard done = route("/home/order/pay_success");
        assertEquals("recharge", done.getExtras().getString("goods_type"));
        assertEquals(before + 88.5, wallet(), 0.001);
    }

    @Test
    public void theProtocolMustBeCheckedAndTheAmountPositive() {
        double before = wallet();
        RechargeBalanceActivity a = openTopUp();

        // Each invalid case is checked by the newest toast: an unchecked protocol, an empty
        // amount, "0." (which gets the same minimum-amount message), and 50001, above the 50000
        // limit. The last toast is awaited rather than read at once.
        commit(a, "10", false);
        assertEquals("请阅读并勾选相关协议", ShadowToast.getTextOfLatestToast());
        commit(a, "", true);
        assertEquals("金额需大于等于0.01元", ShadowToast.getTextOfLatestToast());
        commit(a, "0.", true);
        assertEquals("金额需大于等于0.01元", ShadowToast.getTextOfLatestToast());
        commit(a, "50001", true);
        waitUntil(() -> "单次充值不能超过50000元".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals(before, wallet(), 0.001);
    }

    @Test
    public void weChatAndAlipayLeaveTheBalanceAsItWas() {
        double before = wallet();
        RechargeBalanceActivity a = openTopUp();
        RecyclerView list = a.findViewById(R.id.pay_with_list);
        MineComPayTypeAdapter options = (MineComPayTypeAdapter) list.getAdapter();

        // Tapping row 1 moves the selection from the wallet channel to the second channel.
        row(list, 1).performClick();
        assertFalse(options.getItem(0).isSelected());
        assertTrue(options.getItem(1).isSelected());
        commit(a, "20", true);
        // After the commit with the second channel, waits until no dialog is left showing before
        // moving on to row 2.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        row(list, 2).performClick();
        commit(a, "20", true);
        // The third-channel attempt ends with a toast that starts with the failure text. No
        // success route is recorded, the wallet is unchanged and the screen stays open.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));

        assertNull(route("/home/order/pay_success"));
        assertEquals(before, wallet(), 0.001);
        assertFalse(a.isFinishing());
    }
}
