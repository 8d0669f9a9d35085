/* Stand-in for Toaster's ToastUtils (not served here): shows short texts with android.widget.Toast on the main thread. */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static Toast sToast;

    private ToastUtils() {}

    public static void init(Application application) {
        init(application, null);
    }

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        sStyle = style;
    }

    /** In debug mode a call made before init fails loudly instead of being ignored. */
    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        if (checkInit()) {
            // A resource id that doesn't exist makes getText throw here, unlike Toaster, which
            // shows the number itself instead.
            show(sApplication.getText(id));
        }
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (!checkInit() || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        if (sInterceptor != null && sInterceptor.intercept(text)) {
            return;
        }
        // A new toast replaces the one still showing.
        if (sToast != null) {
            sToast.cancel();
        }
        // Every toast is short in this stub, unlike Toaster, which shows texts longer than 20
        // characters with the long duration.
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        if (sStyle != null) {
            View view = sStyle.createView(sApplication);
            View message = view instanceof TextView ? view : view.findViewById(android.R.id.message);
            if (message instanceof TextView) {
                ((TextView) message).setText(text);
            }
            toast.setView(view);
            toast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        }
        sToast = toast;
        toast.show();
    }

    private static boolean checkInit() {
        if (sApplication == null && sDebugMode) {
            throw new IllegalStateException("ToastUtils.init() has not been called");
        }
        return sApplication != null;
    }
}
