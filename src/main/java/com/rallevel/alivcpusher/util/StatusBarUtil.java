package com.rallevel.alivcpusher.util;

import android.content.Context;

public class StatusBarUtil {

    /**
     * The system's status bar height in pixels, 0 where the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
