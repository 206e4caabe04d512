// Plain stand-in for the live push SDK: told what a pusher's preview and push do.
package com.alivc.live.pusher;

import com.alivc.live.annotations.AlivcLivePushKickedOutType;
import com.alivc.live.annotations.AlivcLiveRecordMediaEvent;
import com.alivc.live.player.annotations.AlivcLivePlayVideoStreamType;

public interface AlivcLivePushInfoListener {
    void onPreviewStarted(AlivcLivePusher pusher);

    void onPreviewStopped(AlivcLivePusher pusher);

    void onPushStarted(AlivcLivePusher pusher);

    void onFirstFramePreviewed(AlivcLivePusher pusher);

    void onFirstFramePushed(AlivcLivePusher pusher);

    void onPushPaused(AlivcLivePusher pusher);

    void onPushResumed(AlivcLivePusher pusher);

    void onPushStopped(AlivcLivePusher pusher);

    void onPushRestarted(AlivcLivePusher pusher);

    void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft);

    void onAdjustBitrate(AlivcLivePusher pusher, int currentBitrate, int targetBitrate);

    void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps);

    void onPushStatistics(AlivcLivePusher pusher, AlivcLivePushStatsInfo statistics);

    void onSetLiveMixTranscodingConfig(AlivcLivePusher pusher, boolean isSuccess, String msg);

    void onKickedOutByServer(AlivcLivePusher pusher, AlivcLivePushKickedOutType kickedOutType);

    void onMicrophoneVolumeUpdate(AlivcLivePusher pusher, int volume);

    void onLocalRecordEvent(AlivcLiveRecordMediaEvent mediaEvent, String storagePath);

    void onScreenFramePushState(AlivcLivePusher pusher, boolean isPushing);

    void onRemoteUserEnterRoom(AlivcLivePusher pusher, String userId, boolean isOnline);

    void onRemoteUserVideoStream(AlivcLivePusher pusher, String userId, AlivcLivePlayVideoStreamType videoStreamType, boolean isPushing);
}
