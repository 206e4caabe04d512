// Plain stand-in for the Queen beauty engine (a native renderer): it keeps what is set on it, and its
// licence is never valid here, so rendering returns an error code and frames pass through unbeautified.
// QueenMaterial.init must have run before an engine is created: the engine reads the material paths.
package com.aliyun.android.libqueen;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueenEngine {
    public static final int ERROR_LICENSE_INVALID = -100;

    private int inputTextureId;
    private int inputWidth;
    private int inputHeight;
    private boolean inputOes;
    private int outTextureId;
    private int outWidth;
    private int outHeight;
    private boolean outKeepInputDirection;
    private final int[] viewport = new int[4];
    private boolean segmentInfoFlipY;
    private final Map<Integer, Boolean> beautyTypes = new HashMap<>();
    private final Map<Integer, Float> beautyParams = new HashMap<>();
    private final Map<Integer, String> algResourcePaths = new HashMap<>();

    public QueenEngine(Context context, QueenConfig config) {
        QueenMaterial.getInstance().applyResourcePaths(this);
    }

    public void setInputTexture(int textureId, int width, int height, boolean oes) {
        inputTextureId = textureId;
        inputWidth = width;
        inputHeight = height;
        inputOes = oes;
    }

    public Texture2D autoGenOutTexture(boolean keepInputDirection) {
        outKeepInputDirection = keepInputDirection;
        return new Texture2D();
    }

    public void updateOutTexture(int textureId, int width, int height, boolean keepInputDirection) {
        outTextureId = textureId;
        outWidth = width;
        outHeight = height;
        outKeepInputDirection = keepInputDirection;
    }

    public void setScreenViewport(int x, int y, int width, int height) {
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = width;
        viewport[3] = height;
    }

    public void setSegmentInfoFlipY(boolean flipY) {
        segmentInfoFlipY = flipY;
    }

    public void setAlgResourcePath(int algType, String path) {
        algResourcePaths.put(algType, path);
    }

    public String getAlgResourcePath(int algType) {
        return algResourcePaths.get(algType);
    }

    public void enableBeautyType(int type, boolean enable) {
        beautyTypes.put(type, enable);
    }

    public boolean isBeautyTypeEnabled(int type) {
        return Boolean.TRUE.equals(beautyTypes.get(type));
    }

    public void setBeautyParam(int param, float value) {
        beautyParams.put(param, value);
    }

    public float getBeautyParam(int param) {
        Float value = beautyParams.get(param);
        return value == null ? 0f : value;
    }

    // The detection algorithms run in the native library, which is absent here.
    public void updateInputTextureBufferAndRunAlg(int textureId, int angle, int flip, boolean oes) {
    }

    public void updateInputDataAndRunAlg(byte[] data, int format, int width, int height, int stride,
                                         int bufferWidth, int bufferHeight, int angle) {
    }

    public int render() {
        return ERROR_LICENSE_INVALID;
    }

    public int renderTexture(float[] matrix) {
        return ERROR_LICENSE_INVALID;
    }

    public void release() {
    }
}
