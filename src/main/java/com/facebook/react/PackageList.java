package com.facebook.react;

import com.getui.reactnativegetui.GetuiPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinked packages, written by hand where a React Native build would generate this class.
 */
public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(new GetuiPackage()));
    }
}
