// Plain stand-in for the live push SDK: why the server ended a push (the stand-in has no server).
package com.alivc.live.annotations;

public enum AlivcLivePushKickedOutType {
    ;

    private final int mCode;

    AlivcLivePushKickedOutType(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
