/*
 * Static factory with a private constructor. get wraps the lifecycle owner in a new MGetRequest on
 * each call.
 */
package mall.orange.home.entity;

import androidx.lifecycle.LifecycleOwner;

/**
 * 同 EasyHttp.get，但得到可附带参数表的 {@link MGetRequest}
 */
public final class SBHttp {

    private SBHttp() {
    }

    public static MGetRequest get(LifecycleOwner lifecycleOwner) {
        return new MGetRequest(lifecycleOwner);
    }
}
