// Stand-in for React Native (its runtime is native and cannot run on the JVM).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
