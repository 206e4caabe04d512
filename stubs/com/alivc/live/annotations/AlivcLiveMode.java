// Plain stand-in for the live push SDK: the push and play modes.
package com.alivc.live.annotations;

public enum AlivcLiveMode {
    AlivcLiveInteractiveMode
}
