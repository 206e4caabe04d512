/*
 * Can run as a normal JUnit test or from main, which runs this class through JUnitCore and exits
 * the JVM with 0 if it passed and 1 otherwise. The listing reads everything from the React
 * instance manager that the launch created, so it depends on setup() having built a live React
 * context first.
 */
package com.rallevel.wuknowledge;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does (the Application from the manifest, then
 * MainActivity created, started and resumed) and prints what the React host registered.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // Native modules come from the context created during setup(), which holds their
        // instances.
        for (NativeModule module : manager.getCurrentReactContext().getNativeModules()) {
            System.out.println("native module: " + module.getName());
        }
        for (String name : manager.getViewManagerNames()) {
            System.out.println("view manager: " + name);
        }
        System.out.println("JS bundle: " + manager.getJSBundleFile());
        System.out.println("main component: " + manager.getMainComponentName());
    }
}
