/*
 * Shows the clear icon as the end compound drawable only while the field has focus and holds text,
 * and refreshes it on each focus change and text change. An up touch within the icon's width at
 * the right edge empties the field, which in turn hides the icon.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import mall.orange.ui.R;

/**
 * Edit text with a clear icon at its end. The icon shows while the field has focus and text; a
 * tap on it empties the field.
 */
public class EditWithClearWidget extends AppCompatEditText implements TextWatcher {

    private Drawable mClearDrawable;

    public EditWithClearWidget(Context context) {
        this(context, null);
    }

    public EditWithClearWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.widget_ic_clear);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables set elsewhere and swaps only the end one.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The superclass constructor may call this before mClearDrawable is assigned, so the
        // update waits until the drawable exists.
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Only the up event is taken here; the down before it still reaches the EditText.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This also overrides TextView's own onTextChanged, so it runs twice per change and can
        // run during the superclass constructor, hence the null check; the update gives the same
        // result each time.
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
