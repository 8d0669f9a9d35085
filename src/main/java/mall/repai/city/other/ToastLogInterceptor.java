/*
 * Logs the text of each toast under the tag ToastUtils; "%s" keeps the text from being read as a
 * format string.
 */
package mall.repai.city.other;

import com.hjq.toast.IToastInterceptor;

import timber.log.Timber;

/**
 * desc   : Toast 拦截器：每条 Toast 的文字也写进日志，Toast 照常显示
 */
public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        Timber.tag("ToastUtils").i("%s", text);
        return false;
    }
}
