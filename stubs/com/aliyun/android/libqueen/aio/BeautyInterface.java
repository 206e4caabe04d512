// Plain stand-in for the all-in-one pipeline's beauty effector interface.
package com.aliyun.android.libqueen.aio;

import android.content.Context;

public interface BeautyInterface {
    void init(Context context, long glShareContext);

    void init(Context context, QueenConfig config);

    int onProcessBuffer(byte[] data, int width, int height, int type);

    int onProcessBuffer(byte[] dataY, int strideY, byte[] dataUV, int strideUV, int height);

    int onProcessTexture(int inputTextureId, boolean oes, int width, int height, int inputBufferTextureId, int pixelFormat);

    int onProcessTextureAndBuffer(int inputTextureId, boolean oes, int textureWidth, int textureHeight, int bufferWidth, int bufferHeight, byte[] buffer, int pixelFormat);

    void release();

    void setBeautyParams(IBeautyParamsHolder holder);
}
