package mall.orange.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mall.repai.city.AppTestBase;

/**
 * Helpers of the mine screens' tests: log a seeded user in, and follow the app's own navigation.
 */
public abstract class MineTestBase extends AppTestBase {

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

    /** The view of a list's row, laying the list out first (a screen of 1080 x 1920). */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
