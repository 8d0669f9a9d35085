/*
 * Turns the title paint's fake bold on when its tab is selected and off when it is deselected,
 * after the base class has handled the change.
 */
package mall.orange.ui.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title that is bold while selected and regular otherwise.
 */
public class SelectBoldPagerTitleView extends SimplePagerTitleView {

    public SelectBoldPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(true);
        // Changing the paint does not redraw by itself, so the title is invalidated.
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
        invalidate();
    }
}
