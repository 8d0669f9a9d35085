/*
 * AppCompatDialog that takes its own single show and dismiss slot and fans each event out to lists
 * of listeners, plus setters that edit one window layout field at a time. Its Builder stores every
 * setting in fields; after create, each setter also applies to the built dialog at once. create
 * copies all stored settings and listeners into a new dialog. View lookups and click wiring in the
 * Builder need setContentView first.
 */
package mall.repai.city.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

import mall.repai.city.R;

/**
 * desc   : Dialog 技术基类
 * A dialog is usually made by a {@link Builder}: its setters keep the window settings, create()
 * builds the dialog from them and show() creates it on first use.
 */
public class BaseDialog extends AppCompatDialog
        implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Fills the dialog's single listener slots with this object; a later setOnShowListener or
        // setOnDismissListener call takes the slot, and the added listeners are then no longer
        // called.
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Iterates a copy so a listener may add or remove listeners during the callback; each gets
        // this dialog, not the interface argument.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /**
     * Reads the current params, lets the lambda change one field and writes them back; with no
     * window nothing changes.
     */
    private void setAttribute(WindowAttribute attribute) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            attribute.set(params);
            window.setAttributes(params);
        }
    }

    private interface WindowAttribute {
        void set(WindowManager.LayoutParams params);
    }

    public void setWidth(int width) {
        setAttribute(params -> params.width = width);
    }

    public void setHeight(int height) {
        setAttribute(params -> params.height = height);
    }

    public void setGravity(int gravity) {
        setAttribute(params -> params.gravity = gravity);
    }

    public void setYOffset(int offset) {
        setAttribute(params -> params.y = offset);
    }

    public void setWindowAnimations(@StyleRes int id) {
        setAttribute(params -> params.windowAnimations = id);
    }

    /**
     * Only toggles the dim flag; how dark it is comes from setBackgroundDimAmount.
     */
    public void setBackgroundDimEnabled(boolean enabled) {
        if (getWindow() == null) {
            return;
        }
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * @param dimAmount 0 全透明，1 全黑
     */
    public void setBackgroundDimAmount(float dimAmount) {
        setAttribute(params -> params.dimAmount = dimAmount);
    }

    /**
     * 点击监听器
     */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * 显示监听器
     */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * 销毁监听器
     */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * B is the subclass type, so chained setters keep returning it; the casts to B rely on that.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private final Activity mActivity;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private BaseDialog mDialog;
        private View mContentView;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        /**
         * Defaults used by create when no setter was called: wrap content, centred, cancelable and
         * dimmed at 0.5.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mGravity = Gravity.CENTER;
        private int mYOffset;
        private int mAnimStyle;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mBackgroundDimEnabled = true;
        private float mBackgroundDimAmount = 0.5f;

        public Builder(Context context) {
            mContext = context;
            // Unwraps ContextWrapper layers until an Activity appears; with none, for example an
            // application context, mActivity is null.
            Context c = context;
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            mActivity = c instanceof Activity ? (Activity) c : null;
        }

        public B setContentView(@LayoutRes int id) {
            // A throwaway FrameLayout parent lets the root's layout attributes be read without
            // attaching it; an existing dialog gets the new view at once.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            if (mDialog != null) {
                mDialog.setContentView(mContentView);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (mDialog != null) {
                mDialog.setWidth(width);
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            if (mDialog != null) {
                mDialog.setHeight(height);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            if (mDialog != null) {
                mDialog.setGravity(gravity);
            }
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            if (mDialog != null) {
                mDialog.setYOffset(offset);
            }
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null) {
                mDialog.setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // Applied only while cancelable, the same rule create follows.
            if (mDialog != null && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            if (mDialog != null) {
                mDialog.setBackgroundDimEnabled(enabled);
            }
            return (B) this;
        }

        public B setBackgroundDimAmount(float dimAmount) {
            mBackgroundDimAmount = dimAmount;
            if (mDialog != null) {
                mDialog.setBackgroundDimAmount(dimAmount);
            }
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            mShowListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            mDismissListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnDismissListener(listener);
            }
            return (B) this;
        }

        /**
         * 设置点击事件：点击 id 对应的 View 时回调 listener（不会自动关闭对话框）
         */
        public <V extends View> B setOnClickListener(@IdRes int id, @NonNull OnClickListener<V> listener) {
            // The lambda reads mDialog at click time, so it gets the dialog built later; clicks
            // before create pass null.
            findViewById(id).setOnClickListener(view -> listener.onClick(mDialog, (V) view));
            return (B) this;
        }

        /**
         * 点击这些 View 时回调 {@link #onClick(View)}
         */
        public B setOnClickListener(View... views) {
            for (View view : views) {
                // These views call this Builder's onClick, which does nothing unless a subclass
                // overrides it.
                view.setOnClickListener(this);
            }
            return (B) this;
        }

        public B setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                // Throws NullPointerException when the content view has no view with the id.
                findViewById(id).setOnClickListener(this);
            }
            return (B) this;
        }

        @Override
        public void onClick(View view) {
        }

        /**
         * 创建对话框；内容布局必须先设置
         */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must come before create");
            }
            // Each call builds a new dialog and replaces mDialog; the previous one is not touched.
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // Skipped for non-cancelable dialogs because setting touch-outside to true on a Dialog
            // also makes it cancelable.
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            mDialog.setWidth(mWidth);
            mDialog.setHeight(mHeight);
            mDialog.setGravity(mGravity);
            mDialog.setYOffset(mYOffset);
            // An id of 0, the default, applies no animation style.
            mDialog.setWindowAnimations(mAnimStyle);
            mDialog.setBackgroundDimEnabled(mBackgroundDimEnabled);
            mDialog.setBackgroundDimAmount(mBackgroundDimAmount);
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            return mDialog;
        }

        /**
         * 显示对话框，没有创建过就先创建；页面已关闭时不显示
         */
        public void show() {
            // When no Activity was found the check is skipped and the dialog shows.
            if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                return;
            }
            if (mDialog == null) {
                create();
            }
            // Skips show when already showing, so repeated calls do nothing.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void hide() {
            if (mDialog != null) {
                // Hiding keeps the dialog, so a later show brings back the same one; dismiss
                // instead fires the dismiss listeners.
                mDialog.hide();
            }
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            return mActivity;
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must come before findViewById");
            }
            // Returns null when no view in the content has the id.
            return mContentView.findViewById(id);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return mHandler.postDelayed(r, delayMillis);
        }
    }
}
