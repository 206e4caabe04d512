/*
 * Exposes native Android features to React Native JavaScript under the module name WUAppModule:
 * toasts, local notifications, PDF sharing, a loading dialog, status and navigation bar styling,
 * app relaunch and APK install, analytics start-up, batch image upload and runtime permission
 * prompts. Most UI-touching methods look up the current activity, return without effect when there
 * is none, and post their work to that activity's UI thread. Results go back to JavaScript through
 * a Promise for the upload and the device id, and through a Callback for the permission requests.
 * Two pieces of state live here: a static counter that numbers notifications and a loading dialog
 * that is created once and then reused.
 */
package com.rallevel.wuknowledge.rn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ReactNativeBlobUtil.Utils.FileProvider;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.rallevel.wuknowledge.BuildConfig;
import com.rallevel.wuknowledge.MainActivity;
import com.rallevel.wuknowledge.R;
import com.rallevel.wuknowledge.ali.AliOssResponse;
import com.rallevel.wuknowledge.ali.WeShopALiOSS;
import com.rallevel.wuknowledge.base.BaseActivity;
import com.rallevel.wuknowledge.bean.ComSensProfileBean;
import com.rallevel.wuknowledge.common.Constant;
import com.rallevel.wuknowledge.event.NotificationEvent;
import com.rallevel.wuknowledge.files.FileUtils;
import com.rallevel.wuknowledge.logger.Logger;
import com.rallevel.wuknowledge.rxjava.RxBusUtils;
import com.rallevel.wuknowledge.utils.CommUtil;
import com.rallevel.wuknowledge.utils.PermissionInterceptor;
import com.rallevel.wuknowledge.utils.StringUtils;
import com.rallevel.wuknowledge.utils.ToastUtil;
import com.rallevel.wuknowledge.wedgit.LoadingDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WUAppModule extends ReactContextBaseJavaModule {

    /**
     * Shared by all instances because it is static; sendNotification reads it as the PendingIntent
     * request code and then post-increments it as the notification id, so the first notification
     * uses 1 for both and leaves the counter at 2.
     */
    private static int id = 1;
    public WUAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

     @Override
     public String getName() {
         return "WUAppModule";
     }
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("AppOpenURLEventName", "AppOpenURLEventName");
        return constants;
    }

    @ReactMethod
    public void toast(String msg, int duration) {
        // Durations above 1 give the long toast, and anything else, such as 0 or 1, gives the
        // short one; both branches share the translucent black background, text size 12 and white
        // text.
        if (duration > 1) {
            ToastUtils.make()
                    .setBgColor(Color.parseColor("#CC000000"))
                    .setTextSize(12)
                    .setTextColor(Color.WHITE)
                    .setDurationIsLong(true)
                    .show(msg);
        } else {
            ToastUtils.make()
                    .setBgColor(Color.parseColor("#CC000000"))
                    .setTextSize(12)
                    .setTextColor(Color.WHITE)
                    .setDurationIsLong(false)
                    .show(msg);
        }
    }


    /**
     * Converts the JavaScript options map to a Bundle and posts a notification on the UI thread
     * with no large icon; the bundle's title and content keys fill the text and the whole bundle
     * rides along in the tap intent.
     */
    @ReactMethod
    public void showNotification(ReadableMap options) {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getCurrentActivity is called again inside run, so the notification uses
                    // whichever activity is current when the Runnable executes.
                    sendNotification(getCurrentActivity(),Arguments.toBundle(options),null);
                }
            });
        }
    }

    @ReactMethod
    public void sharePdf(String fileUrl) {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The authority is the package name plus ".fileProvider", so it has to
                        // match the provider authority declared for this app, or getUriForFile
                        // throws and the catch below ends the share with nothing reported.
                        Uri fileUri = FileProvider.getUriForFile(getCurrentActivity(),  getCurrentActivity().getPackageName()+".fileProvider", new File(fileUrl));


                        Intent shareFile = new Intent(Intent.ACTION_SEND);
                        // Read permission on the content URI lets the receiving app open the file
                        // without needing storage access of its own.
                        shareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareFile.putExtra(Intent.EXTRA_STREAM, fileUri);
                        shareFile.putExtra(Intent.EXTRA_SUBJECT, fileUrl);
                        shareFile.setType("application/pdf");

                        // Querying the package manager first means a device with no handler for
                        // application/pdf gets a short toast instead of an empty chooser.
                        List<ResolveInfo> resInfoList = getCurrentActivity().getPackageManager().queryIntentActivities(shareFile, 0);
                        if (resInfoList == null || resInfoList.size() == 0){
                            toast("没有找到可阅读PDF程序",1);
                            return;
                        }
                        getCurrentActivity().startActivity(Intent.createChooser(shareFile, "分享标题"));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Created lazily on the first showLoading with whichever activity is current at that moment,
     * then kept for later show and hide calls.
     */
    private LoadingDialog loadingDialog;

    @ReactMethod
    public void showLoading(String tip) {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(() -> {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getCurrentActivity());
                }
                loadingDialog.showLoadingView(tip);
            });
        }
    }

    @ReactMethod
    public void hideLoading() {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(() -> {
                // A hideLoading that comes before any showLoading finds no dialog and does
                // nothing.
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingView();
                }
            });
        }
    }

    @ReactMethod
    public void openAppSettings() {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(() -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI selects this app's own details page in system settings.
                intent.setData(Uri.parse("package:" + getCurrentActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getCurrentActivity().startActivity(intent);
            });
        }
    }

    @ReactMethod
    public void setStatusBarTrans() {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BarUtils.setStatusBarColor(getCurrentActivity(), Color.TRANSPARENT);
                }
            });
        }
    }

    @ReactMethod
    public void setStatusBarBlack() {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BarUtils.setStatusBarColor( getCurrentActivity(), Color.BLACK);
                }
            });
        }
    }

    @ReactMethod
    public void setNavBarVisibility(Boolean visible) {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BarUtils.setNavBarVisibility(getCurrentActivity(), visible);
                }
            });
        }
    }

    @ReactMethod
    public void exitApp() {
        if(getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(() -> {
                // Only the current activity is finished; the process and any other activities
                // stay.
                getCurrentActivity().finish();
            });
        }
    }

    @ReactMethod
    public void initSensorsData() {
        initSensorsDataInMainProcess();
    }

    /**
     * The analytics SDK is started only when running in the main process, so secondary processes
     * of the app do not start their own instance here.
     */
    private void initSensorsDataInMainProcess(){
        if(CommUtil.isInMainProcess(getReactApplicationContext())){
            // 启动、退出、点击、浏览页面
            SAConfigOptions saConfigOptions = new SAConfigOptions(BuildConfig.SA_SERVER_URL)
                    .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START
                            | SensorsAnalyticsAutoTrackEventType.APP_END
                            | SensorsAnalyticsAutoTrackEventType.APP_CLICK
                            | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN)
                    .enableLog(false)
                    .enableJavaScriptBridge(true)
                    .enableTrackAppCrash();//开启 crash 日志收集
            // 初始化神策数据采集
            SensorsDataAPI.startWithConfigOptions(getCurrentActivity(), saConfigOptions);
            // Super properties are attached to events sent afterwards; they come from a
            // ComSensProfileBean serialized by CommUtil.toJson and parsed back into a JSONObject,
            // and a parse failure only prints the stack trace, leaving the SDK started without
            // them.
            try {
                SensorsDataAPI.sharedInstance().registerSuperProperties(new JSONObject(CommUtil.toJson(new ComSensProfileBean())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the super properties are registered, so the install event is sent with
            // them attached.
            SensorsDataAPI.sharedInstance().trackAppInstall();
        }
    }

    @ReactMethod
    public void handleNotification() {
        // Carries no payload; it only signals subscribers of the default RxBus.
        RxBusUtils.getDefault().post(new NotificationEvent());
    }

    @ReactMethod
    public void saveRnVersion(int version) {
        // Stored in shared preferences under Constant.LOCAL_RN_FILE_VERSION, so the value survives
        // restarts.
        SPStaticUtils.put(Constant.LOCAL_RN_FILE_VERSION, version);
    }

    @ReactMethod
    public void reloadApp(String filePath) {
        // The path is only logged; relaunchApp(true) restarts the app and kills the current
        // process.
        System.out.println("BundleFile.Path:" + filePath);
        AppUtils.relaunchApp(true);
    }

    @ReactMethod
    public void installApk(String filePath) {
        System.out.println("APK.Path:" + filePath);
        // Hands the file path to AppUtils.installApp, which starts the system installer for it.
        AppUtils.installApp(filePath);
    }
    @ReactMethod
    public void getUdid(Promise promise) {
        System.out.println("DeviceUtils.getUniqueDeviceId:" + DeviceUtils.getUniqueDeviceId());
        String str = DeviceUtils.getUniqueDeviceId();
        // A null or empty id rejects with code "-1", so JavaScript can tell a failure from a real
        // value.
        if (!StringUtils.isEmpty(str)) {
            promise.resolve(str);
        } else {
            promise.reject("-1", "获取udid失败");
        }
    }

    /**
     * Builds and posts a high-priority, auto-cancelling notification whose tap opens MainActivity
     * with the given bundle stored under Constant.NOTIFICATION_CONTENT; largeIcon may be null, as
     * showNotification passes it.
     */
    private void sendNotification(Context context,Bundle notificationContent,Bitmap largeIcon){
        // 从系统服务中获得通知管理器
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //实例化通知栏构造器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Intent intent = new Intent();
        // When tapped, this clears any activities above an existing MainActivity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constant.NOTIFICATION_CONTENT,notificationContent);
        intent.setClass(context, MainActivity.class);
        // Missing title or content keys fall back to the defaults given here; this timestamp is
        // replaced by the later setWhen call.
        builder.setContentTitle(notificationContent.getString("title","通知"))  //下拉列表-通知标题
                .setContentText(notificationContent.getString("content","您有一条新消息"))  //下拉列表-通知内容
                .setWhen(new Date().getTime()); // 下拉列表-通知推送时间
        // Using the counter value as the request code makes each PendingIntent distinct, so a
        // newer notification's extras do not replace those of an earlier one still on screen.
        int tag = id;
        int pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE;
        // From Android 12 (API 31) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // used there; older versions get FLAG_UPDATE_CURRENT instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // The hooks before and after getActivity receive the same context, tag, intent and flags
        // as the real call.
        PushAutoTrackHelper.hookIntentGetActivity(context,tag,intent,pendingIntentFlag); // 确认点击事件被采集
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,tag,intent,pendingIntentFlag);
        PushAutoTrackHelper.hookPendingIntentGetActivity(resultPendingIntent,context,tag,intent,pendingIntentFlag);

        //发送通知
        builder.setContentIntent(resultPendingIntent) //下拉列表-设置点击意图
                .setWhen(System.currentTimeMillis()) //设置通知来到的时间
                .setPriority(NotificationCompat.PRIORITY_MAX) //设置通知的优先级
                .setOngoing(false) //非常驻通知
                .setSmallIcon(R.mipmap.ic_launcher) //状态栏-状态栏图标
                .setLargeIcon(largeIcon) //下拉列表-大图标
                .setDefaults(Notification.DEFAULT_ALL) // 设置通知的样式，音频、震动等(此属性在8.0以下有效)
                .setAutoCancel(true);

        // 版本要求，Android 8.0(API Level 26)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建“渠道”
            NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), this.getClass().getName(), NotificationManager.IMPORTANCE_DEFAULT);
            // The channel id is the package name and its visible name is this class's name; on API
            // 26 and later a notification needs a channel to be shown, and creating a channel that
            // already exists leaves it in place.
            mNotifyMgr.createNotificationChannel(mChannel);
            // 设置渠道
            builder.setChannelId(context.getPackageName());
        }

        // Post-increment makes nid equal the request code taken above and gives the next
        // notification a fresh number.
        int nid = id++;
        Notification notification = builder.build();
        mNotifyMgr.notify(nid, notification);
        // Reports the posted notification to the analytics SDK under the same id.
        PushAutoTrackHelper.onNotify(mNotifyMgr,nid,notification);
    }


    @ReactMethod
    public void uploadImage(ReadableMap options, final Promise promise) {

        // All five keys are read as strings; initParams is JSON parsed into AliOssResponse, and
        // uri holds a comma-separated list of URIs.
        final String folderName = options.getString("folderName");
        final String uri = options.getString("uri");
        final String initParams = options.getString("initParams");
        String bucketName = options.getString("bucketName");
        String aliYunHost = options.getString("aliYunHost");
        AliOssResponse aliOssResponse = CommUtil.getGson().fromJson(initParams, AliOssResponse.class);

        // Checked only after the options are parsed; with no activity the promise rejects at once
        // and nothing is uploaded.
        if (getCurrentActivity() == null) {
            promise.reject("-1", "上传失败");
            return;
        }

        Logger.d("url:"+uri);
        // Empty entries are skipped below, so "a,,b" yields two paths; each URI is turned into a
        // file path by FileUtils.getFilePathByUri before upload.
        String[] uris = uri.split(",");

        final List<String> srcPaths = new ArrayList<>();
        for (int i = 0; i < uris.length; i++) {
            String picPath = uris[i];
            if (TextUtils.isEmpty(picPath)) {
                continue;
            }
            Logger.d("uri:"+picPath);
            String path = FileUtils.getFilePathByUri(getCurrentActivity(), Uri.parse(picPath));
            srcPaths.add(path);
        }

        // The upload starts only inside the initOSS completion callback, after the uploader is
        // given the credentials, bucket and host; resetNumber is called before each batch begins.
        WeShopALiOSS.getInstance().initOSS(getCurrentActivity(), aliOssResponse, bucketName, aliYunHost, () -> {
            if (getCurrentActivity() instanceof BaseActivity) {
                ((BaseActivity) getCurrentActivity()).showLoading("上传中...0%");
            }
            WeShopALiOSS.getInstance().resetNumber();
            WeShopALiOSS.getInstance().upload(folderName, srcPaths, true, false, new WeShopALiOSS.ListCallback() {
                @Override
                public void onSuccess(List<String> list, List<String> list1) {
                    // Each uploaded URL becomes an object with a url key, so JavaScript receives
                    // an array of {url} maps; only the first list is read.
                    WritableArray array = Arguments.createArray();
                    for (String l : list) {
                        Logger.d("l:"+l);
                        WritableMap arrayMap = Arguments.createMap();
                        arrayMap.putString("url", l);
                        array.pushMap(arrayMap);
                    }
                    promise.resolve(array);
                    if (getCurrentActivity() instanceof BaseActivity) {
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long max) {
                    // The progress text comes from getPercent, so a current of 1 against a max of
                    // 3 shows "上传中...33%".
                    if (getCurrentActivity() instanceof BaseActivity) {
                        ((BaseActivity) getCurrentActivity()).showLoading("上传中..." + getPercent(current, max));
                    }
                }

                @Override
                public void onFailure() {
                    // Rejects with the same code and message as the no-activity case, then
                    // dismisses the dialog.
                    promise.reject("-1", "上传失败");
                    if (getCurrentActivity() instanceof BaseActivity) {
                        ((BaseActivity) getCurrentActivity()).dismissLoading();
                    }
                }
            });
        });
    }
    /**
     * 获取百分比
     *
     * @param current 当前进度
     * @param count 总进度
     * @return 百分比文本，如 "50%"
     */
    final String getPercent(long current, long count) {
        // Divides to two decimal places with half-up rounding, then scales by 100 and truncates to
        // int: 1 of 3 gives 0.33 and so "33%", and 1 of 2 gives "50%"; a count of zero makes
        // BigDecimal.divide throw ArithmeticException.
        int percent = (int) (new BigDecimal(current).divide(new BigDecimal(count), 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100.0);
        return percent + "%";
    }

    @ReactMethod
    public void requestStoragePermission(Callback callback) {
        // Requests the storage group through XXPermissions; the interceptor supplies the
        // explanation, the app name followed by Constant.STORAGE_MESSAGE, and the title shown with
        // it.
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.Group.STORAGE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + Constant.STORAGE_MESSAGE;
                    }

                    @Override
                    public String getTitle() {
                        return "存储权限";
                    }
                })
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The callback receives true only when every requested permission was
                        // granted; a partial grant does not invoke it from here.
                        if (all) {
                            callback.invoke(true);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never marks a permanent denial, which gets a message telling the user to
                        // grant it by hand; in both branches the callback receives false plus the
                        // same text as the toast.
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予存储权限");
                            callback.invoke(false, "被永久拒绝授权，请手动授予存储权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取存储权限失败");
                            callback.invoke(false, "获取存储权限失败");

                        }
                    }
                });
    }

    @ReactMethod
    public void requestCameraPermission(Callback callback) {
        // Same flow as requestStoragePermission, but for the camera alone, with
        // Constant.CAMERA_MESSAGE as the explanation.
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + Constant.CAMERA_MESSAGE;
                    }

                    @Override
                    public String getTitle() {
                        return "相机权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            callback.invoke(true);

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予相机权限");
                            callback.invoke(false, "被永久拒绝授权，请手动授予相机权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取相机权限失败");
                            callback.invoke(false, "获取相机权限失败");
                        }
                    }
                });
    }

    @ReactMethod
    public void requestLivePermission(Callback callback) {
        // Requests camera and microphone together, so all in onGranted is true only when both are
        // granted.
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.CAMERA,Permission.RECORD_AUDIO)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + Constant.CAMERA_AUDIO_MESSAGE;
                    }

                    @Override
                    public String getTitle() {
                        return "相机、麦克风权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            callback.invoke(true);

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予相机、麦克风权限");
                            callback.invoke(false, "被永久拒绝授权，请手动授予相机、麦克风权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取相机、麦克风权限失败");
                            callback.invoke(false, "获取相机、麦克风权限失败");

                        }
                    }
                });
    }


}
