/*
 * Robolectric tests that drive the login gate, the SMS-code screen and the password screen by
 * their views against the test server, then check what login left behind. Each test routes with
 * ARouter, takes the started activity, waits for the protocol row and sets its checkbox, types
 * into the fields and clicks. A successful login is judged by the activity finishing, a
 * 32-character token kept in MMKV and sent as a Bearer Authorization header, the stored user id
 * and type, and the posted events. A refused login is judged by its toast, the screen staying open
 * and no stored token.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import mall.orange.ui.widget.ProtocolView;
import mall.orange.ui.widget.VerifyCodeTextView;

public class LoginTest extends MineTestBase {

    /** The login gate's screen, with its protocol row loaded (and checked when asked). */
    private static LoginWxActivity loginScreen(boolean agree) {
        // Routing comes first so that a LoginWxActivity has been launched for startedActivity to
        // return.
        ARouter.getInstance().build("/mine/login/wx").navigation();
        LoginWxActivity activity = startedActivity(LoginWxActivity.class);
        agree(activity, agree);
        return activity;
    }

    /** Waits for the screen's protocol row (the server's login_page protocols) and checks it or not. */
    private static void agree(Activity activity, boolean agree) {
        ProtocolView protocol = activity.findViewById(R.id.protocol);
        // The checkbox is looked up only after the row reports it is shown, so it is set on a
        // loaded row.
        waitUntil(protocol::isShow);
        ((CheckBox) protocol.findViewById(R.id.checkbox)).setChecked(agree);
    }

    /**
     * Reads the login state from the default MMKV and EasyConfig; for example, 13800000001 is
     * expected to log in as user 1 of type 1.
     */
    private static void assertLoggedIn(int id, int type) {
        MMKV kv = MMKV.defaultMMKV();
        String token = kv.decodeString("access_token");
        // A missing token fails here with a NullPointerException on length(), not with an
        // assertion.
        assertEquals(32, token.length());
        // The header is read from EasyConfig's global headers, so a login must update them as well
        // as MMKV.
        assertEquals("Bearer " + token, EasyConfig.getInstance().getHeaders().get("Authorization"));
        assertEquals(id, kv.decodeInt("user_id"));
        assertEquals(type, kv.decodeInt("user_type"));
    }

    @Test
    public void loginScreenLogsInWithPhoneAndSmsCode() {
        LoginWxActivity activity = loginScreen(true);
        type(activity, R.id.edt_phone, "13800000001");
        // The code has to be sent before smsCode can read the code issued for this number.
        activity.findViewById(R.id.tv_send).performClick();
        type(activity, R.id.edt_code, smsCode(1, "13800000001"));
        activity.findViewById(R.id.ll_phone).performClick();

        // Login answers asynchronously; the screen finishing marks the end, and the stored state
        // is only checked after that.
        waitUntil(activity::isFinishing);
        assertLoggedIn(1, 1);
        assertTrue(posted("login_success"));
    }

    @Test
    public void codeScreenLogsInWithPhoneAndSmsCode() {
        // Same flow on the code screen, which also checks Send is enabled for a valid number and
        // the login button is selected once both fields are filled.
        ARouter.getInstance().build("/mine/login/phone").navigation();
        LoginPhoneActivity activity = startedActivity(LoginPhoneActivity.class);
        agree(activity, true);
        VerifyCodeTextView send = activity.findViewById(R.id.tv_send);
        type(activity, R.id.edt_phone, "13800000002");
        assertTrue(send.isEnabled());
        send.performClick();
        type(activity, R.id.edt_code, smsCode(1, "13800000002"));
        assertTrue(activity.findViewById(R.id.ll_phone).isSelected());
        activity.findViewById(R.id.ll_phone).performClick();

        waitUntil(activity::isFinishing);
        // 13800000002 is expected to log in as user 2 of type 2.
        assertLoggedIn(2, 2);
        assertTrue(posted("login_success"));
    }

    @Test
    public void passwordScreenLogsInWithPhoneAndPassword() {
        ARouter.getInstance().build("/login/phone_password").navigation();
        LoginPasswordActivity activity = startedActivity(LoginPasswordActivity.class);
        agree(activity, true);
        type(activity, R.id.edt_phone, "13800000001");
        type(activity, R.id.edt_password, "123456");
        activity.findViewById(R.id.ll_phone).performClick();

        waitUntil(activity::isFinishing);
        assertLoggedIn(1, 1);
        // The password screen posts login_close_wx as well as login_success.
        assertTrue(posted("login_close_wx"));
        assertTrue(posted("login_success"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        // A different route that still opens LoginPasswordActivity.
        ARouter.getInstance().build("/mine/login/phone_password_1").navigation();
        LoginPasswordActivity activity = startedActivity(LoginPasswordActivity.class);
        agree(activity, true);
        type(activity, R.id.edt_phone, "13800000001");
        type(activity, R.id.edt_password, "654321");
        activity.findViewById(R.id.ll_phone).performClick();

        // The refusal arrives as a toast from the server's answer, so the test waits for it before
        // checking the screen stays open with no token.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
    }

    @Test
    public void loginNeedsTheProtocolChecked() {
        LoginWxActivity activity = loginScreen(false);
        type(activity, R.id.edt_phone, "13800000001");
        type(activity, R.id.edt_code, "123456");
        // The hint toast is asserted right after each click with no wait, so the refusal happens
        // on the click itself, before any request.
        activity.findViewById(R.id.ll_phone).performClick();
        assertEquals(activity.getString(R.string.common_protocol_hint), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_wx).performClick();
        assertEquals(activity.getString(R.string.common_protocol_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginWxActivity activity = loginScreen(true);
        type(activity, R.id.edt_phone, "13800000003");
        activity.findViewById(R.id.tv_send).performClick();
        String code = smsCode(1, "13800000003");
        // Types a code that cannot match the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        type(activity, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.ll_phone).performClick();

        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
    }

    @Test
    public void invalidNumberGetsNoCode() {
        // The login gate's screen sends any number: the server refuses it
        LoginWxActivity activity = loginScreen(true);
        // Ten digits, one short of a mobile number.
        type(activity, R.id.edt_phone, "1380000000");
        activity.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // The server's sms seed, keyed as "1:<number>", holds no entry for this number, so no code
        // was issued.
        assertNull(server.seed("mine").getAsJsonObject("sms").get("1:1380000000"));

        // the code screen enables Send only for a mobile number
        ARouter.getInstance().build("/mine/login/phone").navigation();
        LoginPhoneActivity phone = startedActivity(LoginPhoneActivity.class);
        type(phone, R.id.edt_phone, "1380000000");
        assertFalse(phone.findViewById(R.id.tv_send).isEnabled());
        // Eleven digits but starting with 2, so still not taken as a mobile number.
        type(phone, R.id.edt_phone, "23800000000");
        assertFalse(phone.findViewById(R.id.tv_send).isEnabled());
    }

    @Test
    public void weChatSignInAnswersNothingHere() {
        LoginWxActivity activity = loginScreen(true);
        // With the protocol checked, the WeChat button here only shows the not-installed toast and
        // stores no token.
        activity.findViewById(R.id.ll_wx).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
    }
}
