package mall.orange.ui.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 防重复点击
 */
public class RxViewUtil {

    /**
     * 点击间隔
     */
    private static final long WINDOW_MILLIS = 1000;

    /**
     * Sets the view's click listener: the first click of each second reaches the consumer on the
     * main thread, further clicks within that second are dropped.
     */
    public static void timeClicks(View view, Consumer<Object> consumer) {
        Observable.create(emitter -> {
                    view.setOnClickListener(v -> emitter.onNext(v));
                    emitter.setCancellable(() -> view.setOnClickListener(null));
                })
                .throttleFirst(WINDOW_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }
}
