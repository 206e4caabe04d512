package com.rallevel.alivcpusher.beauty;

/**
 * A beauty filter run on the pusher's camera frames.
 */
public interface BeautyInterface {

    void init();

    void setBeautyEnable(boolean enable);

    void enableBasicBeauty();

    void switchCameraId(int cameraId);

    void setBeautyParams(int param, float value);

    /**
     * Returns the texture to push in place of the given one.
     */
    int onTextureInput(int textureId, int width, int height);

    void release();
}
