/*
 * Binds hall order items into read-only cards. Each ViewHolder inflates the hall item layout and
 * hides the accept button once when it is created. onBindView then sets the title and sku from the
 * first extension, plus price, address, distance and meet time, and shows the tv_is_pre view only
 * for pay method 1.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreHallListApi;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

/**
 * 店长页的接单大厅预览：只展示订单，抢单在接单大厅里进行
 */
public final class StoreHomeHallListAdapter extends AppAdapter<StoreHallListApi.Bean.ItemsBean> {

    public StoreHomeHallListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ViewHolder() {
            super(R.layout.store_layout_item_serivce_halling);
            // The button is hidden once per holder, and binding never shows it again, so recycled
            // holders stay without it.
            findViewById(R.id.btn_accept).setVisibility(View.GONE);
        }

        @Override
        public void onBindView(int position) {
            StoreHallListApi.Bean.ItemsBean item = getItem(position);
            List<StoreHallListApi.Bean.ItemsBean.ExtendsBean> extendsX = item.getExtendsX();
            // With no extensions the title and sku views are not set, so a recycled holder keeps
            // the previous item's text.
            if (extendsX.size() > 0) {
                ((TextView) findViewById(R.id.tv_service_content)).setText(extendsX.get(0).getGoods_title());
                ((TextView) findViewById(R.id.tv_sku_title)).setText(extendsX.get(0).getSku_name());
            }
            ((TextView) findViewById(R.id.tv_price)).setText(item.getActual_fee());
            // Only pay_method 1 shows the tv_is_pre view; any other value hides it.
            findViewById(R.id.tv_is_pre).setVisibility(item.getPay_method() == 1 ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.tv_location)).setText(item.getReceiver_address());
            ((TextView) findViewById(R.id.tv_distance)).setText(String.valueOf(item.getDistance()));
            ((TextView) findViewById(R.id.tv_time_limit)).setText(item.getMeet_time_str());
            // The remark view is hidden on every bind, whatever the item holds.
            findViewById(R.id.tv_user_remark).setVisibility(View.GONE);
        }
    }
}
