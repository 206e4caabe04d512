// Plain stand-in for the live push SDK: which stream of a user is played, camera or screen.
package com.alivc.live.player.annotations;

public enum AlivcLivePlayVideoStreamType {
    STREAM_CAMERA(1),
    STREAM_SCREEN(2);

    private final int mValue;

    AlivcLivePlayVideoStreamType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
