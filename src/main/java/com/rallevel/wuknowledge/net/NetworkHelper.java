/*
 * One shared instance that forwards connectivity checks to NetworkUtils.isConnected from the
 * utilcode library.
 */
package com.rallevel.wuknowledge.net;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 网络状态
 */
public class NetworkHelper {
    private static final NetworkHelper INSTANCE = new NetworkHelper();

    public static NetworkHelper sharedHelper() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }
}
