/*
 * Exercises the goods spec popup outside any goods page: each test builds a bare host activity,
 * gives it goods data from BuyTestBase and shows the popup. Taps on spec names, plus, minus and
 * the buy button are checked against the selected-spec text, price, number, toasts and the next
 * route or started activity. The number starts at 1, may not drop below it, and is held under the
 * purchase limit and the chosen spec's stock. Buying and adding to the cart ask for a login first.
 * Services skip the spec choice through a preset sku id, and booksWithThePresetSku runs that path
 * for two types.
 */
package mall.orange.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mall.orange.home.BuyTestBase;
import mall.orange.home.R;
import mall.orange.home.activity.HomeOrderSureDelegate;
import mall.orange.home.activity.HomeOrderSureFwDelegate;
import mall.orange.home.api.GoodSkuApi;

public class GoodSkuDialogTest extends BuyTestBase {

    private static GoodSkuDialog show(GoodSkuApi.Bean.GoodsBean goods) {
        // A plain Activity that Robolectric has built and set up is the popup's host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoodSkuDialog dialog = new GoodSkuDialog(host).setGoodData(goods);
        dialog.showPopupWindow();
        return dialog;
    }

    private static String text(GoodSkuDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void tap(GoodSkuDialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void aSpecAndANumberAreChosenThenBought() {
        startApp();
        login(PHONE);
        GoodSkuDialog dialog = show(goods(101));
        assertEquals("请选择：规格", text(dialog, R.id.tvSelectedStandard));

        // Buying before a spec is chosen is refused with the same prompt the selected-spec text
        // shows.
        tap(dialog, R.id.tvBuy);
        assertEquals("请选择：规格", ShadowToast.getTextOfLatestToast());
        tapText(dialog.findViewById(R.id.recyclerView), "10斤装");
        assertEquals("已选择：10斤装", text(dialog, R.id.tvSelectedStandard));
        // The price switches to the chosen spec's price: a currency sign, a space and two
        // decimals.
        assertEquals("¥ 52.00", text(dialog, R.id.tvPrice));
        tap(dialog, R.id.tvAdd);
        assertEquals("2", text(dialog, R.id.tvNumber));
        tap(dialog, R.id.tvBuy);
        // A successful buy closes the popup, and the order confirmation's bundle then carries
        // number 2 and the chosen spec's sku id 1012.
        waitUntil(() -> !dialog.isShowing());

        HomeOrderSureDelegate order = startedActivity(HomeOrderSureDelegate.class);
        assertEquals(2, order.getIntent().getBundleExtra("bundle").getInt("nums"));
        assertEquals(1012, order.getIntent().getBundleExtra("bundle").getInt("sku_id"));
    }

    @Test
    public void theNumberStaysWithinTheLimitAndTheStock() {
        startApp();
        login(PHONE);
        GoodSkuApi.Bean.GoodsBean goods = goods(101);
        // Limit 3, and 2 left on the sku at index 1, which the later tap selects by name: the
        // number runs from 1 up to 3 on the first spec and is cut to 2 on the switch.
        goods.setMax_num(3);
        goods.getSku_data().get(1).setShow_stock_num(2);
        GoodSkuDialog dialog = show(goods);
        tapText(dialog.findViewById(R.id.recyclerView), "5斤装");

        tap(dialog, R.id.tvSub);
        assertEquals("已经是最小数量了～", ShadowToast.getTextOfLatestToast());
        tap(dialog, R.id.tvAdd);
        tap(dialog, R.id.tvAdd);
        // The third add asks for 4, above the limit of 3, so it shows the limit toast and the
        // number stays 3.
        tap(dialog, R.id.tvAdd);
        assertEquals("3", text(dialog, R.id.tvNumber));
        assertEquals("已到达限购数量了～", ShadowToast.getTextOfLatestToast());
        // A typed number over the limit is brought back to it.
        ((EditText) dialog.findViewById(R.id.tvNumber)).setText("30");
        assertEquals("3", text(dialog, R.id.tvNumber));

        // The 10-jin box has 2 left: the number drops to the stock.
        tapText(dialog.findViewById(R.id.recyclerView), "10斤装");
        assertEquals("2", text(dialog, R.id.tvNumber));
        // At stock 2 the add is refused with the stock toast, not the limit one, since 2 is below
        // the limit of 3.
        tap(dialog, R.id.tvAdd);
        assertEquals("数量超出库存范围了～", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(dialog, R.id.tvNumber));
    }

    @Test
    public void buyingAsksForLoginFirst() {
        startApp();
        GoodSkuDialog dialog = show(goods(101));
        tapText(dialog.findViewById(R.id.recyclerView), "5斤装");

        tap(dialog, R.id.tvBuy);

        // Logged out, buying routes to the login page and the popup stays open.
        assertEquals("/mine/login/wx", lastRoute());
        assertTrue(dialog.isShowing());
        // Only the login page opens, no order confirmation.
        assertEquals("mall.orange.mine.activity.LoginWxActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Books service 201 of this type with its preset sku: the order confirmation gets that sku. */
    private void booksWithThePresetSku(int type) {
        startApp();
        login(PHONE);
        GoodSkuApi.Bean.GoodsBean goods = goods(201);
        // The type is set on the goods before the popup is built, so the button text and the flow
        // follow it.
        goods.setType(type);
        GoodSkuDialog dialog = new GoodSkuDialog(Robolectric.buildActivity(Activity.class).setup().get())
                .setGoodData(goods).setServiceSkuId(2012);
        dialog.showPopupWindow();
        // For a service the buy button reads as a booking button.
        assertEquals("去预约", text(dialog, R.id.tvBuy));

        tap(dialog, R.id.tvBuy);
        waitUntil(() -> !dialog.isShowing());

        HomeOrderSureFwDelegate order = startedActivity(HomeOrderSureFwDelegate.class);
        assertEquals(2012, order.getIntent().getBundleExtra("bundle").getInt("sku_id"));
    }

    @Test
    public void aServiceIsBookedWithItsPresetSku() {
        booksWithThePresetSku(1);
    }

    @Test
    public void aServiceOfAnotherTypeIsBookedToo() {
        booksWithThePresetSku(3);
    }

    @Test
    public void addingToTheCartAsksForLoginThenAdds() {
        startApp();
        // Member button type 2 makes the buy button add to the cart, as the posted cart_number
        // event later shows.
        GoodSkuDialog dialog = show(goods(103)).setMemberButtonType(2);
        tapText(dialog.findViewById(R.id.recyclerView), "12包");
        tap(dialog, R.id.tvBuy);
        assertEquals("/mine/login/wx", lastRoute());

        // After logging in, the same tap adds the chosen pack; the cart_number event marks it
        // done, and the seeded cart then holds one line.
        login(PHONE);
        tap(dialog, R.id.tvBuy);
        waitUntil(() -> posted("cart_number"));

        assertFalse(dialog.isShowing());
        assertEquals(1, server.seed("mine").getAsJsonArray("cart").size());
    }
}
