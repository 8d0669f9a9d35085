/*
 * Tests the settings screen and the screens it leads to: the voice push switch kept in step with
 * the server's voice_status, the notification gate on that switch, cache size and clearing,
 * logout, the agreements list, and the version texts. voiceStatus reads the user record from the
 * server's "mine" seed, so the assertions see what the screen actually sent. settings() starts the
 * screen through ARouter, so the route mapping is covered too.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import server.Server;

public class SettingTest extends MineTestBase {

    private static PersonSettingDelegate settings() {
        ARouter.getInstance().build("/mine/setting").navigation();
        return startedActivity(PersonSettingDelegate.class);
    }

    /**
     * Looks up the user with this id in the seeded users array and reads its voice_status with the
     * Server helpers.
     */
    private static int voiceStatus(int id) {
        return Server.i(Server.byId(server.seed("mine").getAsJsonArray("users"), id), "voice_status");
    }

    @Test
    public void voicePushIsSwitchedOnTheServer() {
        login("13800000003");
        PersonSettingDelegate activity = settings();
        Switch voice = activity.findViewById(R.id.switch_voice);
        // The switch starts checked for this user; the wait covers the initial load.
        waitUntil(voice::isChecked);

        // Switching off must store 2 and switching on must store 1; the toast wait confirms that
        // the first request finished.
        voice.setChecked(false);
        waitUntil(() -> voiceStatus(3) == 2);
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        voice.setChecked(true);
        waitUntil(() -> voiceStatus(3) == 1);
    }

    @Test
    public void voicePushNeedsNotificationsEnabled() {
        login("13800000002");
        PersonSettingDelegate activity = settings();
        Switch voice = activity.findViewById(R.id.switch_voice);
        waitUntil(voice::isChecked);
        voice.setChecked(false);
        waitUntil(() -> voiceStatus(2) == 2);
        // Notifications are disabled through the Robolectric shadow. Turning the switch on is then
        // refused at once: it stays unchecked and the server keeps 2, checked without any wait.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        voice.setChecked(true);

        assertFalse(voice.isChecked());
        assertEquals(2, voiceStatus(2));
    }

    @Test
    public void cacheIsClearedAfterAsking() throws IOException {
        login("13800000003");
        // A 4096-byte file in the cache directory makes the size label read "4KB" as soon as the
        // screen opens.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        Files.write(cached.toPath(), new byte[4096]);
        PersonSettingDelegate activity = settings();
        TextView size = activity.findViewById(R.id.mine_set_lj);
        assertEquals("4KB", size.getText().toString());

        activity.findViewById(R.id.mine_set_clear_cly).performClick();
        // The click opens an AlertDialog with the delete prompt. Clearing happens only through the
        // positive button, after which the label reads "0K" and the file is gone.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ec_string_setting_delete_info), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> "0K".equals(size.getText().toString()));
        assertFalse(cached.exists());
    }

    @Test
    public void exitClearsTheSession() {
        login("13800000003");
        PersonSettingDelegate activity = settings();

        activity.findViewById(R.id.layout_exit).performClick();

        // Logout must remove the token, user id and phone from MMKV and post "login_out", all
        // synchronously with the click.
        MMKV kv = MMKV.defaultMMKV();
        assertNull(kv.decodeString("access_token"));
        assertFalse(kv.containsKey("user_id"));
        assertNull(kv.decodeString("user_phone"));
        assertTrue(posted("login_out"));
    }

    @Test
    public void theAgreementsAreListedAndOneOpensItsText() {
        // No login is needed; the agreements screen is opened from the settings row.
        settings().findViewById(R.id.mine_set_xy_cly).performClick();
        ProtocolListActivity activity = startedActivity(ProtocolListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for one row per protocol in the "ui" seed. Row 1 is the privacy policy, and
        // tapping it opens the web view route with the title and its text as "data".
        waitUntil(() -> list.getAdapter().getItemCount() == server.seed("ui").getAsJsonArray("protocols").size());
        assertEquals("隐私政策", ((TextView) row(list, 1)).getText().toString());

        row(list, 1).performClick();
        assertEquals("隐私政策", route("/common/webview/webview").getExtras().getString("title"));
        assertTrue(route("/common/webview/webview").getExtras().getString("data").contains("我们只在提供服务所需的范围内使用您的信息"));
    }

    @Test
    public void versionIsShownInTheSettingsAndOnTheAboutScreen() {
        // The settings row prefixes the version with "V", while the about screen uses a full-width
        // colon and no prefix.
        PersonSettingDelegate activity = settings();
        assertEquals("当前版本 V1.0.4", ((TextView) activity.findViewById(R.id.mine_set_version_text)).getText().toString());

        activity.findViewById(R.id.mine_set_version_cly).performClick();
        AboutActivity about = startedActivity(AboutActivity.class);
        assertEquals("当前版本： 1.0.4", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
