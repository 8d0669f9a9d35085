/*
 * A multi-type adapter for service orders that registers two item providers. getItemType returns
 * 15 or 1 for each item, and the library hands the item to the provider registered for that type.
 */
package mall.orange.store.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

import mall.orange.store.adapter.provider.OnItemChildClickListener;
import mall.orange.store.adapter.provider.ServiceServiceProvider;
import mall.orange.store.adapter.provider.ServiceUnSureProvider;
import mall.orange.store.api.StoreServiceListApi;

public class ServiceListAdapterV extends BaseProviderMultiAdapter<StoreServiceListApi.Bean.ServiceOrderListBean> {

    /**
     * Both providers get the same listener, so child clicks from either row type reach one
     * handler.
     */
    public ServiceListAdapterV(OnItemChildClickListener listener) {
        addItemProvider(new ServiceUnSureProvider(listener));
        addItemProvider(new ServiceServiceProvider(listener));
    }

    @Override
    protected int getItemType(@NonNull List<? extends StoreServiceListApi.Bean.ServiceOrderListBean> list, int position) {
        StoreServiceListApi.Bean.ServiceOrderListBean bean = list.get(position);
        // Statuses 15, 17, 12, 8 or a missing address use view type 15
        if ((bean.getStatus() == 15 || bean.getStatus() == 17)
                || bean.getStatus() == 12
                || bean.getStatus() == 8
                || TextUtils.isEmpty(bean.getReceiver_address())) {
            // For example, status 8 with an address returns 15, and any other status with a
            // non-empty receiver address falls through to 1.
            return 15;
        }
        return 1;
    }

}
