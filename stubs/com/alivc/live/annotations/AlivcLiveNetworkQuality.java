// Plain stand-in for the live push SDK: a network quality level (the stand-in measures none).
package com.alivc.live.annotations;

public enum AlivcLiveNetworkQuality {
    ;

    private final int mValue;

    AlivcLiveNetworkQuality(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
