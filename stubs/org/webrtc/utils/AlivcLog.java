// Plain stand-in for the native log library's entry points: the library is never loaded here, so each
// call is written to logcat.
package org.webrtc.utils;

import android.util.Log;

public class AlivcLog {
    private static final String TAG = "AlivcLog";

    // setLogDirPath
    public static int a(String path) {
        Log.i(TAG, "native setLogDirPath " + path);
        return 0;
    }

    // uploadLog
    public static void d() {
        Log.i(TAG, "native uploadLog");
    }

    // changeLogLevel
    public static void a(int level) {
        Log.i(TAG, "native changeLogLevel " + level);
    }

    // setLogEnabled
    public static void a(boolean enable) {
        Log.i(TAG, "native setLogEnabled " + enable);
    }

    // setUploadAppId
    public static void b(String appId) {
        Log.i(TAG, "native setUploadAppId " + appId);
    }

    public static void a(String tag, String log) {
        Log.d(tag, log);
    }

    public static void b(String tag, String log) {
        Log.e(tag, log);
    }

    public static void c(String tag, String log) {
        Log.i(tag, log);
    }

    public static void e(String tag, String log) {
        Log.w(tag, log);
    }
}
