/*
 * Shows the personal settings screen, with rows that route to other pages, a cache row that clears
 * caches after a confirmation, a logout row, and a switch for the voice message setting. initView
 * binds the views and listeners and asks the server for the saved voice status; initData then
 * fills in the version text and the cache size and asks for the status again. The switch is kept
 * in step with the server: getMesaageSetting copies the saved status into it, and onMesaageSetting
 * posts the user's flips. The mIgnoreVoiceChange flag is shared by these paths so that switch
 * changes made by code are not posted back.
 */
package mall.orange.mine.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.tencent.mmkv.MMKV;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.MessageSettingApi;
import mall.orange.mine.api.MessageSettingGetApi;
import mall.orange.ui.aop.Permissions;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.api.ProtocolApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.CacheDataManager;
import mall.orange.ui.manager.ThreadPoolManager;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.AppUtils;
import mall.orange.ui.util.NotificationUtils;

/**
 * 个人设置
 */
public class PersonSettingDelegate extends AppActivity {

    private TitleBar mMineSetTitle;
    private View mMineSetLine;
    private ConstraintLayout mMineSetPhone;
    private IconTextView mMineSetPhoneRight;
    private View mSplitPhone;
    private ConstraintLayout mMineSetLogoff;
    private IconTextView mMineSetLogoffRight;
    private View mSplitLogoff;
    private ConstraintLayout mMineSetXyCly;
    private IconTextView mMineSetXyRight;
    private View mSplitXy;
    private ConstraintLayout mMineSetClearCly;
    private AppCompatTextView mMineSetLj;
    private View mSplitCly;
    private ConstraintLayout mMineSetVersionCly;
    private AppCompatTextView mMineSetVersionText;
    private IconTextView mMineSetVersionRight;
    private View mSplitVersion;
    private View mMineSetLine3;
    private ConstraintLayout mLayoutExit;
    /**
     * These point at the same views as mMineSetVersionText and mMineSetLj, and are the ones whose
     * text is set.
     */
    private AppCompatTextView versionTv, ljTv;

    private Switch mSwitchVoice;
    /**
     * Set to true only around setChecked calls made by code, so the switch listener returns before
     * posting; it must be reset to false right after, or later user flips would be dropped.
     */
    private boolean mIgnoreVoiceChange;
    private ConstraintLayout mLayoutMessageSetting;
    private ConstraintLayout mLayoutVoice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting_layout;
    }

    @Override
    protected void initView() {
        versionTv = findViewById(R.id.mine_set_version_text);
        ljTv = findViewById(R.id.mine_set_lj);
        mMineSetTitle = findViewById(R.id.mine_set_title);
        mMineSetLine = findViewById(R.id.mine_set_line);
        mMineSetPhone = findViewById(R.id.mine_set_phone);
        mMineSetPhoneRight = findViewById(R.id.mine_set_phone_right);
        mSplitPhone = findViewById(R.id.split_phone);
        mMineSetLogoff = findViewById(R.id.mine_set_logoff);
        mMineSetLogoffRight = findViewById(R.id.mine_set_logoff_right);
        mSplitLogoff = findViewById(R.id.split_logoff);
        mMineSetXyCly = findViewById(R.id.mine_set_xy_cly);
        mMineSetXyRight = findViewById(R.id.mine_set_xy_right);
        mSplitXy = findViewById(R.id.split_xy);
        mMineSetClearCly = findViewById(R.id.mine_set_clear_cly);
        mMineSetLj = findViewById(R.id.mine_set_lj);
        mSplitCly = findViewById(R.id.split_cly);
        mMineSetVersionCly = findViewById(R.id.mine_set_version_cly);
        mMineSetVersionText = findViewById(R.id.mine_set_version_text);
        mMineSetVersionRight = findViewById(R.id.mine_set_version_right);
        mSplitVersion = findViewById(R.id.split_version);
        mMineSetLine3 = findViewById(R.id.mine_set_line_3);
        mLayoutExit = findViewById(R.id.layout_exit);

        mLayoutMessageSetting = findViewById(R.id.layout_message_setting);
        mLayoutVoice = findViewById(R.id.layout_voice);
        mSwitchVoice = (Switch) findViewById(R.id.switch_voice);
        initListener();

        mSwitchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on is refused while system notifications are off for the app:
                // the switch is put back to off and no request is sent for the on state.
                if (b) {
                    if (!NotificationUtils.isNotificationsEnabled(getContext())) {
                        mSwitchVoice.setChecked(false);
                        return;
                    }
                }
                // Changes made by the server read or by a failed-post revert arrive here with the
                // flag set and stop before any request.
                if (mIgnoreVoiceChange) {
                    return;
                }
                onMesaageSetting(b);
            }
        });
        // The listener is already attached here, but a server status applied to the switch is
        // not posted back.
        getMesaageSetting();
    }

    private void initListener() {
        // The rows are wired by looking up their ids again rather than through the fields above;
        // both give the same views.
        findViewById(R.id.mine_set_xy_cly).setOnClickListener(view -> ARouter.getInstance().build("/mine/protocol/list").navigation());
        findViewById(R.id.mine_set_clear_cly).setOnClickListener(view -> onCacheClick());

        findViewById(R.id.mine_set_version_cly).setOnClickListener(view -> ARouter.getInstance().build("/mine/account/abort").navigation());
        // Exit logs out at once, with no confirmation dialog.
        findViewById(R.id.layout_exit).setOnClickListener(view -> AccountManager.logout());

        findViewById(R.id.mine_set_phone).setOnClickListener(view -> ARouter.getInstance().build("/mine/login/change_phone").navigation());
        // The logoff row does not navigate directly: getProtocol first fetches a protocol and
        // picks the next page from the reply.
        findViewById(R.id.mine_set_logoff).setOnClickListener(view -> getProtocol());
        findViewById(R.id.layout_message_setting).setOnClickListener(view -> {
            // Opens the system notification settings, which the voice switch depends on before it
            // can be turned on.
            NotificationUtils.showNotificationsSetting(PersonSettingDelegate.this);
        });
    }

    @Override
    protected void initData() {
        // For example, a version name of 1.2.0 is shown as 当前版本 V1.2.0.
        versionTv.setText("当前版本 V" + AppUtils.getAppVersionName());
        // The size text comes from CacheDataManager and is refreshed again by deleteFiles after a
        // clear.
        ljTv.setText(CacheDataManager.getTotalCacheSize(getActivity()));
        getMesaageSetting();
    }

    private void getProtocol() {
        // MMKV's decodeInt gives 0 when user_id is absent, so an unset id is still sent, as "0".
        int uid = MMKV.defaultMMKV().decodeInt("user_id");
        // Bound to the application lifecycle rather than this activity, so the request is not tied
        // to this screen's lifecycle.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ProtocolApi().setPosition("logout_page").setUid(String.valueOf(uid)))
                .request(new HttpCallback<HttpData<ProtocolApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            List<ProtocolApi.Bean.ProtocolBean> items = result.getData().getItems();
                            // Only the first item is used: with one or more items its content and
                            // name go to /mine/logout_1 with the toolbar shown, while an empty
                            // list goes to /mine/logout_2.
                            if (items.size() > 0) {
                                ProtocolApi.Bean.ProtocolBean itemsBean = items.get(0);
                                String protocol_content = itemsBean.getProtocol_content();
                                ARouter.getInstance().build("/mine/logout_1")
                                        .withString("data", protocol_content)
                                        .withString("title", itemsBean.getProtocol_name())
                                        .withBoolean("toolbar", true).navigation();
                            } else {
                                ARouter.getInstance().build("/mine/logout_2").navigation();
                            }

                        } else {
                            // A reply with a failure status only shows the server message and does
                            // not navigate.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network or parse failure still lets the user go on, to the page that
                        // needs no protocol.
                        ARouter.getInstance().build("/mine/logout_2").navigation();
                    }
                });
    }


    public void onCacheClick() {
        // Only the positive button starts deleteFiles; cancel just dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.ec_string_setting_delete_info)
                .setPositiveButton(R.string.ec_string_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFiles();
                    }
                })
                .setNegativeButton(R.string.ec_string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void deleteFiles() {
        // Glide's memory cache is cleared here on the main thread, where the dialog click runs,
        // because Glide requires clearMemory on the main thread and clearDiskCache off it.
        GlideApp.get(getActivity()).clearMemory();
        // File deletion and disk clearing run on a pool thread; the new size is then posted back
        // so the text view is only touched on the UI thread.
        ThreadPoolManager.getInstance().execute(() -> {
            CacheDataManager.clearAllCache(this);
            GlideApp.get(getActivity()).clearDiskCache();
            post(() -> this.ljTv.setText(CacheDataManager.getTotalCacheSize(getActivity())));
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置语音状态
     */
    private void onMesaageSetting(boolean toggle) {
        // The server takes 1 for on and 2 for off, so toggle true posts status 1 and false posts
        // status 2.
        EasyHttp.post(this).api(new MessageSettingApi().setType("voice_status").setStatus(toggle ? 1 : 2))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        // Success only shows a toast, since the switch already holds the new
                        // state.
                        if (result.isRequestSucceed()) {
                            ToastUtils.show("设置成功");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The switch is flipped back with the flag raised so the listener does not
                        // post the reverted value; for example, a failed post of on (1) returns
                        // the switch to off without a second request.
                        mIgnoreVoiceChange = true;
                        mSwitchVoice.setChecked(!toggle);
                        mIgnoreVoiceChange = false;
                    }
                });
    }

    private void getMesaageSetting() {
        EasyHttp.get(this).api(new MessageSettingGetApi())
                .request(new HttpCallback<HttpData<MessageSettingGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MessageSettingGetApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            MessageSettingGetApi.Bean data = result.getData();
                            // Only 1 means on; 2 or any other value leaves the switch off.
                            int status = data.getVoice_status();
                            mIgnoreVoiceChange = true;
                            mSwitchVoice.setChecked(status == 1);
                            mIgnoreVoiceChange = false;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

}
