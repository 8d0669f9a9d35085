package mall.orange.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;


import mall.orange.mine.MineTestBase;

/**
 * Base of the tests of the screens with tabbed pages (reviews, a worker's page): lays the screen out, turns
 * the pager to a page and reads the tab titles.
 */
public abstract class PagesTestBase extends MineTestBase {

    /** Lays the whole screen out on 1080 x 1920, so that pagers make their pages. */
    protected static void lay(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Turns the pager to this page and returns the page's fragment once the pager has made it. */
    protected static Fragment page(FragmentActivity activity, int pagerId, int index) {
        ((ViewPager2) activity.findViewById(pagerId)).setCurrentItem(index, false);
        lay(activity);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + index) != null);
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + index);
        lay(activity);
        return f;
    }

    /** The text of the tab title at index in a tab bar. */
    protected static String tabTitle(Activity activity, int indicatorId, int index) {
        return views(activity.findViewById(indicatorId), TextView.class).get(index).getText().toString();
    }
}
