package mall.orange.ui.util;

import android.text.TextUtils;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import mall.orange.ui.eventbus.MessageEvent;

/**
 * 登录状态. A login stores access_token, user_id and user_type; HomeActivity adds the profile
 * keys (user_phone, user_nickname, user_avatar) when it loads the user info.
 */
public class AccountManager {

    private static final String[] SESSION_KEYS = {"access_token", "user_id", "user_type",
            "user_phone", "user_nickname", "user_avatar"};

    /**
     * 已登录: an access token is stored
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("access_token"));
    }

    /**
     * 退出登录: drops the stored session and profile, then posts "login_out" so the pages reload
     * as a guest.
     */
    public static void logout() {
        MMKV kv = MMKV.defaultMMKV();
        for (String key : SESSION_KEYS) {
            kv.removeValueForKey(key);
        }
        // 请求头里的 token 随登录设置，退出时一起清掉
        EasyConfig.getInstance().addHeader("Authorization", "Bearer ");
        EventBus.getDefault().post(new MessageEvent<>("login_out", ""));
    }
}
