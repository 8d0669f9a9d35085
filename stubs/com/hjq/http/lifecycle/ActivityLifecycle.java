/* Stand-in for EasyHttp's ActivityLifecycle (not served here): the lifecycle of any Activity, ending when it is destroyed. */
package com.hjq.http.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Only destruction changes the state here; the start, resume, pause and stop callbacks are
 * ignored, whereas the library's class follows each event of the activity.
 */
public final class ActivityLifecycle implements LifecycleOwner, Application.ActivityLifecycleCallbacks {

    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private final Activity mActivity;

    public ActivityLifecycle(Activity activity) {
        mActivity = activity;
        mLifecycle.setCurrentState(activity.isDestroyed() ? Lifecycle.State.DESTROYED
                : activity.isFinishing() ? Lifecycle.State.CREATED : Lifecycle.State.STARTED);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == mActivity) {
            mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
}
