package mall.orange.home.widget;

import android.content.Context;

import mall.orange.ui.adapter.MultipleItemEntity;

/**
 * The card gaps of {@link LiveSortDecoration} for the goods grids of a worker's page.
 */
public class SfLiveSortDecoration extends LiveSortDecoration {

    public SfLiveSortDecoration(Context context, MultipleItemEntity entity) {
        super(context, entity);
    }
}
