/*
 * Binds hot-search entries into a ranked list. Each row shows the entry name beside a number badge
 * whose background colour depends on the row position. Positions 0, 1 and 2 each get their own
 * colour, and every later position shares a fourth.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeView;

import mall.orange.home.R;
import mall.orange.home.api.SearchHotApi;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class SearchHotAdapter extends AppAdapter<SearchHotApi.Bean.HotListBean> {
    SparseIntArray array;

    public SearchHotAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ShapeView mTvNumber;
        private TextView mTvInfo;

        private ViewHolder() {
            super(R.layout.layout_item_search_hot);
        }

        @Override
        public void onBindView(int position) {
            // Views are looked up on every bind rather than cached once in the constructor.
            mTvNumber = findViewById(R.id.tv_number);
            mTvInfo = findViewById(R.id.tv_info);

            // 动态设置序列号背景
            if (position == 0) {
                // The badge background is rebuilt on every bind, so a recycled row never keeps the
                // colour of its previous position.
                mTvNumber.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#F4402E"))
                        .buildBackgroundDrawable();
            }else if (position == 1) {
                mTvNumber.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FD7930"))
                        .buildBackgroundDrawable();
            }else if (position == 2) {
                mTvNumber.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FFC832"))
                        .buildBackgroundDrawable();
            }else{
                mTvNumber.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#D5D5D5"))
                        .buildBackgroundDrawable();
            }


            // The entry is read after the badge is styled; only its name is shown.
            SearchHotApi.Bean.HotListBean item = getItem(position);

            // 名称
            mTvInfo.setText(item.getName());
        }
    }
}
