// Plain stand-in for the live push SDK: the settings a pusher is initialised with.
package com.alivc.live.pusher;

import com.alivc.live.annotations.AlivcLiveMode;

public class AlivcLivePushConfig {
    private AlivcLiveMode mLivePushMode;
    private String mPausePushImage;
    private AlivcResolutionEnum mResolution = AlivcResolutionEnum.RESOLUTION_720P;

    public void setLivePushMode(AlivcLiveMode mode) {
        mLivePushMode = mode;
    }

    public AlivcLiveMode getLivePushMode() {
        return mLivePushMode;
    }

    /**
     * The flag is dropped in this stub, unlike the SDK's config, which keeps it for the push.
     */
    public void setH5CompatibleMode(boolean h5CompatibleMode) {
    }

    public void setPausePushImage(String path) {
        mPausePushImage = path;
    }

    public String getPausePushImage() {
        return mPausePushImage;
    }

    public void setResolution(AlivcResolutionEnum resolution) {
        mResolution = resolution;
    }

    public AlivcResolutionEnum getResolution() {
        return mResolution;
    }

    public int getWidth() {
        return mResolution.mWidth;
    }

    public int getHeight() {
        return mResolution.mHeight;
    }
}
