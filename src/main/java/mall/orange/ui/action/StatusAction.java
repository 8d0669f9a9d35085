/*
 * Default methods let any screen that exposes a StatusLayout show a loading, empty or error hint,
 * or hide it. Each show variant passes an icon, a text and an optional retry listener to
 * showLayout. Every method returns without effect when getStatusLayout gives null.
 */
package mall.orange.ui.action;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import mall.orange.ui.R;
import mall.orange.ui.widget.StatusLayout;

/**
 * Status states (loading, empty, error) for a screen that holds a StatusLayout.
 */
public interface StatusAction {

    /**
     * This may return null, for example before the views exist, and each default checks for that.
     */
    StatusLayout getStatusLayout();

    default void showLoading() {
        showLayout(R.drawable.widget_status_loading, R.string.widget_status_loading, null);
    }

    /**
     * This does the same as hideStatus.
     */
    default void showComplete() {
        hideStatus();
    }

    default void hideStatus() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    default void showEmpty() {
        showEmpty(R.drawable.widget_status_empty);
    }

    /**
     * A caller can pick the icon while keeping the generic empty text.
     */
    default void showEmpty(@DrawableRes int drawableId) {
        showLayout(drawableId, R.string.widget_status_empty, null);
    }

    default void showAddressEmpty() {
        showLayout(R.drawable.widget_status_empty, R.string.widget_status_address_empty, null);
    }

    /**
     * The listener, when not null, handles a retry tap on the hint.
     */
    default void showCouponEmpty(StatusLayout.OnRetryListener listener) {
        showLayout(R.drawable.widget_status_empty, R.string.widget_status_coupon_empty, listener);
    }

    default void showOrderEmpty(StatusLayout.OnRetryListener listener) {
        showLayout(R.drawable.widget_status_empty, R.string.widget_status_order_empty, listener);
    }

    /**
     * The error state is the only one here with its own error icon; the listener decides what a
     * retry does.
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        showLayout(R.drawable.widget_status_error, R.string.widget_status_error, listener);
    }

    /**
     * Colours the hint layer that is showing, e.g. grey behind an empty list.
     */
    default void setBackGroundColor(int color) {
        // This acts only when a layout exists, like the other defaults.
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.setHintBackgroundColor(color);
        }
    }

    /**
     * The layer is shown first, then its icon, hint and retry listener are set. The listener is
     * passed on as given, including null.
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setIcon(drawableId);
        layout.setHint(stringId);
        layout.setOnRetryListener(listener);
    }
}
