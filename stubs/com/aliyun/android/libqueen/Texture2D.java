// Plain stand-in for the Queen engine's GL texture wrapper.
package com.aliyun.android.libqueen;

import android.opengl.GLES20;

public class Texture2D {
    private int textureId;

    Texture2D() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
