// Plain stand-in for the live push SDK: the state of a pusher.
package com.alivc.live.pusher;

public enum AlivcLivePushStats {
    IDLE,
    INIT,
    PREVIEWED,
    PAUSED,
    ERROR
}
