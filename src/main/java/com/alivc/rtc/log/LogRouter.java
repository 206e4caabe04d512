/*
 * Routes log messages and logging settings according to LibLoadState.loaded. Once it is set, each
 * call goes on to AlivcLog. Before that, messages are written to logcat at the matching priority
 * and also appended to pendingLogs. Setting calls are logged as waiting and otherwise dropped,
 * except that setLogDirPath keeps its path in logDirPath and setLogEnabled always records its flag
 * in logEnabled. Every method is static synchronized on this class, so the loaded check and the
 * buffer append happen under one lock.
 */
package com.alivc.rtc.log;

import android.util.Log;

import com.alivc.rtc.loader.LibLoadState;

import org.webrtc.utils.AlivcLog;

public class LogRouter {
    public static String logDirPath = "";
    public static int logLevel = 3;
    public static boolean logEnabled = true;
    // Logs written before the native library is loaded
    public static StringBuffer pendingLogs = new StringBuffer();

    /**
     * Returns AlivcLog's result once loaded; before that, the path is only stored and 0 is
     * returned.
     */
    public static synchronized int setLogDirPath(String path) {
        if (LibLoadState.loaded) {
            return AlivcLog.a(path);
        } else {
            logDirPath = path;
            Log.i("AlivcLog", "setLogDirPath,waiting LoadLibrary");
            return 0;
        }
    }

    public static synchronized void uploadLog() {
        if (LibLoadState.loaded) {
            AlivcLog.d();
        } else {
            Log.i("AlivcLog", "uploadLog,waiting LoadLibrary");
        }
    }

    public static synchronized void changeLogLevel(int level) {
        if (LibLoadState.loaded) {
            AlivcLog.a(level);
        } else {
            Log.i("AlivcLog", "changeLogLevel,waiting LoadLibrary");
        }
    }

    public static synchronized void logDebug(String tag, String log) {
        if (LibLoadState.loaded) {
            AlivcLog.a(tag, log);
        } else {
            Log.d(tag, log);
            // Only the message text is kept, one line per call, without its tag or level.
            pendingLogs.append(log).append("\n");
        }
    }

    public static synchronized void setLogEnabled(boolean enable) {
        logEnabled = enable;
        if (LibLoadState.loaded) {
            AlivcLog.a(enable);
        } else {
            Log.i("AlivcLog", "uploadLog,waiting LoadLibrary");
        }
    }

    public static synchronized void setUploadAppId(String appid) {
        if (LibLoadState.loaded) {
            AlivcLog.b(appid);
        } else {
            Log.i("AlivcLog", "setUploadAppID,waiting LoadLibrary");
        }
    }

    public static synchronized void logError(String tag, String log) {
        if (LibLoadState.loaded) {
            AlivcLog.b(tag, log);
        } else {
            Log.e(tag, log);
            pendingLogs.append(log).append("\n");
        }
    }

    public static synchronized void logInfo(String tag, String log) {
        if (LibLoadState.loaded) {
            AlivcLog.c(tag, log);
        } else {
            Log.i(tag, log);
            pendingLogs.append(log).append("\n");
        }
    }

    public static synchronized void logWarning(String tag, String log) {
        if (LibLoadState.loaded) {
            AlivcLog.e(tag, log);
        } else {
            Log.w(tag, log);
            pendingLogs.append(log).append("\n");
        }
    }
}
