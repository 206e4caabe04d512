// Stand-in for React Native (its runtime is native and cannot run on the JVM): an array in plain
// Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBacking = new ArrayList<>();

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.mBacking.addAll(Arrays.asList(values));
        return array;
    }

    @Override
    public int size() {
        return mBacking.size();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mBacking.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mBacking.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mBacking.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) mBacking.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mBacking.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBacking.get(index);
    }

    /**
     * Only strings and maps can be pushed in this stub; React Native's JavaOnlyArray also has
     * pushNull, pushBoolean, pushDouble, pushInt and pushArray.
     */
    @Override
    public void pushString(String value) {
        mBacking.add(value);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mBacking.add(map);
    }

    @Override
    public String toString() {
        return mBacking.toString();
    }
}
