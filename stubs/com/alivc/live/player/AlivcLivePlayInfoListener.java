// Plain stand-in for the live push SDK: what a player reports.
package com.alivc.live.player;

import com.alivc.live.annotations.AlivcLiveNetworkQuality;
import com.alivc.live.player.annotations.AlivcLivePlayError;

public interface AlivcLivePlayInfoListener {
    void onPlayStarted();

    void onPlayStopped();

    void onFirstVideoFrameDrawn();

    void onNetworkQualityChanged(AlivcLiveNetworkQuality upQuality, AlivcLiveNetworkQuality downQuality);

    void onReceiveSEIMessage(int payload, byte[] data);

    void onPlayoutVolumeUpdate(int volume, boolean speaking);

    void onError(AlivcLivePlayError error, String msg);

    void onPlayerStatistics(AlivcLivePlayerStatsInfo statsInfo);

    void onAudioMuted(boolean mute);

    void onVideoEnabled(boolean enable);

    void onVideoResolutionChanged(int width, int height);
}
