// Small working replacement for XXPermissions (not served): runs before the system is asked for
// the missing permissions; it goes on with systemRequest or reports to the callback itself.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    void launchPermissionRequest(Activity activity, List<String> permissions, Runnable systemRequest, OnPermissionCallback callback);
}
