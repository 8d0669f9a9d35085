/*
 * Tracks the application and its live activities through lifecycle callbacks that init registers.
 * Creating or resuming an activity moves it to the end of a single list, and destroying it removes
 * it, so the last entry is the most recently created or resumed activity. Until init runs,
 * getApplication returns null and the list stays empty.
 */
package mall.orange.ui.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc   : Activity 管理类：记住应用和它当前打开的页面
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly at class load, so every caller shares one list.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();

    private Application mApplication;
    /** 打开中的页面，最近创建或回到前台的在最后 */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
        // Drops entries left from an earlier init before callbacks start adding new ones.
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 栈顶的 Activity，没有时为 null
     */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 关闭所有 Activity，除了给出的这些类
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        // Loops over a copy, so changes to the list while finishing cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Compares exact classes, so a subclass of a kept class is still finished; activities
            // already finishing are skipped.
            if (!keep.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list only once and moves a known one to the
        // end; remove does nothing when the activity is absent.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Resuming makes this activity the top again, even if another was created after it.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivities.remove(activity);
    }
}
