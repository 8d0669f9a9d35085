package mall.orange.home.widget;

import mall.orange.ui.adapter.MultipleItemEntity;

/**
 * Tabs of the home sort pages. Each title entry carries its page's LINKPARAMS.
 */
public class SortNavigatorAdapter {

    public interface OnTitleClickListener {
        /**
         * position 0 is the home content; position n shows sort page n - 1.
         */
        void onTitleClick(int position, MultipleItemEntity titleItem);
    }
}
