package mall.repai.city;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.Server;

/**
 * Base of the app's tests. Extend it and start screens as usual (e.g. Robolectric.buildActivity(..).setup()).
 * <ul>
 * <li>The backend stand-in runs in-process on a free port for the whole test class ({@link #server}); the
 * system property app.host_url points the app at it.</li>
 * <li>Robolectric makes a fresh AppApplication from the manifest for each test; its onCreate inits ARouter.
 * ARouter keeps static state across tests, so it is put in debug mode (lost routes then show a toast) and
 * inited before each test, and destroyed after it.</li>
 * <li>{@link #waitUntil} runs the main looper until an answer from the server has been handled.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Server server;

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
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void destroyRouter() throws InterruptedException {
        // Answers still on the way belong to this test: let them reach its looper, which is reset after it.
        okhttp3.Dispatcher dispatcher = com.hjq.http.EasyConfig.getInstance().getClient().dispatcher();
        long end = System.currentTimeMillis() + 5_000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        ARouter.getInstance().destroy();
    }

    /**
     * Runs the main looper until the condition holds (HTTP answers arrive on other threads); fails after 10 s.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
