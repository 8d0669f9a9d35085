package mall.orange.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mall.repai.city.AppTestBase;

/**
 * Helpers of the goods pages' tests: log a seeded user in, follow the app's own navigation, lay views out.
 */
public abstract class GoodsTestBase extends AppTestBase {

    /** Logs in the seeded user with this phone as the login screens leave it: the token stored and sent. */
    protected static void login(String phone) {
        String token = server.loginPhone(phone);
        MMKV.defaultMMKV().encode("access_token", token);
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token);
    }

    /** The activity intent the app started last (through ARouter or not), or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock going on (for animations), until the condition holds. */
    protected static void settleUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Lays a view out on a screen of 1080 x 1920, so that lists bind their rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
