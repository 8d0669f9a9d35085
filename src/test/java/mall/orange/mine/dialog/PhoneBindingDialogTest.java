/*
 * Tests the phone-binding dialog over the WeChat login screen. It shows the dialog with user 6's
 * login result, enters a new phone and the SMS code that the server issued, and checks the server
 * record, the saved user id, the posted login event and that the login screen closes.
 */
package mall.orange.mine.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import mall.orange.mine.activity.LoginWxActivity;
import server.Server;

public class PhoneBindingDialogTest extends MineTestBase {

    @Test
    public void dialogBindsThePhoneOfAWeChatAccountAndLogsIn() {
        ARouter.getInstance().build("/mine/login/wx").navigation();
        LoginWxActivity activity = startedActivity(LoginWxActivity.class);
        // As the login screen opens it when WeChat's answer has no bound phone (user 6)
        JsonObject user = Server.byId(server.seed("mine").getAsJsonArray("users"), 6);
        // The dialog gets the user id as a string and the login response that server.login builds
        // for that user record.
        new PhoneBindingDialog.Builder(activity)
                .setPhoneBindingData("6", server.login(user))
                .setGravity(Gravity.BOTTOM)
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((TextView) dialog.findViewById(R.id.edt_phone)).setText("13900000066");
        // Sending asks for a code first; smsCode(2, phone) reads it back from the server, and
        // clicking ll_phone submits.
        dialog.findViewById(R.id.tv_send).performClick();
        ((TextView) dialog.findViewById(R.id.edt_code)).setText(smsCode(2, "13900000066"));
        dialog.findViewById(R.id.ll_phone).performClick();

        // Once the dialog closes, the server's user 6 must hold the new phone, MMKV must hold id
        // 6, and the activity must be finishing.
        waitUntil(() -> !dialog.isShowing());
        assertEquals("13900000066", Server.s(user, "phone"));
        assertEquals(6, MMKV.defaultMMKV().decodeInt("user_id"));
        assertTrue(posted("login_success"));
        assertTrue(activity.isFinishing());
    }
}
