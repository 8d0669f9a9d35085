package mall.orange.ui.util;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

/**
 * 通知渠道与通知权限
 */
public class NotificationUtils {

    private final NotificationManager mManager;

    public NotificationUtils(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates (or renames) the channel group and returns its id for createChannel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public String createChannelGroup(String groupId, String groupName) {
        mManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
        return groupId;
    }

    /**
     * Creates the channel in the group. importance is a NotificationManager importance; 0 (or any
     * value outside 1..5) gives the default importance, since a channel of importance none would
     * never show its notifications.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public void createChannel(String groupId, String channelId, String channelName, int importance) {
        if (importance < NotificationManager.IMPORTANCE_MIN || importance > NotificationManager.IMPORTANCE_MAX) {
            importance = NotificationManager.IMPORTANCE_DEFAULT;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setGroup(groupId);
        mManager.createNotificationChannel(channel);
    }

    /**
     * 是否允许通知
     */
    public static boolean isNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page of this app's notification settings.
     */
    public static void showNotificationsSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
