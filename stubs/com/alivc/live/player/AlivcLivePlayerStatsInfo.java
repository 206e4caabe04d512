// Plain stand-in for the live push SDK: a player's statistics.
package com.alivc.live.player;

public class AlivcLivePlayerStatsInfo {
    public String userId;
    public String channelId;
    public int videoWidth;
    public int videoHeight;
    public int decodeFps;
    public int renderFps;
    public int videoBitrate;
    public int audioBitrate;
    public int audioLossRate;
    public int lossRate;
}
