/*
 * Adapts a QueenEngine to the BeautyInterface frame pipeline. init builds the engine either from a
 * GL share-context handle or from the aio QueenConfig copied into the engine's own config. For
 * each texture frame, the caller's framebuffer binding is saved and beauty parameters are pushed
 * from the holder if one is set. Engine input and output textures are rebuilt only when the input
 * id or size changes. The algorithm then runs on either a texture or a CPU buffer, the frame is
 * rendered into the engine's output texture, and the saved framebuffer is bound again. The two
 * buffer-only onProcessBuffer calls return 0 without processing.
 */
package com.aliyun.android.libqueen;

import android.content.Context;
import android.opengl.GLES20;

import com.aliyun.android.libqueen.aio.BeautyInterface;
import com.aliyun.android.libqueen.aio.IBeautyParamsHolder;

import java.nio.IntBuffer;

public class QueenEffectorPro4AIO implements BeautyInterface {

    private QueenEngine mQueenEngine;
    private IBeautyParamsHolder mIParamsHolder;
    private int mLastInputTextureId;
    private int mLastInputW;
    private int mLastInputH;
    private Texture2D mOutTexture2D;
    // 恒等矩阵, 给 OES 用
    private final float[] IDENTITY_MATRIX = {
            1,0,0,0,
            0,1,0,0,
            0,0,1,0,
            0,0,0,1};

    @Override
    public void init(Context context, long glShareContext) {
        try {
            QueenConfig config = new QueenConfig();
            // The GL context is shared only for a positive handle. Any exception is printed and
            // leaves mQueenEngine null, and frames then pass through unprocessed.
            if(glShareContext > 0) {
                config.shareGlContext = glShareContext;
                config.withContext = true;
            }
            mQueenEngine = new QueenEngine(context, config);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void init(Context context, com.aliyun.android.libqueen.aio.QueenConfig config) {
        try {
            QueenConfig conf = createConfigFromAioConfig(config);
            mQueenEngine = new QueenEngine(context, conf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the aio config into the engine's QueenConfig field by field; a field added to the aio
     * config reaches the engine only once it is copied here.
     */
    private QueenConfig createConfigFromAioConfig(com.aliyun.android.libqueen.aio.QueenConfig aioConfig) {
        QueenConfig qConfig = new QueenConfig();
        qConfig.countryCode = aioConfig.countryCode;
        qConfig.cachePath = aioConfig.cachePath;
        qConfig.withContext = aioConfig.withContext;
        qConfig.withNewGlThread = aioConfig.withNewGlThread;
        qConfig.toScreen = aioConfig.toScreen;
        qConfig.resDir = aioConfig.resDir;
        qConfig.enableStats = aioConfig.enableStats;
        qConfig.enableDebugLog = aioConfig.enableDebugLog;
        qConfig.extraInfo = aioConfig.extraInfo;
        qConfig.shareGlContext = aioConfig.shareGlContext;
        qConfig.licenseKey = aioConfig.licenseKey;
        qConfig.licenseFile = aioConfig.licenseFile;
        qConfig.licenseVer = aioConfig.licenseVer;
        qConfig.algInputMode = aioConfig.algInputMode;
        return qConfig;
    }

    @Override
    public int onProcessBuffer(byte[] data, int width, int height, int type) {
        return 0;
    }

    @Override
    public int onProcessBuffer(byte[] dataY, int strideY, byte[] dataUV, int strideUV, int height) {
        return 0;
    }

    // Maps the pipeline's pixel format to the engine's image format
    private int getQueenFormat(int type) {
        // Types other than 10, 11 and 12 fall back to 1; for example, 12 gives 4.
        int fmt = 1;
        switch (type) {
            case 10:
                fmt = 0;
                break;
            case 11:
                fmt = 2;
                break;
            case 12:
                fmt = 4;
                break;
        }
        return fmt;
    }

    /**
     * Input, output texture and viewport are set up again only when the texture id or size differs
     * from the cached last frame, and the old output texture is released first; otherwise the
     * frame reuses them. The cached values start at 0.
     */
    private void updateInputTextureIfNeed(int inputTextureId, int width, int height, boolean oes) {
        if(mLastInputTextureId != inputTextureId || mLastInputW != width || mLastInputH != height) {
            if(mOutTexture2D != null) {
                mOutTexture2D.release();
                mOutTexture2D = null;
            }
            mQueenEngine.setInputTexture(inputTextureId, width, height, oes);
            // The output texture comes from the engine and is sized to match the input, with a
            // full-frame viewport.
            mOutTexture2D = mQueenEngine.autoGenOutTexture(true);
            mQueenEngine.updateOutTexture(mOutTexture2D.getTextureId(), width, height, true);
            mQueenEngine.setScreenViewport(0, 0, width, height);
            mLastInputTextureId = inputTextureId;
            mLastInputW = width;
            mLastInputH = height;
        }
    }

    @Override
    public int onProcessTexture(int inputTextureId, boolean oes, int width, int height, int inputBufferTextureId, int pixelFormat) {
        if (mQueenEngine == null) {
            return inputTextureId;
        }

        int[] currFboId = new int[1];
        // The caller's framebuffer binding is saved here and restored after rendering, so it is
        // the same after this call whatever the engine binds.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, IntBuffer.wrap(currFboId));

        if(mIParamsHolder != null) {
            // Parameters are written before setup and the algorithm run, so this frame already
            // uses them.
            mIParamsHolder.onWriteParamsToBeauty(mQueenEngine);
        }
        updateInputTextureIfNeed(inputTextureId, width, height, oes);
        mQueenEngine.setSegmentInfoFlipY(true);
        mQueenEngine.updateInputTextureBufferAndRunAlg(inputBufferTextureId, 0, 2, false);
        // 渲染
        int ret = oes ? mQueenEngine.renderTexture(IDENTITY_MATRIX) : mQueenEngine.render();
        // The result comes from renderTexture with the identity matrix for OES input and from
        // render otherwise; a nonzero result returns the unprocessed input texture.
        int outTextureId = (ret == 0) ? mOutTexture2D.getTextureId() : inputTextureId;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currFboId[0]);
        return outTextureId;
    }

    @Override
    public int onProcessTextureAndBuffer(int inputTextureId, boolean oes, int textureWidth, int textureHeight, int bufferWidth, int bufferHeight, byte[] buffer, int pixelFormat) {
        if (mQueenEngine == null) {
            return inputTextureId;
        }

        int[] currFboId = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, IntBuffer.wrap(currFboId));
        if(mIParamsHolder != null) {
            mIParamsHolder.onWriteParamsToBeauty(mQueenEngine);
        }

        mQueenEngine.setSegmentInfoFlipY(true);
        updateInputTextureIfNeed(inputTextureId, textureWidth, textureHeight, oes);
        // Here the algorithm reads the CPU buffer, whose size may differ from the texture's, with
        // pixelFormat mapped through getQueenFormat.
        mQueenEngine.updateInputDataAndRunAlg(buffer, getQueenFormat(pixelFormat),
                textureWidth, textureHeight, 0,
                bufferWidth, bufferHeight, 0);
        int ret = oes ? mQueenEngine.renderTexture(IDENTITY_MATRIX) : mQueenEngine.render();
        int outTextureId = (ret == 0) ? mOutTexture2D.getTextureId() : inputTextureId;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currFboId[0]);
        return outTextureId;
    }


    @Override
    public void release() {
        // The fields are nulled, so a second release does nothing and later frames pass their
        // input through until init runs again.
        if(mQueenEngine != null) {
            mQueenEngine.release();
            mQueenEngine = null;
        }
        if(mOutTexture2D != null) {
            mOutTexture2D.release();
            mOutTexture2D = null;
        }
        // A later init sets the input up again, even for the same texture and size.
        mLastInputTextureId = mLastInputW = mLastInputH = 0;
    }

    @Override
    public void setBeautyParams(IBeautyParamsHolder holder) {
        // A null holder makes frames skip the parameter write.
        mIParamsHolder = holder;
    }
}
