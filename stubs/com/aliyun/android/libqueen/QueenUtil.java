// Plain stand-in for the Queen engine's utilities: the SDK version name of this build.
package com.aliyun.android.libqueen;

public class QueenUtil {
    public static String getSdkVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
