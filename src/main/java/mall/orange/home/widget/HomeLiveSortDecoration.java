package mall.orange.home.widget;

import android.content.Context;

import mall.orange.ui.adapter.MultipleItemEntity;

/**
 * The card gaps of {@link LiveSortDecoration} for the whole home and category feeds, whose
 * full-width rows (banners, lists, titles) stay flush.
 */
public class HomeLiveSortDecoration extends LiveSortDecoration {

    public HomeLiveSortDecoration(Context context, MultipleItemEntity entity) {
        super(context, entity);
    }
}
