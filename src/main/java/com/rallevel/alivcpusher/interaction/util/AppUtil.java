/*
 * Reports whether the device has an active network that is connected, asking the
 * ConnectivityManager system service.
 */
package com.rallevel.alivcpusher.interaction.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // unavailable instead of throwing.
        return info != null && info.isConnected();
    }
}
