// Plain stand-in for the live push SDK: a local recording event (the stand-in records nothing).
package com.alivc.live.annotations;

public enum AlivcLiveRecordMediaEvent {
    ;

    private final int mValue;

    AlivcLiveRecordMediaEvent(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
