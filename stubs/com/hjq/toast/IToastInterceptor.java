/* Stand-in for Toaster's IToastInterceptor (not served here): sees each toast text before it is shown. */
package com.hjq.toast;

public interface IToastInterceptor {

    /** True to drop the toast. */
    boolean intercept(CharSequence text);
}
