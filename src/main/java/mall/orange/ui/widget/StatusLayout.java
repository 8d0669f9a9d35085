package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import mall.orange.ui.R;

/**
 * Wraps its content and lays a hint layer (an image and a text) over it for the loading, empty
 * and error states. A tap on the layer calls the retry listener, if one is set.
 */
public final class StatusLayout extends FrameLayout {

    private ViewGroup mMainLayout;
    private ImageView mImageView;
    private TextView mTextView;
    private OnRetryListener mListener;

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layer is made on first use and added last, so it is drawn over the content.
     */
    public void show() {
        if (mMainLayout == null) {
            mMainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
            mImageView = mMainLayout.findViewById(R.id.iv_status_icon);
            mTextView = mMainLayout.findViewById(R.id.iv_status_text);
            mMainLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onRetry(this);
                }
            });
            addView(mMainLayout);
        }
        mMainLayout.findViewById(R.id.tv_status_retry).setVisibility(mListener != null ? VISIBLE : GONE);
        mMainLayout.bringToFront();
        mMainLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        if (isShow()) {
            mMainLayout.setVisibility(INVISIBLE);
        }
    }

    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    public void setIcon(@DrawableRes int id) {
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(Drawable drawable) {
        if (mImageView == null) {
            return;
        }
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(@StringRes int id) {
        setHint(getResources().getString(id));
    }

    public void setHint(CharSequence text) {
        if (mTextView == null) {
            return;
        }
        mTextView.setText(text);
    }

    /**
     * Colours the hint layer, not the content under it.
     */
    public void setHintBackgroundColor(int color) {
        if (mMainLayout != null) {
            mMainLayout.setBackgroundColor(color);
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
    }

    public interface OnRetryListener {

        /**
         * 点击了重试
         */
        void onRetry(StatusLayout layout);
    }
}
