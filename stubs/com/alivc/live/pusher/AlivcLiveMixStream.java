// Plain stand-in for the live push SDK: one user's picture in a mixed stream.
package com.alivc.live.pusher;

public class AlivcLiveMixStream {
    private String mUserId;
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private int mZOrder;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        mY = y;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getZOrder() {
        return mZOrder;
    }

    public void setZOrder(int zOrder) {
        mZOrder = zOrder;
    }
}
