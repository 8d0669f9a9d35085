/*
 * Binds team-member rows in a list. onCreateViewHolder returns a new holder whatever the view
 * type. Each holder inflates layout_item_team_list and looks up its views once, and onBindView
 * refills them from the item at the given position on every bind.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;

import java.text.MessageFormat;

import mall.orange.store.R;
import mall.orange.store.api.StoreTeamApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;
import mall.repai.city.base.BaseAdapter;

/**
 * 团队列表
 */
public class TeamListAdapter extends AppAdapter<StoreTeamApi.Bean.ItemsBean> {

    public TeamListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TeamListAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ImageView mIvImage;
        private ShapeTextView mTvType;
        private TextView mTvNickName, mTvId, mTvTime, mTvSheQu;
        private View mSplit;

        private ViewHolder() {
            super(R.layout.layout_item_team_list);
            mIvImage = findViewById(R.id.iv_image);
            mTvType = findViewById(R.id.tv_type);
            mTvNickName = findViewById(R.id.tv_nick_name);
            mTvId = findViewById(R.id.tv_id);
            mTvTime = findViewById(R.id.tv_time);
            mSplit = findViewById(R.id.split);
            mTvSheQu = findViewById(R.id.tv_shequ);
        }

        @Override
        public void onBindView(int position) {
            StoreTeamApi.Bean.ItemsBean bean = getItem(position);
            String avatar = bean.getUseravatar();
            // The avatar loads through Glide with corners rounded to dp_8, converted to pixels.
            GlideApp.with(getContext()).load(avatar).apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_8))).into(mIvImage);
            mTvType.setText(bean.getType_name());
            // The type badge and the area line are each hidden when their text is null or empty
            // and shown otherwise, so a recycled row never keeps the visibility of a previous
            // item.
            if (!TextUtils.isEmpty(bean.getType_name())) {
                mTvType.setVisibility(View.VISIBLE);
            } else {
                mTvType.setVisibility(View.GONE);
            }
            mTvId.setText("ID：" + bean.getId());
            mTvNickName.setText(bean.getUsername());
            // MessageFormat applies locale number formatting to numeric arguments, so an amount of
            // 12345 would show as 12,345.
            mTvTime.setText(MessageFormat.format("订单金额：￥{0}  订单笔数：{1}", bean.getOrder_amount(), bean.getOrder_cnt()));
            String area = bean.getManage_area();
            if (TextUtils.isEmpty(area)) {
                mTvSheQu.setVisibility(View.GONE);
            } else {
                mTvSheQu.setVisibility(View.VISIBLE);
                mTvSheQu.setText("辖区："+area);
            }
        }

    }
}
