/*
 * Renders the product parameter block of a detail list. convert reads the entity's "data" list of
 * key/value parameters and shows at most four rows in a nested list. The "more" row appears only
 * when there are more than four. onChildClick toggles that nested list between the first four rows
 * and the full list by comparing the adapter's item count with the list size. Tapping a row copies
 * the rows currently shown to the clipboard as text, and ParamComplexAdapter binds each parameter
 * into a key view and a value view.
 */
package mall.orange.home.adapter.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

public class ParamComplexItemProvider extends BaseItemProvider<MultipleItemEntity> {

    public ParamComplexItemProvider() {
        //设置item的点击事件
        addChildClickViewIds(R.id.ll_more,R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_param_complex ;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {

        List<GoodDetailApi.Bean.GoodsBean.ParamBean> dataList = item.getField("data");
        // With seven parameters the nested list starts with four rows and the more row visible;
        // with four or fewer the more row is gone, so the toggle cannot be reached.
        boolean showMore = dataList.size() > 4;
        helper.getView(R.id.ll_more).setVisibility(showMore ? View.VISIBLE : View.GONE);
        if(showMore){
            dataList = dataList.subList(0,4);
        }
        RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
        // A new adapter is built on every bind and given at most four rows, so a rebound item
        // always starts collapsed.
        ParamComplexAdapter mAdapter = new ParamComplexAdapter(getContext());
        mAdapter.addData(dataList);
        // Tapping any row copies every row the adapter shows at that time as "key:value" lines,
        // not just the tapped one.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            //显示当前的参数key，value
            // 得到剪贴板管理器
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            StringBuffer stringBuffer = new StringBuffer();

            for(GoodDetailApi.Bean.GoodsBean.ParamBean data : mAdapter.getData()){
                String key = data.getKey();
                String value = data.getValue();
                stringBuffer.append(key);
                stringBuffer.append(":");
                stringBuffer.append(value);
                stringBuffer.append("\n");
            }

            ClipData.Item mClipItem = new ClipData.Item(stringBuffer.toString());

            String[] mimeType = {"text/plain"}; // 用于描述剪贴板内容的类型
            // The first argument is the clip label; the copied text itself is carried by the
            // single item.
            ClipData clipData = new ClipData("商品参数", mimeType, mClipItem);


            if (clipData == null) { // 判断剪贴板内容是否为空
                return;
            } else {
                clipboardManager.setPrimaryClip(clipData);// 将要复制的内容设置到剪贴板上
                ToastUtils.show("商品参数复制成功");
            }
        });

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public int getItemViewType() {
        // The multi-type adapter uses this value to send items of type 9 to this provider, so it
        // must match the type set on the entities.
        return 9;
    }

    /**
     * Each row shows one parameter; the holder inflates its own row layout, so the view type
     * argument is not used.
     */
    public static class ParamComplexAdapter extends AppAdapter<GoodDetailApi.Bean.GoodsBean.ParamBean> {

        public ParamComplexAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView tvKey;
            private final TextView tvValue;
            private final View mLayoutView;

            private ViewHolder() {
                super(R.layout.home_good_detail_item_param);
                tvKey = findViewById(R.id.tv_key);
                tvValue = findViewById(R.id.tv_value);
                mLayoutView = findViewById(R.id.layout_item);
            }

            @Override
            public void onBindView(int position) {
                GoodDetailApi.Bean.GoodsBean.ParamBean data = getItem(position);
                String key = data.getKey();
                String value = data.getValue();
                tvKey.setText(key);
                tvValue.setText(value);

                //如果数据只有一条
                if(getItemCount() == 1){
                    RecyclerView.LayoutParams mlayoutParams = (RecyclerView.LayoutParams) mLayoutView.getLayoutParams();
                    mlayoutParams.setMargins(0,0,0,0);
                    mLayoutView.setLayoutParams(mlayoutParams);

                }
            }
        }
    }

    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        if(view.getId() == R.id.ll_more){
            RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
            ParamComplexAdapter mAdapter = (ParamComplexAdapter) mRecyclerView.getAdapter();
            List<GoodDetailApi.Bean.GoodsBean.ParamBean> dataList = data.getField("data");
            // The list counts as expanded when the adapter already holds every parameter. With
            // seven parameters, the first tap sees 4 != 7 and loads all seven; the next tap sees 7
            // == 7 and trims back to the first four.
            boolean isClose = mAdapter.getItemCount() == dataList.size();
            if(isClose){
                if(dataList.size() > 4){
                    dataList = dataList.subList(0,4);
                    mAdapter.setData(dataList);
                }
                helper.setText(R.id.tv_param_action,"展开");
                helper.getView(R.id.iv_param_arrow).setRotation(90);
                // setGone with false keeps the toggle row visible in both branches, so it can be
                // tapped again.
                helper.setGone(R.id.ll_more,false);
            }else{
                helper.setText(R.id.tv_param_action,"收起");
                mAdapter.setData(dataList);
                helper.setGone(R.id.ll_more,false);
            }

        }else if(view.getId() == R.id.recyclerView){

        }
    }


}
