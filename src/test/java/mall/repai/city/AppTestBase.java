package mall.repai.city;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mall.orange.ui.aop.SingleClickAspect;
import okhttp3.Dispatcher;
import server.Server;

/**
 * Base of the app's tests. Extend it and start screens as usual (e.g. Robolectric.buildActivity(..).setup()).
 * <ul>
 * <li>The backend stand-in runs in-process on a free port for the whole test class ({@link #server}); the
 * system property app.host_url points the app at it.</li>
 * <li>Robolectric makes a fresh AppApplication from the manifest for each test; its onCreate inits ARouter.
 * ARouter keeps static state across tests, so it is put in debug mode (lost routes then show a toast) and
 * inited before each test, and destroyed after it.</li>
 * <li>{@link #waitUntil} runs the main looper until no answer from the server is on the way, then asks.</li>
 * <li>Nothing of a test reaches the next one: every activity that it created is destroyed and every window
 * closed after it (a screen left open would still hear EventBus and draw frames), its answers on the way are
 * waited for, and the static state that outlives the app (EventBus, the click guards, the last toast, Glide) is
 * cleared.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Server server;

    /** The activities created and not destroyed, with how far they are on (1 created, 2 started, 3 resumed). */
    private final Map<Activity, Integer> mActivities = new LinkedHashMap<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = Server.start(0);
        System.setProperty("app.host_url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.host_url");
        server.stop();
    }

    @Before
    public void initRouter() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Tracker());
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void destroyRouter() throws Exception {
        List<Activity> open = new ArrayList<>(mActivities.keySet());
        Collections.reverse(open);
        for (Activity activity : open) {
            close(activity);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
        // Answers still on the way belong to this test: let them reach its looper, which is reset after it.
        Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        long end = System.currentTimeMillis() + 5_000;
        while (inFlight(dispatcher) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        ARouter.getInstance().destroy();
        com.bumptech.glide.Glide.tearDown();
        set(EventBus.class, "defaultInstance", null, null);
        set(com.hjq.toast.ToastUtils.class, "sToast", null, null);
        // The next test's clock starts anew, so a last click kept from this one would look recent to it.
        set(SingleClickAspect.class, "mLastTag", SingleClickAspect.aspectOf(), null);
        set(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", null, Long.MIN_VALUE / 2);
    }

    /** Pauses, stops and destroys the activity as far as it is on, as Robolectric's ActivityController does. */
    private void close(Activity activity) throws ReflectiveOperationException {
        Integer stage = mActivities.get(activity);
        if (stage == null) {
            return;
        }
        android.app.Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        if (stage >= 3) {
            instrumentation.callActivityOnPause(activity);
        }
        if (stage >= 2) {
            java.lang.reflect.Method stop = Activity.class.getDeclaredMethod("performStop", boolean.class, String.class);
            stop.setAccessible(true);
            stop.invoke(activity, true, "stop()");
        }
        instrumentation.callActivityOnDestroy(activity);
    }

    private static boolean inFlight(Dispatcher dispatcher) {
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    private static void set(Class<?> type, String name, Object owner, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Taps the first view under root whose text contains this text (or its nearest parent that takes taps). */
    protected static void tapText(View root, String text) {
        View view = views(root, TextView.class).stream()
                .filter(v -> v.getText().toString().contains(text)).findFirst().orElse(null);
        assertNotNull("no view with " + text, view);
        while (!view.hasOnClickListeners() && view != root) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Every view of this type under root, root included, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /**
     * Runs the main looper until the condition holds (HTTP answers arrive on other threads); fails after 30 s (a slow machine).
     * The condition is asked only when no answer is on the way any more and those that came are handled, so that
     * a state that holds before the awaited answer arrives is not taken for it.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        while (true) {
            do {
                while (inFlight(dispatcher) && System.currentTimeMillis() < end) {
                    sleep(5);
                }
                shadowOf(Looper.getMainLooper()).idle();
            } while (inFlight(dispatcher) && System.currentTimeMillis() < end);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            sleep(20);
        }
    }

    /** Runs the main looper, its clock going on (for animations), until the condition holds. */
    protected static void settleUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the lifecycle of the activities of this test's app. */
    private final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            mActivities.put(activity, 1);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            mActivities.put(activity, 2);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            mActivities.put(activity, 3);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            mActivities.put(activity, 2);
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            mActivities.put(activity, 1);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            mActivities.remove(activity);
        }
    }
}
