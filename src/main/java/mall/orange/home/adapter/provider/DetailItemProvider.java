/*
 * Shows the product detail web view inside a row of a multi-type list. convert takes the
 * BrowserView from the item's "view" field and detaches it from any existing parent, because a
 * view can have only one parent. It then clears the row's container and adds the view at full
 * width and content height. Exceptions are printed and not rethrown.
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

public class DetailItemProvider extends BaseItemProvider<MultipleItemEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_detail;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        BrowserView webView = (BrowserView) item.getField("view");
        try {
            // A view may have only one parent, so the web view is detached from its current
            // parent first.
            ViewParent viewParent = webView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            LinearLayout linearLayout = helper.getView(R.id.layout_webview_container);
            // A recycled holder may still contain an earlier view, so the container is emptied
            // before adding.
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
            linearLayout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemViewType() {
        // The multi-type adapter sends items whose type is 7 to this provider.
        return 7;
    }

}
