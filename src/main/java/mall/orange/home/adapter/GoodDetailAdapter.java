/*
 * Renders a product detail page as one list of mixed rows. Each row's item type, read from its
 * MultipleItemEntity, picks which of the registered providers lays it out.
 */
package mall.orange.home.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import mall.orange.home.adapter.provider.AfterSaleItemProvider;
import mall.orange.home.adapter.provider.BannerItemProvider;
import mall.orange.home.adapter.provider.CommentItemProvider;
import mall.orange.home.adapter.provider.DetailItemProvider;
import mall.orange.home.adapter.provider.GoodInfoItemProvider;
import mall.orange.home.adapter.provider.ParamComplexItemProvider;
import mall.orange.home.adapter.provider.ParamSimpleItemProvider;
import mall.orange.home.adapter.provider.PersonFkProvider;
import mall.orange.home.adapter.provider.SkuItemProvider;
import mall.orange.home.adapter.provider.StoreItemProvider;
import mall.orange.home.adapter.provider.TitleItemProvider;
import mall.orange.home.adapter.provider.VideoItemProvider;
import mall.orange.ui.adapter.MultipleItemEntity;

public class GoodDetailAdapter extends BaseProviderMultiAdapter<MultipleItemEntity> {
    /**
     * The type argument reaches only the comment provider. Providers are matched by the item type
     * each declares, not by the order they are added, so a row whose type no provider declares
     * cannot be rendered.
     */
    public GoodDetailAdapter(int type) {
        addItemProvider(new BannerItemProvider());
        addItemProvider(new CommentItemProvider(type));
        addItemProvider(new DetailItemProvider());
        addItemProvider(new GoodInfoItemProvider());
        addItemProvider(new SkuItemProvider());
        addItemProvider(new ParamSimpleItemProvider());
        addItemProvider(new ParamComplexItemProvider());
        addItemProvider(new StoreItemProvider());
        addItemProvider(new AfterSaleItemProvider());
        addItemProvider(new VideoItemProvider());
        addItemProvider(new TitleItemProvider());
        addItemProvider(new PersonFkProvider());
    }

    @Override
    protected int getItemType(@NotNull List<? extends MultipleItemEntity> list, int i) {
        // The row type is taken straight from the entity, so the data builder decides each row's
        // provider.
        return list.get(i).getItemType();
    }
}
