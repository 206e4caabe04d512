// Stand-in for React Native (its runtime is native and cannot run on the JVM).
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static Bundle toBundle(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : readableMap.toHashMap().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) {
                bundle.putBundle(entry.getKey(), toBundle((ReadableMap) value));
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value == null || value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else {
                // Arrays end up here and throw, where React Native's toBundle stores an array as a
                // serializable list.
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return bundle;
    }
}
