/*
 * Sets up the application process and the React Native host. onCreate initialises shared
 * utilities, registers a crash handler that writes into the crash directory, tracks activity
 * orientation and loads native libraries. The host supplies the autolinked packages plus two added
 * ones and picks the JavaScript bundle. Developer support is off, so the bundle comes from a
 * downloaded file or the packaged default.
 */
package com.rallevel.wuknowledge;

import android.app.Application;
import android.content.Context;

import com.airbnb.android.react.lottie.LottiePackage;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.rallevel.wuknowledge.common.Constant;
import com.rallevel.wuknowledge.common.GlobeContext;
import com.rallevel.wuknowledge.crash.ACUncaughtExceptionHandler;
import com.rallevel.wuknowledge.files.DirType;
import com.rallevel.wuknowledge.rn.CustomReactPackage;

import java.util.List;

import org.wonday.orientation.OrientationActivityLifecycle;

public class MainApplication extends Application implements ReactApplication {
    final String SA_SERVER_URL = "http://analytics.example:8106/sa?project=production";
    private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          List<ReactPackage> packages = new PackageList(this).getPackages();
          // 增加自定义的reactnativepackage
          packages.add(new CustomReactPackage());
          // Lottie's package is added by hand on top of the autolinked list from PackageList.
          packages.add(new LottiePackage());
          return packages;
        }

        @Override
        protected String getJSBundleFile() {
          System.out.println("BundleFile.SPStaticUtils.LOCAL_RN_FILE_VERSION:" + SPStaticUtils.getInt(Constant.LOCAL_RN_FILE_VERSION, 0));
          // 本地下载的bundle版本不高于应用版本时使用内置bundle
          if (AppUtils.getAppVersionCode() >= SPStaticUtils.getInt(Constant.LOCAL_RN_FILE_VERSION, 0)) {
            return null;
          }
          String bundle = PathUtils.getInternalAppFilesPath() + "/reactnative/bundle/" + Constant.RN_BUNDLE;
          System.out.println("BundleFile.bundle:" + bundle);
          System.out.println("BundleFile.bundle.isFileExists" + FileUtils.isFileExists(bundle));
          // A newer stored version with no file on disk also falls back to the packaged bundle.
          if (FileUtils.isFileExists(bundle)) {
            return bundle;
          }
          return null;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

      };

    @Override
    public ReactNativeHost getReactNativeHost() {
      return mReactNativeHost;
    }

    @Override
    public void onCreate() {
      super.onCreate();
      Utils.init(this);
      GlobeContext.initInstance(this);
      // GlobeContext.initInstance must run before this line, which asks GlobeContext for the crash
      // directory path.
      ACUncaughtExceptionHandler handler = new ACUncaughtExceptionHandler(this, GlobeContext.getDirectoryPath(DirType.crash), true);
      handler.registerForExceptionHandler();
      registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance());
      // SoLoader is initialised before the next line's getReactInstanceManager call creates the
      // React instance manager.
      SoLoader.init(this, /* native exopackage */ false);
      initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    }

    private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
    }


}
