// Small working replacement for XXPermissions (not served): checks runtime permissions, asks the
// system for the missing ones (through the interceptor, if set) and, when the activity is back from
// the system's screen, reports them granted, denied, or denied for good (no rationale left to show).
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike XXPermissions, which receives results through a hidden fragment's
 * onRequestPermissionsResult, this stub learns the outcome by rechecking every permission when the
 * activity next resumes. It also does not check that the permissions are declared in the manifest.
 */
public final class XXPermissions {
    private static final int REQUEST_CODE = 1025;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private IPermissionInterceptor mInterceptor;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = select(false);
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        Runnable systemRequest = () -> {
            // The report runs on the activity's next resume, whatever caused it, so REQUEST_CODE
            // is never read back.
            mActivity.getApplication().registerActivityLifecycleCallbacks(new ResumeListener(callback));
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_CODE);
        };
        if (mInterceptor != null) {
            mInterceptor.launchPermissionRequest(mActivity, denied, systemRequest, callback);
        } else {
            systemRequest.run();
        }
    }

    private List<String> select(boolean granted) {
        List<String> list = new ArrayList<>();
        for (String permission : mPermissions) {
            if ((ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) == granted) {
                list.add(permission);
            }
        }
        return list;
    }

    private void report(OnPermissionCallback callback) {
        List<String> granted = select(true);
        List<String> denied = select(false);
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean never = false;
        for (String permission : denied) {
            never |= !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
        }
        callback.onDenied(denied, never);
    }

    private class ResumeListener implements Application.ActivityLifecycleCallbacks {
        private final OnPermissionCallback mCallback;

        ResumeListener(OnPermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == mActivity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                report(mCallback);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
