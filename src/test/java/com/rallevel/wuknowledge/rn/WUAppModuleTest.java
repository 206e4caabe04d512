/*
 * Tests the WUAppModule native module against a real MainActivity and its live React context under
 * Robolectric. They cover toasts, notifications, PDF sharing, the loading dialog, system settings
 * and bar colours, exit, hot-update bundle selection, APK install, device id, image upload to a
 * local storage server, runtime permission dialogs and analytics setup. The callback and the
 * promise write into one answers list in call order, and most tests assert on that list. The
 * computation scheduler is replaced with a TestScheduler as in the shell tests. The public await
 * helper is also used by BaseModelTest to wait for work that finishes on other threads.
 */
package com.rallevel.wuknowledge.rn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.oss.server.OssServer;
import com.blankj.utilcode.util.PathUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.rallevel.wuknowledge.MainActivity;
import com.rallevel.wuknowledge.MainApplication;
import com.rallevel.wuknowledge.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.data.persistent.PersistentLoader;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WUAppModuleTest {
    private final TestScheduler timer = new TestScheduler();
    private final List<Object> answers = new ArrayList<>();
    /**
     * The whole argument array is stored as one element, so tests cast answers to Object[].
     */
    private final Callback callback = args -> answers.add(args);
    /**
     * resolve stores the value itself. reject stores code and message joined with nothing between
     * them, for example "-1" plus the message.
     */
    private final Promise promise = new Promise() {
        @Override
        public void resolve(Object value) {
            answers.add(value);
        }

        @Override
        public void reject(String code, String message) {
            answers.add(code + message);
        }
    };
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WUAppModule module;

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
        start(new Intent());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Builds and fully sets up a new activity with the given launch intent and fetches the module
     * from the React context. Tests that need a particular launch intent call it again, which
     * replaces all three fields.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        module = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(WUAppModule.class);
    }

    /**
     * Checks the condition, then idles the main looper and sleeps 20 ms, for up to 500 rounds
     * (about 10 seconds). This gives background threads time to post results back to the main
     * thread. A final idle runs anything posted during the last sleep before the assertion.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Advances the virtual clock so delayed sends fire, then returns the newest ReactNativeJS
     * message. It throws IndexOutOfBoundsException if nothing has been logged.
     */
    private String lastJsEvent() {
        timer.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReactNativeJS");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * The toast is shown by work posted to the main looper, so the looper is idled before its
     * message TextView is read.
     */
    private static String toastText() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void toastShortAndLong() {
        // A duration argument of 1 maps to LENGTH_SHORT and 2 maps to LENGTH_LONG.
        module.toast("短", 1);
        assertEquals("短", toastText());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        module.toast("长", 2);
        assertEquals("长", toastText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void notificationIsPostedAndItsTapReachesJs() {
        module.showNotification(JavaOnlyMap.of("title", "课程", "content", "开课了", "url", "/c/1"));
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("课程", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("开课了", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent targets MainActivity. Feeding its saved intent back
        // through newIntent acts out a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap);
        assertEquals("receiveRemoteNotification {type=androidNotificationClicked, title=课程, content=开课了, url=/c/1}", lastJsEvent());
    }

    @Test
    public void sharePdfOffersAChooserOrSaysNoAppReadsIt() throws Exception {
        File pdf = new File(activity.getFilesDir(), "a.pdf");
        assertTrue(pdf.createNewFile());
        module.sharePdf(pdf.getPath());
        assertEquals("没有找到可阅读PDF程序", toastText());
        ResolveInfo reader = new ResolveInfo();
        reader.activityInfo = new ActivityInfo();
        reader.activityInfo.packageName = "pdf.reader";
        reader.activityInfo.name = "Reader";
        // The resolve info is registered for the exact action and MIME type the module queries, so
        // its lookup now finds one reader.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("application/pdf"), reader);
        module.sharePdf(pdf.getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        assertEquals(Uri.parse("content://com.rallevel.wuknowledge.fileProvider/files/a.pdf"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void loadingShowsTipAndHides() {
        module.showLoading("请稍候");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请稍候", ((TextView) dialog.findViewById(R.id.tv_loading_tip)).getText().toString());
        module.hideLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openAppSettingsShowsTheAppsDetails() {
        module.openAppSettings();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        // The settings screen is addressed with a package: URI naming this app's package.
        assertEquals("package:com.rallevel.wuknowledge", intent.getDataString());
    }

    @Test
    public void statusBarColorAndNavigationBarVisibility() {
        View decor = activity.getWindow().getDecorView();
        module.setStatusBarTrans();
        // The status bar is a view tagged TAG_STATUS_BAR in the decor view. Its ColorDrawable
        // background holds the colour each call sets.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) decor.findViewWithTag("TAG_STATUS_BAR").getBackground()).getColor());
        module.setStatusBarBlack();
        assertEquals(Color.BLACK, ((ColorDrawable) decor.findViewWithTag("TAG_STATUS_BAR").getBackground()).getColor());
        module.setNavBarVisibility(false);
        // Only the HIDE_NAVIGATION bit is checked; other visibility flags may be set alongside it.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        module.setNavBarVisibility(true);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void exitAppFinishesTheActivity() {
        module.exitApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void handleNotificationHandlesThePendingLinkAgain() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("yunxyapp://course/3")));
        assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").isEmpty());
        module.handleNotification();
        assertEquals("AppOpenURLEventName {openUrl=yunxyapp://course/3}", lastJsEvent());
    }

    /**
     * A new MainApplication builds a fresh React host from the saved version and the downloaded
     * file, so this reports the bundle the next launch would load.
     */
    private static String nextStartBundle() {
        return new MainApplication().getReactNativeHost().getReactInstanceManager().getJSBundleFile();
    }

    @Test
    public void hotUpdateLoadsANewerDownloadedBundleAfterReload() throws Exception {
        File bundle = new File(PathUtils.getInternalAppFilesPath() + "/reactnative/bundle/index.android.bundle");
        module.saveRnVersion(76);
        assertEquals("assets://index.android.bundle", nextStartBundle());
        assertTrue(bundle.getParentFile().mkdirs() && bundle.createNewFile());
        module.saveRnVersion(75);
        assertEquals("assets://index.android.bundle", nextStartBundle());
        module.saveRnVersion(76);
        // reloadApp ends by calling System.exit. This manager turns the exit into a
        // SecurityException so the test JVM keeps running, and allows every other permission
        // check. fail() catches the case where no exit happens, and the manager is removed in the
        // catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            module.reloadApp(bundle.getPath());
            fail();
        } catch (SecurityException exited) {
            System.setSecurityManager(null);
        }
        // Before exiting, the module starts MainActivity again from the application context.
        Intent relaunch = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(bundle.getPath(), nextStartBundle());
    }

    @Test
    public void installApkOpensTheInstaller() throws Exception {
        File apk = new File(activity.getCacheDir(), "new.apk");
        assertTrue(apk.createNewFile());
        module.installApk(apk.getPath());
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data URI must be readable through the content resolver with the file's
        // byte count, which is 0 here because the file is empty.
        assertEquals(apk.length(), activity.getContentResolver().openInputStream(install.getData()).available());
    }

    @Test
    public void getUdidResolvesTheDeviceId() {
        // Two calls must resolve to the same id, and that id is longer than ten characters.
        module.getUdid(promise);
        module.getUdid(promise);
        assertEquals(2, answers.size());
        assertEquals(answers.get(0), answers.get(1));
        assertTrue(((String) answers.get(0)).length() > 10);
    }

    /**
     * Writes a blank ARGB PNG of the given size into the files directory and returns it.
     */
    private File image(String name, int width, int height) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Credential JSON for the storage client; the expiration is far enough ahead that the token
     * does not expire during the test.
     */
    private static final String INIT = "{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"token\",\"Expiration\":\"2099-01-01T00:00:00Z\"}";

    @Test
    public void uploadImageCompressesAndUploadsEachInOrder() throws Exception {
        // The two file URIs are joined with ",,", so the list has an empty entry between them.
        // Only two URLs come back, which shows the empty entry is skipped.
        String uris = Uri.fromFile(image("a.png", 2000, 1000)) + ",," + Uri.fromFile(image("b.png", 30, 20));
        // A local server stands in for the storage host named by aliYunHost. The test reads
        // uploaded bytes back from it by URL, and try-with-resources shuts it down.
        try (OssServer server = OssServer.start()) {
            module.uploadImage(JavaOnlyMap.of("folderName", "img/", "uri", uris, "initParams", INIT,
                    "bucketName", "bkt", "aliYunHost", "oss-local.aliyuncs.com"), promise);
            Dialog loading = ShadowDialog.getLatestDialog();
            TextView tip = loading.findViewById(R.id.tv_loading_tip);
            // The progress tip starts at 0%, reads 100% when the upload finishes, and the dialog
            // is then dismissed.
            assertEquals("上传中...0%", tip.getText().toString());
            await(() -> !answers.isEmpty() && !loading.isShowing());
            assertEquals("上传中...100%", tip.getText().toString());
            assertFalse(loading.isShowing());
            ReadableArray urls = (ReadableArray) answers.get(0);
            assertEquals(2, urls.size());
            int[] widths = new int[2];
            for (int i = 0; i < 2; i++) {
                String url = urls.getMap(i).getString("url");
                // Each URL is https, then bucket.host, then the folder, then a 36-character
                // hex-and-dash name, then .jpg.
                assertTrue(url, url.matches("https://bkt\\.oss-local\\.aliyuncs\\.com/img/[-0-9a-f]{36}\\.jpg"));
                byte[] jpeg = server.get(url);
                // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG inputs were re-encoded
                // as JPEG.
                assertEquals((byte) 0xFF, jpeg[0]);
                assertEquals((byte) 0xD8, jpeg[1]);
                widths[i] = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth();
            }
            // Results keep input order. The 2000×1000 image comes back 1000 wide, while the
            // 30-pixel-wide one keeps its width.
            assertArrayEquals(new int[]{1000, 30}, widths);
        }
    }

    @Test
    public void uploadImageFailureRejectsThePromise() throws Exception {
        String missing = Uri.fromFile(new File(activity.getFilesDir(), "gone.png")).toString();
        module.uploadImage(JavaOnlyMap.of("folderName", "img/", "uri", missing, "initParams", INIT,
                "bucketName", "bkt", "aliYunHost", "oss-local.aliyuncs.com"), promise);
        await(() -> !answers.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("-1上传失败", answers.get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks the latest alert's message, clicks the given button, and idles the main looper so the
     * click's handlers run before the test continues.
     */
    private static void answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks which permissions were requested from the system, then pauses and resumes the
     * activity to act out returning from the system prompt, where the result is read.
     */
    private void backFromSystem(String... asked) {
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        controller.pause().resume();
    }

    @Test
    public void storagePermissionGrantedAtTheSystemsAsk() {
        module.requestStoragePermission(callback);
        answer("示例学堂将在您下载文件、保存图片到本地、读取本地相册时使用您的存储权限", AlertDialog.BUTTON_POSITIVE);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backFromSystem(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertArrayEquals(new Object[]{true}, (Object[]) answers.get(0));
        module.requestStoragePermission(callback);
        assertArrayEquals(new Object[]{true}, (Object[]) answers.get(1));
    }

    @Test
    public void cameraPermissionDeniedOrCancelled() {
        module.requestCameraPermission(callback);
        answer("示例学堂将在您使用扫一扫功能时使用您的相机权限", AlertDialog.BUTTON_NEGATIVE);
        assertArrayEquals(new Object[]{false, "获取相机权限失败"}, (Object[]) answers.get(0));
        module.requestCameraPermission(callback);
        answer("示例学堂将在您使用扫一扫功能时使用您的相机权限", AlertDialog.BUTTON_POSITIVE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        backFromSystem(Manifest.permission.CAMERA);
        assertArrayEquals(new Object[]{false, "获取相机权限失败"}, (Object[]) answers.get(1));
        assertEquals("获取相机权限失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void livePermissionDeniedForGood() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        module.requestLivePermission(callback);
        answer("示例学堂将在您使用直播功能时使用您的相机和麦克风权限，以便进行直播、和主播进行连麦互动", AlertDialog.BUTTON_POSITIVE);
        backFromSystem(Manifest.permission.RECORD_AUDIO);
        assertArrayEquals(new Object[]{false, "被永久拒绝授权，请手动授予相机、麦克风权限"}, (Object[]) answers.get(0));
        assertEquals("被永久拒绝授权，请手动授予相机、麦克风权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initSensorsDataRegistersSuperPropertiesAndTracksTheInstall() throws Exception {
        SensorsDataAPI.sharedInstance().clearSuperProperties();
        module.initSensorsData();
        await(() -> "示例学堂".equals(SensorsDataAPI.sharedInstance().getSuperProperties().optString("platform_name")));
        assertEquals("示例学堂APP", SensorsDataAPI.sharedInstance().getSuperProperties().optString("app_name"));
        await(() -> !PersistentLoader.getInstance().getFirstInstallationPst().get());
    }
}
