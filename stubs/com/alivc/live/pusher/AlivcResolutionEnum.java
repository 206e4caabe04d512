// Plain stand-in for the live push SDK: a push resolution, portrait width and height in pixels.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_720P(720, 1280);

    final int mWidth;
    final int mHeight;

    AlivcResolutionEnum(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
