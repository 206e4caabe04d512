// Plain stand-in for the Queen engine's base of native-backed nodes: it keeps the engine handle.
package com.aliyun.android.libqueen.node;

public class BaseHandle {
    protected long mEngineHandle;
}
