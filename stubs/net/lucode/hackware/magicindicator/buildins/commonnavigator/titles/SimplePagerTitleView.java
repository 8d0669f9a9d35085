/* Stand-in for MagicIndicator's SimplePagerTitleView (not served here): a one-line text tab shown
 * in the selected colour when selected and in the normal colour otherwise. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /**
     * Left edge of the text, in the coordinates of the tab row.
     */
    public int getContentLeft() {
        return getLeft() + getWidth() / 2 - getContentWidth() / 2;
    }

    public int getContentRight() {
        return getLeft() + getWidth() / 2 + getContentWidth() / 2;
    }

    private int getContentWidth() {
        float width = 0;
        Layout layout = getLayout();
        if (layout != null) {
            for (int i = 0; i < layout.getLineCount(); i++) {
                width = Math.max(width, layout.getLineWidth(i));
            }
        } else {
            width = getPaint().measureText(getText().toString());
        }
        // The text width is capped at the tab's inner width, so ellipsized text never reaches past
        // its tab; MagicIndicator measures the whole text's bounds with no such cap.
        return (int) Math.min(width, Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
