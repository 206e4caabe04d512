// Plain stand-in for the live push SDK: a video encoder mode (the stand-in encodes nothing).
package com.alivc.live.pusher;

public enum AlivcEncodeModeEnum {
}
