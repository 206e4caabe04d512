package com.rallevel.alivcpusher.beauty;

import android.content.Context;

import com.aliyun.android.libqueen.QueenEffectorPro4AIO;
import com.aliyun.android.libqueen.QueenEngine;
import com.aliyun.android.libqueen.QueenMaterial;
import com.aliyun.android.libqueen.aio.IBeautyParamsHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Beauty through the Queen engine's effector. Switches and parameters are kept here and written into
 * the engine by the params holder before the next frame is rendered.
 */
public class QueenBeautyImpl implements BeautyInterface {

    /**
     * The engine's basic face beauty: skin buffing, whitening and sharpening.
     */
    private static final int BASIC_BEAUTY_TYPE = 0;

    private final Context mContext;
    private QueenEffectorPro4AIO mEffector;
    private boolean mBeautyEnable;
    private int mCameraId;
    private final Map<Integer, Boolean> mBeautyTypes = new ConcurrentHashMap<>();
    private final Map<Integer, Float> mBeautyParams = new ConcurrentHashMap<>();

    private final IBeautyParamsHolder mParamsHolder = engine -> {
        QueenEngine queenEngine = (QueenEngine) engine;
        for (Map.Entry<Integer, Boolean> type : mBeautyTypes.entrySet()) {
            queenEngine.enableBeautyType(type.getKey(), type.getValue());
        }
        for (Map.Entry<Integer, Float> param : mBeautyParams.entrySet()) {
            queenEngine.setBeautyParam(param.getKey(), param.getValue());
        }
    };

    public QueenBeautyImpl(Context context) {
        mContext = context;
    }

    @Override
    public void init() {
        // The engine reads its model paths from the materials.
        QueenMaterial.getInstance().init(mContext);
        mEffector = new QueenEffectorPro4AIO();
        mEffector.init(mContext, 0);
        mEffector.setBeautyParams(mParamsHolder);
    }

    @Override
    public void setBeautyEnable(boolean enable) {
        mBeautyEnable = enable;
    }

    @Override
    public void enableBasicBeauty() {
        mBeautyTypes.put(BASIC_BEAUTY_TYPE, true);
    }

    @Override
    public void switchCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    @Override
    public void setBeautyParams(int param, float value) {
        mBeautyParams.put(param, value);
    }

    /**
     * While beauty is off the frame passes through untouched.
     */
    @Override
    public int onTextureInput(int textureId, int width, int height) {
        if (!mBeautyEnable) {
            return textureId;
        }
        return mEffector.onProcessTexture(textureId, false, width, height, textureId, 0);
    }

    @Override
    public void release() {
        mEffector.release();
    }
}
