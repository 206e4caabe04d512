/*
 * Keeps one AlivcLivePusher shared by all callers: getLivePusher creates it on first use, and
 * destroy releases it and clears the field so the next call makes a new one.
 */
package com.rallevel.alivcpusher.pusher;

import com.alivc.live.pusher.AlivcLivePusher;

public class AlivcPusherFactory {

    private static AlivcLivePusher alivcLivePusher;

    // 懒加载单例
    public static AlivcLivePusher getLivePusher() {
        if (null != alivcLivePusher) {
            return alivcLivePusher;
        }
        alivcLivePusher = new AlivcLivePusher();
        return alivcLivePusher;
    }

    public static void destroy() {
        if (null != alivcLivePusher) {
            alivcLivePusher.destroy();
            alivcLivePusher = null;
        }
    }

}
