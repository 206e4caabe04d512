// Plain stand-in for the live-room SDK's logger: writes to logcat.
package com.aliyun.aliinteraction.logger;

import android.util.Log;

public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
