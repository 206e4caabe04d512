/*
 * Shares one Gson instance for JSON conversion and tells whether the calling process is the app's
 * main process.
 */
package com.rallevel.wuknowledge.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.google.gson.Gson;

/**
 * 公共方法
 */
public class CommUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static boolean isInMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by pid in the running list and compares its name with the package
        // name; the main process carries the package name, while extra processes carry a suffix
        // such as ":remote".
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        // No entry matching this pid also counts as not the main process.
        return false;
    }
}
