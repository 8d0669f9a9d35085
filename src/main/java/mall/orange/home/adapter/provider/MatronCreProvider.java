/*
 * Shows a horizontal strip of qualification images with their names, loaded with rounded corners,
 * and opens a full-screen viewer when one is tapped. convert builds a new ItemImgAdapter on every
 * bind and feeds it the Qualification list from data. It also collects the image URLs in list
 * order, so a tapped position indexes the matching URL.
 */
package mall.orange.home.adapter.provider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.SfinfoApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

public class MatronCreProvider extends BaseItemProvider<MultipleItemEntity> {

    /**
     * Replaced on every convert, so it refers only to the adapter of the most recently bound row.
     */
    private ItemImgAdapter adapter;

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provider_item_matron_cre;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        RecyclerView base_list = helper.getView(R.id.base_list);

        adapter = new ItemImgAdapter();
        base_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        base_list.setAdapter(adapter);

        List<SfinfoApi.SfDateBean.Qualification> data = item.getField("data");
        adapter.setNewInstance(data);

        // A null list gives size 0 and an empty URL list.
        int size = data == null ? 0 : data.size();
        List<String> bigUrls = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String img = data.get(i).getImg();
            bigUrls.add(img);
        }

        // The lambda captures this bind's bigUrls, so each row's viewer shows its own images,
        // starting at the tapped position.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            BigImageShowUtils.showImageBig(bigUrls, position, getContext());
        });
    }

    private class ItemImgAdapter extends BaseQuickAdapter<SfinfoApi.SfDateBean.Qualification, BaseViewHolder> {

        public ItemImgAdapter() {
            super(R.layout.mastron_item_img_cre);
        }

        @Override
        protected void convert(BaseViewHolder holder, SfinfoApi.SfDateBean.Qualification bean) {
            AppCompatImageView item_img = holder.getView(R.id.item_img);
            AppCompatTextView item_text = holder.getView(R.id.item_text);
            String img = bean.getImg();
            item_text.setText(bean.getName());
            // The corner radius is dp_15 converted to pixels; the name is set before the
            // asynchronous image load starts.
            GlideApp.with(getContext())
                    .load(img)
                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(),R.dimen.dp_15)))
                    .into(item_img);
        }
    }
}
