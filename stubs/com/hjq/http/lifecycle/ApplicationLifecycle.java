/* Stand-in for EasyHttp's ApplicationLifecycle (not served here): a lifecycle that is always started, for requests bound to no screen. */
package com.hjq.http.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ApplicationLifecycle implements LifecycleOwner {

    private static final ApplicationLifecycle INSTANCE = new ApplicationLifecycle();

    private final Lifecycle mLifecycle = new Lifecycle() {
        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {}

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {}

        @NonNull
        @Override
        public State getCurrentState() {
            return State.STARTED;
        }
    };

    public static ApplicationLifecycle getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
