// Plain stand-in for the live push SDK: how the played picture fills its view.
package com.alivc.live.player.annotations;

public enum AlivcLivePlayRenderMode {
    AlivcLivePlayRenderModeAuto,
    AlivcLivePlayRenderModeStretch,
    AlivcLivePlayRenderModeFill,
    AlivcLivePlayRenderModeCrop
}
