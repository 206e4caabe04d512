// Stand-in for React Native (its runtime is native and cannot run on the JVM): builds the instance
// manager once from the packages, the bundle and the main module that the app gives.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            String bundle = getJSBundleFile();
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(),
                    bundle != null ? bundle : "assets://" + getBundleAssetName(), getJSMainModuleName());
        }
        return mReactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }
}
