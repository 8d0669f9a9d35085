package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import mall.orange.home.GoodsTestBase;
import mall.orange.home.R;

public class SkuBigImageActivityTest extends GoodsTestBase {

    @Test
    public void specImagesOpenFullScreenAtTheChosenOneWithTheirCaptions() {
        // As the spec dialog opens it: image urls, their captions and the current one
        ARouter.getInstance().build("/home/good/sku_show_big")
                .withStringArrayList("images", new ArrayList<>(Arrays.asList(server.url() + "files/goods.png", server.url() + "files/service.png")))
                .withStringArrayList("titles", new ArrayList<>(Arrays.asList("5斤装", "10斤装")))
                .withInt("current", 1)
                .navigation();
        SkuBigImageActivity activity = start(nextStarted());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView info = activity.findViewById(R.id.tv_info);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("10斤装", info.getText().toString());

        pager.setCurrentItem(0);
        assertEquals("5斤装", info.getText().toString());

        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
