/*
 * Puts itself in front of the JVM default uncaught-exception handler so that every crash is first
 * logged through Timber, then passed on unchanged to the handler that was installed before.
 */
package mall.repai.city.other;

import android.app.Application;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * desc   : Crash 处理类：记下未捕获的异常，再交给原来的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mNextHandler;

    /**
     * 注册 Crash 监听，重复注册只生效一次
     */
    public static void register(Application application) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when a CrashHandler is already installed keeps a second register call from
        // chaining one behind another and logging each crash twice.
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
    }

    private CrashHandler(Thread.UncaughtExceptionHandler nextHandler) {
        mNextHandler = nextHandler;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        Timber.e(throwable, "未捕获的异常，线程 %s", thread.getName());
        // With no earlier handler, the crash is only logged here.
        if (mNextHandler != null) {
            mNextHandler.uncaughtException(thread, throwable);
        }
    }
}
