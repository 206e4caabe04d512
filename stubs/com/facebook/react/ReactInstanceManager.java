// Stand-in for React Native (its runtime is native and cannot run on the JVM): creates the React
// context with every package's native modules and view managers, and tells it which activity is
// resumed. No JS runs; the bundle and component are only recorded.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Context mContext;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final String mJSMainModuleName;
    private ReactApplicationContext mReactContext;
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private String mMainComponentName;

    ReactInstanceManager(Context context, List<ReactPackage> packages, String jsBundleFile, String jsMainModuleName) {
        mContext = context;
        mPackages = packages;
        mJSBundleFile = jsBundleFile;
        mJSMainModuleName = jsMainModuleName;
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public String getJSMainModuleName() {
        return mJSMainModuleName;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }

    public List<String> getViewManagerNames() {
        return new ArrayList<>(mViewManagers.keySet());
    }

    /**
     * The modules are created and initialize() is called at once on the calling thread, where
     * React Native builds the context in the background. A second call keeps the first context.
     */
    public void createReactContext() {
        if (mReactContext != null) {
            return;
        }
        mReactContext = new ReactApplicationContext(mContext);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(mReactContext));
            for (ViewManager manager : reactPackage.createViewManagers(mReactContext)) {
                mViewManagers.put(manager.getName(), manager);
            }
        }
        mReactContext.setNativeModules(modules);
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public void startReactApplication(String mainComponentName) {
        createReactContext();
        mMainComponentName = mainComponentName;
        Log.i("ReactNative", "Running \"" + mainComponentName + "\" from " + mJSBundleFile);
    }

    public void onHostResume(Activity activity) {
        mReactContext.setCurrentActivity(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (mReactContext.getCurrentActivity() == activity) {
            mReactContext.setCurrentActivity(null);
        }
    }
}
