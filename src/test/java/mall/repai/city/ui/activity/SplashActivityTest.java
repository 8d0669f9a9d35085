/*
 * Drives SplashActivity under Robolectric through its first-run privacy consent and its
 * later-start countdown. Each test checks what lands in the default MMKV store, which dialogs
 * show, and which activity starts next. Each test builds the activity with start(), takes the
 * dialog it opened from ShadowDialog.getLatestDialog, and presses buttons by view id through
 * click(). Asynchronous steps are awaited with waitUntil, and the init test compares the stored
 * values and the configured host against server.url().
 */
package mall.repai.city.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import mall.repai.city.AppTestBase;
import mall.repai.city.R;
import mall.repai.city.http.model.RequestServer;

public class SplashActivityTest extends AppTestBase {

    private SplashActivity start() {
        // setup() runs the activity through create, start and resume, so the privacy dialog or the
        // countdown has already begun when the activity is returned.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    /** /main/home was opened: the app asked to start HomeActivity. */
    private static void assertHomeOpened() {
        // getNextStartedActivity takes the oldest start intent Robolectric recorded. If nothing
        // was started it returns null, and the next line then fails with a NullPointerException
        // rather than an assertion message.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // performClick returns true only when a click listener is attached, so a button with no
        // handler fails the test here.
        assertTrue(view.performClick());
    }

    @Test
    public void firstStartAsksForPrivacyConsentThenOpensHome() {
        SplashActivity activity = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        click(privacy, R.id.tv_privacy_agree);

        // Agreeing must persist true under "agree_privacy"; the later-start test writes the same
        // key to skip the dialog.
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_privacy"));
        assertFalse(privacy.isShowing());
        assertTrue(activity.isFinishing());
        assertHomeOpened();
    }

    @Test
    public void disagreeShowsTheNoticeWhoseViewButtonReturnsToThePrivacyDialog() {
        start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        click(privacy, R.id.tv_privacy_disagree);
        // The notice is a second dialog, so getLatestDialog now returns it instead of the privacy
        // dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您需要同意本隐私政策才能继续使用热拍", ((TextView) notice.findViewById(R.id.tv_ui_title)).getText().toString());

        click(notice, R.id.tv_ui_confirm);

        assertFalse(notice.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(MMKV.defaultMMKV().decodeBool("agree_privacy"));
    }

    @Test
    public void stillDisagreeEndsTheApp() {
        SplashActivity activity = start();
        click(ShadowDialog.getLatestDialog(), R.id.tv_privacy_disagree);
        Dialog notice = ShadowDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        // The replacement manager allows every permission so the test keeps running, but turns
        // System.exit into a SecurityException carrying the status, which the catch then requires
        // to be 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(notice, R.id.tv_ui_cancel);
            // Reached only when the cancel click returns without calling System.exit.
            throw new AssertionError("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring in finally keeps the exit trap from reaching later tests, even when an
            // assertion above fails.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartCountsDownTheServersTimeThenOpensHome() {
        MMKV.defaultMMKV().encode("agree_privacy", true);
        SplashActivity activity = start();
        TextView time = activity.findViewById(R.id.tv_splash_time);

        // The countdown text becomes visible only after asynchronous work, so the test polls
        // instead of asserting right after setup.
        waitUntil(() -> time.getVisibility() == View.VISIBLE);
        assertEquals("跳过 3", time.getText().toString());
        // No showing dialog may hold the agree button, so consent is not asked again once it is
        // stored.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_privacy_agree) != null));

        waitUntil(activity::isFinishing);
        assertEquals("跳过 0", time.getText().toString());
        assertHomeOpened();
    }

    @Test
    public void initAnswerIsStoredAndItsApiDomainBecomesTheServer() {
        start();
        // A non-null "h5_domain" is taken as the sign that the init answer has been stored; the
        // other keys are read only after it appears.
        waitUntil(() -> MMKV.defaultMMKV().decodeString("h5_domain") != null);

        MMKV kv = MMKV.defaultMMKV();
        assertEquals("stand-in-app", kv.decodeString("appId"));
        assertEquals("stand-in-secret", kv.decodeString("appSecret"));
        assertEquals(3, kv.decodeInt("banner_auto_play"));
        assertEquals(server.url() + "chat", kv.decodeString("address_str"));
        assertTrue(kv.decodeBool("show_store"));
        assertEquals("h5", kv.decodeString("share_type"));
        // Once the answer's api domain is applied, the configured server is no longer a
        // RequestServer and its host equals server.url().
        assertFalse(EasyConfig.getInstance().getServer() instanceof RequestServer);
        assertEquals(server.url(), EasyConfig.getInstance().getServer().getHost());
    }
}
