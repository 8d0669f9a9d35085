/*
 * Checks the full-screen spec image viewer two ways: reached from the goods detail's spec popup,
 * and routed to directly with lists of images and captions. Both tests take the activity from the
 * next started intent and read the pager's page count, current item and caption. The caption is
 * expected to follow the pager's current page, and a click on a page finishes the activity.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import mall.orange.home.GoodsTestBase;
import mall.orange.home.R;

public class SkuBigImageActivityTest extends GoodsTestBase {

    @Test
    public void theSpecDialogsImageOpensFullScreenWithItsCaption() {
        ARouter.getInstance().build("/home/good/detail").withInt("id", 101).navigation();
        GoodDetailActivity detail = start(nextStarted());
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        // Lays the list out so that row 2 has a view holder to click.
        layout(list);
        // Row 2 of the goods detail opens the spec popup, and its image view then opens the viewer
        // with a single image.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ivImage).performClick();

        SkuBigImageActivity activity = start(nextStarted());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("商品主图", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void theCaptionFollowsThePageAndATapCloses() {
        ARouter.getInstance().build("/home/good/sku_show_big")
                .withStringArrayList("images", new ArrayList<>(Arrays.asList(server.url() + "files/goods.png", server.url() + "files/service.png")))
                .withStringArrayList("titles", new ArrayList<>(Arrays.asList("5斤装", "10斤装")))
                .withInt("current", 1)
                .navigation();
        SkuBigImageActivity activity = start(nextStarted());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView info = activity.findViewById(R.id.tv_info);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("10斤装", info.getText().toString());

        // The caption is read straight after setCurrentItem with no looper idle, so the page
        // change has to update it at once.
        pager.setCurrentItem(0);
        assertEquals("5斤装", info.getText().toString());

        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
