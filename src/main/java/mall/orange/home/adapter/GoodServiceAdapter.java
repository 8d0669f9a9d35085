/*
 * Fills service rows of a product detail dialog with an icon, a name and a description taken from
 * each ServiceBean.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.repai.city.base.BaseAdapter;

public class GoodServiceAdapter extends AppAdapter<GoodDetailApi.Bean.GoodsBean.ServiceBean> {
    public GoodServiceAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<GoodDetailApi.Bean.GoodsBean.ServiceBean>.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvInfo;

        /**
         * Views are looked up once when the holder is created, so binding only sets the texts and
         * the image.
         */
        private ViewHolder() {
            super(R.layout.item_good_service_dialog);
            mIvIcon = findViewById(R.id.iv_icon);
            mTvTitle = findViewById(R.id.tv_title);
            mTvInfo = findViewById(R.id.tv_info);
        }

        @Override
        public void onBindView(int position) {
            GoodDetailApi.Bean.GoodsBean.ServiceBean item = getItem(position);
            String name = item.getName();
            String description = item.getDescription();
            mTvTitle.setText(name);
            mTvInfo.setText(description);
            // The icon is loaded by Glide into the row's image view on every bind, replacing any
            // image left from a recycled row.
            GlideApp.with(getContext()).load(item.getIcon()).into(mIvIcon);
        }
    }
}
