/*
 * Finds the first title bar in the fragment's view tree once the view is created. When the page
 * opts into drawing under the status bar, it asks ImmersionBar to move that bar down by the
 * status-bar height.
 */
package mall.orange.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * desc   : 带标题栏的 Fragment：开启沉浸时，标题栏让出状态栏的高度
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    /**
     * 这一页是否沉浸到状态栏下
     */
    public boolean isStatusBarEnabled() {
        // Off by default, so a subclass must override this to return true before any title bar is
        // adjusted.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = findTitleBar(view);
        if (isStatusBarEnabled() && titleBar != null) {
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    /**
     * Searches depth-first, visiting children in index order, and returns the root itself if it is
     * a TitleBar. It returns null when the tree holds none, and then nothing is adjusted.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(((ViewGroup) view).getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
