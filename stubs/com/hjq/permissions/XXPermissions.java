/* Stand-in for XXPermissions (not served here): checks runtime permissions with
 * ContextCompat.checkSelfPermission and asks for the missing ones through the activity's result
 * registry, then reports the grants to the callback. */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final ComponentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(ComponentActivity activity) {
        mActivity = activity;
    }

    /**
     * This stub needs a ComponentActivity because it asks through the activity's result registry,
     * unlike XXPermissions, whose with() also accepts a plain Context.
     */
    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(mActivity, mPermissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(mActivity.getActivityResultRegistry().register("XXPermissions#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get().unregister();
                    report(result, callback);
                }));
        launcher.get().launch(mPermissions.toArray(new String[0]));
    }

    private void report(Map<String, Boolean> result, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (Boolean.TRUE.equals(result.get(permission)) || isGranted(mActivity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
