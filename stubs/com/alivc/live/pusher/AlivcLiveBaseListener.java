// Plain stand-in for the live push SDK: told the result of the licence check.
package com.alivc.live.pusher;

public interface AlivcLiveBaseListener {
    void onLicenceCheck(int code, String reason);
}
