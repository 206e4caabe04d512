// Stand-in for React Native (its runtime is native and cannot run on the JVM): holds the native
// modules and the resumed activity; a JS module's calls are logged under the tag ReactNativeJS,
// event name and payload, which is what JS would receive.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private List<NativeModule> mNativeModules = new ArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void setNativeModules(List<NativeModule> modules) {
        mNativeModules = modules;
    }

    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : getNativeModules()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder();
                    for (Object arg : args) {
                        call.append(call.length() == 0 ? "" : " ").append(arg);
                    }
                    Log.i("ReactNativeJS", call.toString());
                    return null;
                }));
    }
}
