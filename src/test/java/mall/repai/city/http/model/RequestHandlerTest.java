package mall.repai.city.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.activity.LoginWxActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.model.HttpData;
import mall.repai.city.AppTestBase;

public class RequestHandlerTest extends AppTestBase {

    /**
     * Actions of the MessageEvents received while this test is registered on EventBus.
     */
    private final List<String> mActions = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent<?> event) {
        mActions.add(event.getAction());
    }

    @Test
    public void notLoggedInFailsWithTheServersCodeAndAsksOnceToLogIn() {
        server.get("v1/test/me", req -> req.requireUser());
        List<Exception> failures = new ArrayList<>();
        OnHttpListener<HttpData<Object>> listener = new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                throw new AssertionError("succeeded");
            }

            @Override
            public void onFail(Exception e) {
                failures.add(e);
            }
        };
        // Registered before the requests so that an event posted for the first failure is not
        // missed.
        EventBus.getDefault().register(this);
        try {
            EasyHttp.get(ApplicationLifecycle.getInstance()).api(() -> "v1/test/me").request(listener);
            EasyHttp.get(ApplicationLifecycle.getInstance()).api(() -> "v1/test/me").request(listener);
            // waitUntil only checks once no call is running or queued, so both answers are in
            // before the count is read.
            waitUntil(() -> failures.size() == 2);
        } finally {
            // Unregistering in finally keeps the test from staying a subscriber if the wait fails.
            EventBus.getDefault().unregister(this);
        }

        ResultException e = (ResultException) failures.get(0);
        assertEquals(40001, e.getHttpData().getCode());
        assertEquals("请先登录", e.getMessage());
        // Two failures but one action: the test requires the login prompt to be raised once, not
        // once per request.
        assertEquals(List.of("token_invi"), mActions);
        assertFalse(MMKV.defaultMMKV().decodeBool("invalidation_login"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The login screen may be started after the failures are reported, so the test waits for
        // it separately.
        waitUntil(() -> app.peekNextStartedActivity() != null);
        assertEquals(LoginWxActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
