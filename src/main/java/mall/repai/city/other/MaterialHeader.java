/*
 * Pull-to-refresh header made of one indeterminate ProgressBar centred in the component. The
 * constructor sizes and places the bar, setColorSchemeColors tints it, and onStateChanged shows it
 * in every refresh state except None.
 */
package mall.repai.city.other;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * desc   : 下拉刷新头：一个转圈的进度条，刷新时显示
 */
public final class MaterialHeader extends SimpleComponent implements RefreshHeader {

    private final ProgressBar mProgressView;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mProgressView = new ProgressBar(context);
        // 36 dp in pixels: at density 3 this is 108 px square.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        // A third of the size above and below, e.g. 36 px each at density 3, so the header is 180
        // px tall.
        int margin = size / 3;
        params.setMargins(0, margin, 0, margin);
        addView(mProgressView, params);
    }

    /**
     * 设置进度条颜色，用第一个颜色
     */
    public MaterialHeader setColorSchemeColors(@ColorInt int... colors) {
        // Extra colors are ignored, and an empty call leaves the default tint.
        if (colors.length > 0) {
            mProgressView.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // INVISIBLE rather than GONE keeps the bar's space, so the header height does not change
        // between states.
        mProgressView.setVisibility(newState == RefreshState.None ? INVISIBLE : VISIBLE);
    }
}
