// Plain stand-in for the live push SDK's pusher: a camera, microphone and streaming engine keeping the state that calls set and firing the listeners; without a licence it does not stream.
package com.alivc.live.pusher;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alivc.component.custom.AlivcLivePushCustomFilter;

import java.io.File;

public class AlivcLivePusher {
    private static final int FRAME_INTERVAL_MS = 1000 / 30;
    private static final int BGM_TICK_MS = 1000;
    /** Bytes of music a millisecond, taken at 128 kbit/s, to tell a file's duration from its size. */
    private static final int BGM_BYTES_PER_MS = 16;
    /** The texture the camera draws its frames into. */
    private static final int CAMERA_TEXTURE_ID = 1;
    private static final int MAX_ZOOM = 10;
    private static final int MAX_EXPOSURE = 12;
    private static final int MIN_EXPOSURE = -12;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig mConfig;
    private AlivcLivePushStats mStatus = AlivcLivePushStats.IDLE;
    private AlivcLivePushError mLastError;
    private String mPushUrl;
    private AlivcLiveTranscodingConfig mMixConfig;
    private View mPreviewView;

    private AlivcLivePushErrorListener mErrorListener;
    private AlivcLivePushInfoListener mInfoListener;
    private AlivcLivePushBGMListener mBGMListener;
    private AlivcLivePushCustomFilter mCustomFilter;

    private int mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
    private boolean mFlash;
    private int mZoom;
    private int mExposure;
    private boolean mAutoFocus;
    private PointF mFocusPoint;
    private boolean mPreviewMirror;
    private boolean mPushMirror;
    private boolean mLocalCameraMuted;
    private boolean mMute;
    private boolean mAudioDenoise;
    private int mCaptureVolume;
    private int mMinVideoBitrate;
    private int mTargetVideoBitrate;

    private boolean mBGMLoop;
    private int mBGMVolume;
    private boolean mBGMEarsBack;
    private long mBGMDuration;
    private long mBGMProgress;

    /**
     * The camera delivers a frame every FRAME_INTERVAL_MS while previewing; each goes through the
     * custom filter.
     */
    private final Runnable mPreviewFrame = new Runnable() {
        @Override
        public void run() {
            if (mCustomFilter != null) {
                mCustomFilter.customFilterProcess(CAMERA_TEXTURE_ID, mConfig.getWidth(), mConfig.getHeight(), 0);
            }
            mHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    private final Runnable mBGMTick = new Runnable() {
        @Override
        public void run() {
            mBGMProgress = Math.min(mBGMProgress + BGM_TICK_MS, mBGMDuration);
            mBGMListener.onProgress(mBGMProgress, mBGMDuration);
            if (mBGMProgress < mBGMDuration) {
                mHandler.postDelayed(this, BGM_TICK_MS);
            } else if (mBGMLoop) {
                mBGMProgress = 0;
                mHandler.postDelayed(this, BGM_TICK_MS);
            } else {
                mBGMListener.onCompleted();
            }
        }
    };

    public void init(Context context, AlivcLivePushConfig config) {
        mConfig = config;
        mStatus = AlivcLivePushStats.INIT;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        mErrorListener = listener;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        mInfoListener = listener;
    }

    /**
     * This stub drops the listener, so no network callback ever fires here, unlike the real SDK,
     * which keeps it and reports network events to it.
     */
    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
    }

    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        mBGMListener = listener;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        mCustomFilter = filter;
    }

    public void startPreview(Context context, FrameLayout container, boolean isAnchor) {
        mPreviewView = new SurfaceView(context);
        container.addView(mPreviewView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mStatus = AlivcLivePushStats.PREVIEWED;
        mInfoListener.onPreviewStarted(this);
        if (mCustomFilter != null) {
            mCustomFilter.customFilterCreate();
        }
        mPreviewFrame.run();
        mInfoListener.onFirstFramePreviewed(this);
    }

    public void stopPreview() {
        closePreview();
        mStatus = AlivcLivePushStats.INIT;
        mInfoListener.onPreviewStopped(this);
    }

    private void closePreview() {
        mHandler.removeCallbacks(mPreviewFrame);
        if (mPreviewView != null) {
            ((ViewGroup) mPreviewView.getParent()).removeView(mPreviewView);
            mPreviewView = null;
        }
        if (mCustomFilter != null) {
            mCustomFilter.customFilterDestroy();
        }
    }

    public void pause() {
        mStatus = AlivcLivePushStats.PAUSED;
        mInfoListener.onPushPaused(this);
    }

    public void resume() {
        mStatus = mPreviewView != null ? AlivcLivePushStats.PREVIEWED : AlivcLivePushStats.INIT;
        mInfoListener.onPushResumed(this);
    }

    public void startPush(String url) {
        mPushUrl = url;
        refuseToStream();
    }

    public void restartPush() {
        refuseToStream();
    }

    public void reconnectPushAsync(String url) {
        mPushUrl = url;
        refuseToStream();
    }

    /**
     * The licence check never passes here, so no stream is opened and the SDK error is reported.
     */
    private void refuseToStream() {
        mStatus = AlivcLivePushStats.ERROR;
        mLastError = AlivcLivePushError.LICENCE_REFUSED;
        mErrorListener.onSDKError(this, mLastError);
    }

    /**
     * This stub only resets the state and never calls onPushStopped, unlike the real SDK, which
     * reports a stopped push to the info listener.
     */
    public void stopPush() {
        mStatus = mPreviewView != null ? AlivcLivePushStats.PREVIEWED : AlivcLivePushStats.INIT;
    }

    public void destroy() {
        closePreview();
        mHandler.removeCallbacks(mBGMTick);
        mStatus = AlivcLivePushStats.IDLE;
    }

    public void setLiveMixTranscodingConfig(AlivcLiveTranscodingConfig config) {
        mMixConfig = config;
    }

    public AlivcLiveTranscodingConfig getLiveMixTranscodingConfig() {
        return mMixConfig;
    }

    public void switchCamera() {
        mCameraId = mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()
                ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId()
                : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
    }

    public int getCameraId() {
        return mCameraId;
    }

    public void setFlash(boolean flash) {
        mFlash = flash;
    }

    public boolean isFlash() {
        return mFlash;
    }

    public void setZoom(int zoom) {
        mZoom = zoom;
    }

    public int getCurrentZoom() {
        return mZoom;
    }

    public int getMaxZoom() {
        return MAX_ZOOM;
    }

    public void setExposure(int exposure) {
        mExposure = exposure;
    }

    public int getCurrentExposure() {
        return mExposure;
    }

    public int getSupportedMaxExposure() {
        return MAX_EXPOSURE;
    }

    public int getSupportedMinExposure() {
        return MIN_EXPOSURE;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public boolean isAutoFocus() {
        return mAutoFocus;
    }

    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) {
        mFocusPoint = new PointF(x, y);
        mAutoFocus = autoFocus;
    }

    public PointF getFocusPoint() {
        return mFocusPoint;
    }

    public void setPreviewMirror(boolean mirror) {
        mPreviewMirror = mirror;
    }

    public boolean isPreviewMirror() {
        return mPreviewMirror;
    }

    public void setPushMirror(boolean mirror) {
        mPushMirror = mirror;
    }

    public boolean isPushMirror() {
        return mPushMirror;
    }

    public void muteLocalCamera(boolean mute) {
        mLocalCameraMuted = mute;
    }

    public boolean isLocalCameraMuted() {
        return mLocalCameraMuted;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setAudioDenoise(boolean denoise) {
        mAudioDenoise = denoise;
    }

    public boolean isAudioDenoise() {
        return mAudioDenoise;
    }

    public void setCaptureVolume(int volume) {
        mCaptureVolume = volume;
    }

    public int getCaptureVolume() {
        return mCaptureVolume;
    }

    public void setMinVideoBitrate(int bitrate) {
        mMinVideoBitrate = bitrate;
    }

    public int getMinVideoBitrate() {
        return mMinVideoBitrate;
    }

    public void setTargetVideoBitrate(int bitrate) {
        mTargetVideoBitrate = bitrate;
    }

    public int getTargetVideoBitrate() {
        return mTargetVideoBitrate;
    }

    /**
     * Plays the file on the main looper's clock: progress every second until its duration, then
     * completed, or from the start again while looping. A file that cannot be read fails to open.
     */
    public void startBGMAsync(String path) {
        mHandler.removeCallbacks(mBGMTick);
        File file = new File(path);
        if (!file.canRead()) {
            mBGMListener.onOpenFailed();
            return;
        }
        mBGMDuration = file.length() / BGM_BYTES_PER_MS;
        mBGMProgress = 0;
        mBGMListener.onStarted();
        mHandler.postDelayed(mBGMTick, BGM_TICK_MS);
    }

    public void pauseBGM() {
        mHandler.removeCallbacks(mBGMTick);
        mBGMListener.onPaused();
    }

    public void resumeBGM() {
        mHandler.postDelayed(mBGMTick, BGM_TICK_MS);
        mBGMListener.onResumed();
    }

    public void stopBGMAsync() {
        mHandler.removeCallbacks(mBGMTick);
        mBGMListener.onStopped();
    }

    public void setBGMLoop(boolean loop) {
        mBGMLoop = loop;
    }

    public boolean isBGMLoop() {
        return mBGMLoop;
    }

    public void setBGMVolume(int volume) {
        mBGMVolume = volume;
    }

    public int getBGMVolume() {
        return mBGMVolume;
    }

    public void setBGMEarsBack(boolean earsBack) {
        mBGMEarsBack = earsBack;
    }

    public boolean isBGMEarsBack() {
        return mBGMEarsBack;
    }

    public AlivcLivePushStats getCurrentStatus() {
        return mStatus;
    }

    /**
     * Nothing streams without a licence.
     */
    public boolean isPushing() {
        return false;
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public AlivcLivePushError getLastError() {
        return mLastError;
    }

    public AlivcLivePushStatsInfo getLivePushStatsInfo() {
        return new AlivcLivePushStatsInfo();
    }

    /**
     * A trace id names a push session; without a licence there is none.
     */
    public String getLiveTraceId() {
        return null;
    }
}
