// Plain stand-in for the live push SDK: an error with its code and message.
package com.alivc.live.pusher;

public class AlivcLivePushError {
    public static final AlivcLivePushError LICENCE_REFUSED =
            new AlivcLivePushError(AlivcLiveBase.LICENCE_REFUSED, AlivcLiveBase.LICENCE_REFUSED_REASON);

    private final int mCode;
    private final String mMsg;

    private AlivcLivePushError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "AlivcLivePushError{code=" + mCode + ", msg=" + mMsg + "}";
    }
}
