package com.rallevel.wuknowledge.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Explains a permission request before the system asks: the dialog shows getTitle() and
 * getMessage(); confirming goes on to the system request, cancelling reports a denial.
 */
public abstract class PermissionInterceptor implements IPermissionInterceptor {

    public abstract String getTitle();

    public abstract String getMessage();

    @Override
    public void launchPermissionRequest(Activity activity, List<String> permissions, Runnable systemRequest, OnPermissionCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> systemRequest.run())
                .setNegativeButton("取消", (dialog, which) -> callback.onDenied(permissions, false))
                .show();
    }
}
