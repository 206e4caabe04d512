/*
 * React Native calls these two factory methods with the app's ReactApplicationContext to collect
 * native modules and view managers. Each call builds new instances: two native modules and two
 * view managers. Anything not added to these lists cannot be reached from JavaScript.
 */
package com.rallevel.wuknowledge.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.rallevel.alivcpusher.AlivcMessageModule;
import com.rallevel.alivcpusher.player.AlivcLivePlayerManager;
import com.rallevel.alivcpusher.pusher.AlivcPusherManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own native modules and view managers.
 */
public class CustomReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Both modules receive the same ReactApplicationContext passed in by React Native.
        modules.add(new WUAppModule(reactContext));
        modules.add(new AlivcMessageModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // The view managers take no constructor arguments, unlike the modules above.
        managers.add(new AlivcPusherManager());
        managers.add(new AlivcLivePlayerManager());
        return managers;
    }
}
