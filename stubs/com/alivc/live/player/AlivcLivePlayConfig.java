// Plain stand-in for the live push SDK: the settings a player is set up with.
package com.alivc.live.player;

import com.alivc.live.player.annotations.AlivcLivePlayRenderMode;
import com.alivc.live.player.annotations.AlivcLivePlayVideoStreamType;

public class AlivcLivePlayConfig {
    public boolean isFullScreen;
    public AlivcLivePlayVideoStreamType videoStreamType = AlivcLivePlayVideoStreamType.STREAM_CAMERA;
    public AlivcLivePlayRenderMode renderMode = AlivcLivePlayRenderMode.AlivcLivePlayRenderModeAuto;
}
