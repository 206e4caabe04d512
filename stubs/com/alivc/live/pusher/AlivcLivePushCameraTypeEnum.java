// Plain stand-in for the live push SDK: the cameras, by their Android camera ids.
package com.alivc.live.pusher;

import android.hardware.Camera;

public enum AlivcLivePushCameraTypeEnum {
    CAMERA_TYPE_BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
    CAMERA_TYPE_FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

    private final int mCameraId;

    AlivcLivePushCameraTypeEnum(int cameraId) {
        mCameraId = cameraId;
    }

    public int getCameraId() {
        return mCameraId;
    }
}
