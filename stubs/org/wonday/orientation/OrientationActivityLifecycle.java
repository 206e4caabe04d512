// Plain stand-in for react-native-orientation-locker's lifecycle hook (its Java needs the real
// React Native runtime); no JS listens for orientation here.
package org.wonday.orientation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Every callback here is empty, so unlike the library's hook it passes no lifecycle changes to
 * orientation listeners.
 */
public class OrientationActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final OrientationActivityLifecycle INSTANCE = new OrientationActivityLifecycle();

    public static OrientationActivityLifecycle getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
