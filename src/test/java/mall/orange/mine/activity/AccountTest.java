/*
 * Tests two account flows end to end against the test server: changing the phone number and
 * deleting the account. Each test logs in its own seeded user and stores that user's phone in
 * MMKV, as the profile screen would. It then opens the screen by its route, sends an SMS code and
 * types the code the server recorded. Each test ends by checking the server's user record, that
 * the access token is gone from MMKV and that a login_out event was posted.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import server.Server;

public class AccountTest extends MineTestBase {

    @Test
    public void changingThePhoneVerifiesTheNewNumberThenLogsOut() {
        // User 4 is used here and user 5 in the other test, so the phone change and the deletion
        // work on different records of the server's shared users list.
        login("13800000004");
        // the "Me" tab stores the phone when it loads the profile
        MMKV.defaultMMKV().encode("user_phone", "13800000004");
        ARouter.getInstance().build("/mine/login/change_phone").navigation();
        PhoneChangeActivity activity = startedActivity(PhoneChangeActivity.class);
        // The screen masks the middle four digits of the stored phone: 13800000004 becomes
        // 138****0004.
        assertEquals("138****0004", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

        type(activity, R.id.edt_phone, "13900000004");
        activity.findViewById(R.id.tv_send).performClick();
        // The code is looked up under type 5 for the new number. smsCode waits until the server
        // has recorded it, so the send request has gone through before the code is typed.
        type(activity, R.id.edt_code, smsCode(5, "13900000004"));
        activity.findViewById(R.id.ll_phone).performClick();

        // The screen finishing marks the end of the change. Only after that is the server's user 4
        // expected to carry the new number.
        waitUntil(activity::isFinishing);
        assertEquals("13900000004", Server.s(Server.byId(server.seed("mine").getAsJsonArray("users"), 4), "phone"));
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
        assertTrue(posted("login_out"));
    }

    @Test
    public void accountIsDeletedInThreeStepsFromTheSettings() {
        login("13800000005");
        MMKV.defaultMMKV().encode("user_phone", "13800000005");
        ARouter.getInstance().build("/mine/setting").navigation();
        PersonSettingDelegate settings = startedActivity(PersonSettingDelegate.class);

        // 1: the server's logout_page protocol, with 30 s to read it before going on
        settings.findViewById(R.id.mine_set_logoff).performClick();
        // Waits until the app has navigated to step 1, since the logoff click has to load the page
        // first.
        waitUntil(() -> route("/mine/logout_1") != null);
        LoginOut1Activity notice = startedActivity(LoginOut1Activity.class);
        // After 10 of the 30 seconds, the button is still disabled and counts the 20 seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(notice.getRightButton().isEnabled());
        assertEquals("继续注销 20S", notice.getRightButton().getText().toString());
        // Ten plus 21 seconds is one past the 30-second countdown, so the button is enabled by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(notice.getRightButton().isEnabled());
        notice.getRightButton().performClick();

        // 2: the warning
        LoginOut2Activity warning = startedActivity(LoginOut2Activity.class);
        // "暂不注销" sends the user to the home tab (HomeActivity reads the tab as an int)
        warning.findViewById(R.id.tv_left).performClick();
        // The posted tab index is compared as an int, 0 being the home tab.
        assertEquals(0, postedData("home_index"));
        warning.findViewById(R.id.tv_right).performClick();

        // 3: a code to the account's phone
        LoginOut3Activity check = startedActivity(LoginOut3Activity.class);
        assertEquals("138****0005", ((TextView) check.findViewById(R.id.tv_phone)).getText().toString());
        // Tapping confirm before any code is typed only shows a toast asking for the code.
        check.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.tv_send).performClick();
        type(check, R.id.edt_code, smsCode(6, "13800000005"));
        check.findViewById(R.id.tv_right).performClick();

        waitUntil(check::isFinishing);
        // byId returns null because user 5 is no longer in the server's users list.
        assertNull(Server.byId(server.seed("mine").getAsJsonArray("users"), 5));
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
        assertTrue(posted("login_out"));
    }
}
