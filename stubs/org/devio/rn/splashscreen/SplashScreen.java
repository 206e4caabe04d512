// Plain stand-in for react-native-splash-screen (its Java needs the real React Native runtime): a
// dialog in the given theme showing the app's launch_screen layout.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

public class SplashScreen {
    private static Dialog mSplashDialog;

    public static void show(final Activity activity, final int themeResId, final boolean fullScreen) {
        activity.runOnUiThread(() -> {
            mSplashDialog = new Dialog(activity, themeResId);
            mSplashDialog.setContentView(activity.getResources().getIdentifier("launch_screen", "layout", activity.getPackageName()));
            mSplashDialog.setCancelable(false);
            if (fullScreen) {
                mSplashDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            mSplashDialog.show();
        });
    }
}
