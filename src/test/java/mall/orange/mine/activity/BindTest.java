/*
 * Tests the bind-phone and bind-WeChat screens. Binding opens the route with the extras a WeChat
 * login passes for the WeChat-only user 6. It then types a new phone and the type-2 code the
 * server recorded, and checks the server's record, the login kept in MMKV and the posted events. A
 * phone that already belongs to another account is refused before any code is stored. The WeChat
 * screen's button leaves no token and posts no event.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import server.Server;

public class BindTest extends MineTestBase {

    @Test
    public void bindPhoneScreenBindsThePhoneOfAWeChatAccountAndLogsIn() {
        // What a WeChat login answers for the seeded WeChat-only user 6, as the login screens pass it on
        JsonObject user = Server.byId(server.seed("mine").getAsJsonArray("users"), 6);
        // server.login issues a real token for user 6, which the screen sends with its bind
        // request.
        ARouter.getInstance().build("/mine/login/bind_phone")
                .withString("uid", "6")
                .withInt("isPwd", 0)
                .withString("token", server.login(user))
                .navigation();
        BindPhoneActivity activity = startedActivity(BindPhoneActivity.class);
        // The route's uid extra is injected into the activity's field.
        assertEquals("6", activity.uid);

        type(activity, R.id.edt_phone, "13900000006");
        activity.findViewById(R.id.tv_send).performClick();
        type(activity, R.id.edt_code, smsCode(2, "13900000006"));
        activity.findViewById(R.id.ll_phone).performClick();

        waitUntil(activity::isFinishing);
        assertEquals("13900000006", Server.s(user, "phone"));
        // After binding, the app keeps user 6 as the logged-in user together with a new
        // 32-character token.
        assertEquals(6, MMKV.defaultMMKV().decodeInt("user_id"));
        assertEquals(32, MMKV.defaultMMKV().decodeString("access_token").length());
        assertTrue(posted("login_close_wx"));
        assertTrue(posted("login_success"));
    }

    @Test
    public void aPhoneOfAnotherAccountCannotBeBound() {
        // Only uid and token are passed here, because the test stops at the code request.
        ARouter.getInstance().build("/mine/login/bind_phone").withString("uid", "6").withString("token", "t").navigation();
        BindPhoneActivity activity = startedActivity(BindPhoneActivity.class);
        type(activity, R.id.edt_phone, "13800000001");
        activity.findViewById(R.id.tv_send).performClick();

        waitUntil(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps codes under the key "type:phone"; none exists for this phone, so no
        // code was sent.
        assertNull(server.seed("mine").getAsJsonObject("sms").get("2:13800000001"));
    }

    @Test
    public void bindWxScreenAsksWeChatWhichAnswersNothingHere() {
        ARouter.getInstance().build("/mine/login/bind_wx").withString("phone", "13800000003").navigation();
        BindWxActivity activity = startedActivity(BindWxActivity.class);
        assertEquals("13800000003", activity.phone);

        // Tapping the WeChat button gets no answer in this test, so no token is stored and no
        // event is posted.
        activity.findViewById(R.id.ll_wx).performClick();

        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
        assertTrue(events.isEmpty());
    }
}
