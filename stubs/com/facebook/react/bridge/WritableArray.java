// Stand-in for React Native (its runtime is native and cannot run on the JVM).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushMap(ReadableMap map);
}
