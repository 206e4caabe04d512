/*
 * Wraps android.util.Log under one fixed tag, with printf-style formatting done by format.
 */
package com.rallevel.wuknowledge.logger;

import android.util.Log;

import com.rallevel.wuknowledge.BuildConfig;

/**
 * 日志，debug 和 info 只在 LOG_DEBUG 时输出
 */
public class Logger {
    private static final String TAG = "wuknowledge";

    public static void d(String message, Object... args) {
        // The flag is checked before formatting, so disabled calls never build the string.
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, format(message, args));
        }
    }

    public static void i(String message, Object... args) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(TAG, format(message, args));
        }
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        // With no args the message is logged as is, so a literal % does not throw; with args, ("%d
        // items", 3) gives "3 items" and a bad pattern throws.
        return args.length == 0 ? message : String.format(message, args);
    }
}
