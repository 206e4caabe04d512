// Plain stand-in for the live push SDK: a push's statistics; nothing streams here, so every count is zero.
package com.alivc.live.pusher;

public class AlivcLivePushStatsInfo {

    /**
     * This stub gives null here. The SDK's statistics report the video encoder mode of the running
     * push, so code that reads this value must allow for null.
     */
    public AlivcEncodeModeEnum getVideoEncodeMode() {
        return null;
    }

    public int getVideoCaptureFps() {
        return 0;
    }

    public int getAudioCaptureFps() {
        return 0;
    }

    public int getAudioCaptureVolume() {
        return 0;
    }

    public int getAudioEncodeBitrate() {
        return 0;
    }

    public int getAudioEncodeFps() {
        return 0;
    }

    public int getAudioFrameInEncodeBuffer() {
        return 0;
    }

    public int getVideoRenderFps() {
        return 0;
    }

    public int getVideoFramesInRenderBuffer() {
        return 0;
    }

    public int getVideoEncodeBitrate() {
        return 0;
    }

    public int getVideoEncodeFps() {
        return 0;
    }

    public int getVideoEncodeParam() {
        return 0;
    }

    public int getVideoFramesInEncodeBuffer() {
        return 0;
    }

    public int getAudioUploadBitrate() {
        return 0;
    }

    public int getVideoUploadBitrate() {
        return 0;
    }

    public int getAudioPacketsInUploadBuffer() {
        return 0;
    }

    public int getVideoPacketsInUploadBuffer() {
        return 0;
    }

    public int getVideoUploadeFps() {
        return 0;
    }

    public int getAudioUploadFps() {
        return 0;
    }

    public int getTotalTimesOfDisconnect() {
        return 0;
    }

    public int getTotalTimesOfReconnect() {
        return 0;
    }

    public int getVideoDurationFromeCaptureToUpload() {
        return 0;
    }

    public int getAudioDurationFromeCaptureToUpload() {
        return 0;
    }

    public int getCurrentUploadPacketSize() {
        return 0;
    }

    public int getAudioVideoPtsDiff() {
        return 0;
    }

    public int getMaxSizeOfVideoPacketsInBuffer() {
        return 0;
    }

    public int getMaxSizeOfAudioPacketsInBuffer() {
        return 0;
    }

    public int getVideoRenderConsumingTimePerFrame() {
        return 0;
    }

    public int getTotalDroppedAudioFrames() {
        return 0;
    }

    public int getRtt() {
        return 0;
    }

    public int getVideoLostRate() {
        return 0;
    }

    public int getAudioLostRate() {
        return 0;
    }

    public int getVideoReSendBitRate() {
        return 0;
    }

    public int getAudioReSendBitRate() {
        return 0;
    }

    public int getVideoEncodingWidth() {
        return 0;
    }

    public int getVideoEncodingHeight() {
        return 0;
    }

    public int getAudioCapturingSampleRate() {
        return 0;
    }

    public int getVideoEncodingGopSize() {
        return 0;
    }

    public int getAlivcLivePushPublishType() {
        return 0;
    }

    public long getTotalFramesOfEncodedVideo() {
        return 0;
    }

    public long getTotalTimeOfEncodedVideo() {
        return 0;
    }

    public long getCurrentlyUploadedVideoFramePts() {
        return 0;
    }

    public long getCurrentlyUploadedAudioFramePts() {
        return 0;
    }

    public long getPreviousVideoKeyFramePts() {
        return 0;
    }

    public long getLastVideoPtsInBuffer() {
        return 0;
    }

    public long getLastAudioPtsInBuffer() {
        return 0;
    }

    public long getTotalSizeOfUploadedPackets() {
        return 0;
    }

    public long getTotalTimeOfUploading() {
        return 0;
    }

    public long getTotalFramesOfUploadedVideo() {
        return 0;
    }

    public long getTotalDurationOfDropingVideoFrames() {
        return 0;
    }

    public long getTotalTimesOfDropingVideoFrames() {
        return 0;
    }

    public long getTotalSendedPacketSizeInTwoSecond() {
        return 0;
    }

    public long getLastVideoFramePTSInQueue() {
        return 0;
    }

    public long getLastAudioFramePTSInQueue() {
        return 0;
    }

    public long getAvPTSInterval() {
        return 0;
    }

    public float getCpu() {
        return 0;
    }

    public float getMemory() {
        return 0;
    }
}
