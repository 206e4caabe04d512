// Plain stand-in for the all-in-one pipeline's holder of beauty parameters, written to the engine
// before each frame.
package com.aliyun.android.libqueen.aio;

public interface IBeautyParamsHolder {
    void onWriteParamsToBeauty(Object engine);
}
