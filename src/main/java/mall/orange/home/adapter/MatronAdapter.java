/*
 * Renders a matron profile as a list of mixed rows, where each row's item type from its
 * MultipleItemEntity picks one of five registered providers.
 */
package mall.orange.home.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import mall.orange.home.adapter.provider.MatronBaseProvider;
import mall.orange.home.adapter.provider.MatronCreProvider;
import mall.orange.home.adapter.provider.MatronHealthProvider;
import mall.orange.home.adapter.provider.MatronNurseProvider;
import mall.orange.home.adapter.provider.MatronPopProvider;
import mall.orange.ui.adapter.MultipleItemEntity;

public class MatronAdapter extends BaseProviderMultiAdapter<MultipleItemEntity> {
    public MatronAdapter(int type) {
        addItemProvider(new MatronBaseProvider());
        addItemProvider(new MatronCreProvider());
        addItemProvider(new MatronHealthProvider());
        addItemProvider(new MatronNurseProvider());
        addItemProvider(new MatronPopProvider());
    }

    @Override
    protected int getItemType(@NotNull List<? extends MultipleItemEntity> list, int i) {
        // The type is read straight from each entity, so it must match a type one of the five
        // providers declares.
        return list.get(i).getItemType();
    }
}
