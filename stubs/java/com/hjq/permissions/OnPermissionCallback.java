/*
 * Stand-in for the XXPermissions library (com.hjq.permissions, not served): the result of a
 * permission request. "all" tells whether every asked permission was granted; "never" whether
 * the system will no longer ask for the denied ones.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
