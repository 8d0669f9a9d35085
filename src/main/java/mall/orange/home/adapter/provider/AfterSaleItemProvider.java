/*
 * Shows a web view supplied with the list item, inside a row of a multi-type product detail list.
 * convert takes the BrowserView from the item's "view" field and detaches it from any current
 * parent. It then empties the row's container and adds the view at full width and content height.
 * Any exception during this is printed and otherwise ignored.
 */
package mall.orange.home.adapter.provider;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.widget.BrowserView;

public class AfterSaleItemProvider extends BaseItemProvider<MultipleItemEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_after_sale;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        BrowserView webView = (BrowserView) item.getField("view");
        try {
            // A view can have only one parent, so the shared web view is first detached from
            // whatever parent view group currently holds it.
            ViewParent viewParent = webView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            LinearLayout linearLayout = helper.getView(R.id.layout_webview_container);
            // A recycled holder may still hold a view from an earlier bind, so the container is
            // emptied before the new view is added.
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
            linearLayout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType() {
        // The multi-type adapter sends items whose type is 10 to this provider.
        return 10;
    }

}
