// Plain stand-in for the live push SDK: a play error with its code.
package com.alivc.live.player.annotations;

public enum AlivcLivePlayError {
    AlivcLivePlayErrorLicenceRefused(-1);

    private final int mError;

    AlivcLivePlayError(int error) {
        mError = error;
    }

    public int getError() {
        return mError;
    }
}
