// Plain stand-in for the Getui push module (its Java needs the real React Native runtime): only
// what the app calls, sending events to JS through the context the module was created with.
package com.getui.reactnativegetui;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class GetuiModule extends ReactContextBaseJavaModule {
    private static ReactApplicationContext mRAC;

    public GetuiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
    }

    @Override
    public String getName() {
        return "GetuiModule";
    }

    public static void sendEvent(String eventName, WritableMap params) {
        mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
