// Stand-in for React Native (its runtime is native and cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean getBoolean(String name);

    int getInt(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
