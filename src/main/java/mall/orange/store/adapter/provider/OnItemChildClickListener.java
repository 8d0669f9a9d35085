/*
 * Callback a provider uses to pass child-view clicks on, with the row's holder, the view, the data
 * and the position.
 */
package mall.orange.store.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 子控件被点击
 */
public interface OnItemChildClickListener {

    public void onChildClick(BaseViewHolder baseViewHolder, View view, Object data, int position);
}
