// Plain stand-in for the live push SDK: the SDK's log level.
package com.alivc.live.pusher;

public enum AlivcLivePushLogLevel {
    AlivcLivePushLogLevelInfo
}
