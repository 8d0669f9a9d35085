/* Stand-in for XXPermissions' OnPermissionCallback (not served here): told which permissions were
 * granted (all: every one asked for) and which were denied (never: denied with "don't ask again"). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
