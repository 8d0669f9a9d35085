/*
 * Feeds a TagFlowLayout by inflating home_item_search_history for each history entry and setting
 * the entry's content as its text.
 */
package mall.orange.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.SearchHistoryApi;
import mall.orange.ui.widget.flowlayout.TagAdapter;
import mall.orange.ui.widget.flowlayout.TagFlowLayout;

/**
 * 搜索历史标签；内容可以是图标文字（如 "更多" 的 {icon-72a}）
 */
public class SearchHistoryAdapter extends TagAdapter<SearchHistoryApi.Bean.SearchListBean> {

    public SearchHistoryAdapter(List<SearchHistoryApi.Bean.SearchListBean> datas) {
        super(datas);
    }

    @Override
    public View getView(TagFlowLayout parent, int position, SearchHistoryApi.Bean.SearchListBean bean) {
        // Inflated with attachToRoot false so the flow layout adds the view itself; the layout's
        // root must be a TextView for the cast.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_search_history, parent, false);
        view.setText(bean.getContent());
        return view;
    }
}
