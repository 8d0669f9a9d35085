package mall.orange.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import mall.orange.ui.base.AppActivity;
import mall.repai.city.AppTestBase;

/**
 * Helpers of the goods pages' tests: log a seeded user in, follow the app's own navigation, lay views out.
 */
public abstract class GoodsTestBase extends AppTestBase {

    /**
     * Stands in for HomeActivity's tabs: shows one tab's fragment and hands it the results of the pages it
     * opened, as HomeActivity does.
     */
    public static class Host extends AppActivity {
        static Fragment tab;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Shows a tab's fragment in the host. */
    protected static Host host(Fragment tab) {
        Host.tab = tab;
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Answers the page that the host opened for a result, as that page does when it closes; returns that page's intent. */
    protected static Intent answer(Host host, Intent data) {
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(opened, Activity.RESULT_OK, data);
        return opened;
    }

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

    /** Lays a view out on a screen of 1080 x 1920, so that lists bind their rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
