/*
 * Hosts the React Native screen and passes app-opening links and notification clicks to JavaScript
 * as events. Each of the three handlers reads the current intent. When the intent carries its link
 * or extra, the handler schedules a 500 ms timer that sends the event through GetuiModule, then
 * strips the data and clears the activity's intent so the event goes out once. The handlers run on
 * each new intent and on every NotificationEvent from the bus.
 */
package com.rallevel.wuknowledge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.getui.reactnativegetui.GetuiModule;
import com.google.gson.Gson;
import com.rallevel.wuknowledge.base.BaseActivity;
import com.rallevel.wuknowledge.bean.GeTuiJsonBean;
import com.rallevel.wuknowledge.common.Constant;
import com.rallevel.wuknowledge.event.NotificationEvent;
import com.rallevel.wuknowledge.rxjava.RxBusUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends BaseActivity {

    /**
     * Collects the pending 500 ms timers so onDestroy can cancel any that have not fired.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Bus subscription, kept apart from the timers and also disposed in onDestroy.
     */
    private Disposable notification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash is shown before super.onCreate, which receives null, so no saved instance
        // state is restored.
        SplashScreen.show(this, R.style.SplashScreenTheme, true);
        super.onCreate(null);
    }

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public void init() {
        // Every NotificationEvent runs all three handlers again on whatever intent the activity
        // holds, and each acts only if its data is still present.
        notification = RxBusUtils.getDefault().toObserverable(NotificationEvent.class).subscribe(
                (event) -> {
                    handleThirdPushIntent();
                    handleGetuiIntent();
                    handleScheme();
                }
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are rebroadcast under action onConfigurationChanged, with the new
        // Configuration in the extra newConfig.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        this.sendBroadcast(intent);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新activity 最新的intent
        setIntent(intent);
        // An intent that carries both a payload and a notification bundle schedules two timers,
        // and the handleGetuiIntent one sends nothing if the payload timer has already removed the
        // bundle.
        handleThirdPushIntent();
        handleGetuiIntent();
        handleScheme();
    }

    /**
     * 处理yunxyapp://scheme跳转app
     */
    private void handleScheme() {
        if (getIntent() != null && !StringUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().indexOf("yunxyapp://") != -1) {
            // The event is sent after 500 ms from the intent read now, since another handler's timer
            // may clear the activity's intent first. The link is then removed and the intent set to
            // null, so the same link is handled once.
            Intent intent = getIntent();
            disposable.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        if (intent.getData() == null) return;
                        WritableMap params = Arguments.createMap();
                        params.putString("openUrl", intent.getDataString());
                        GetuiModule.sendEvent("AppOpenURLEventName", params);
                        intent.setData(null);
                        setIntent(null);
                    }));
        }
    }

    /**
     * 处理携带NOTIFICATION_CONTENT的通知栏点击跳转
     */
    private void handleGetuiIntent() {
        if (getIntent() != null && getIntent().hasExtra(Constant.NOTIFICATION_CONTENT)) {
            // The url is read here only for logging. The timer reads the bundle again, with the
            // defaults 通知 and 消息 and an empty url for missing keys.
            String payload = getIntent().getBundleExtra(Constant.NOTIFICATION_CONTENT).getString("url");
            Log.d(getClass().getName(), "payload = " + payload);
            Intent intent = getIntent();
            disposable.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        Bundle bundle = intent.getBundleExtra(Constant.NOTIFICATION_CONTENT);
                        // A bundle that an earlier timer on the same intent already removed ends
                        // the run without sending.
                        if (bundle == null) return;
                        WritableMap params = Arguments.createMap();
                        params.putString("type", Constant.EVENT_TYPE_ANDROID_NOTIFICATION_CLICKED);
                        params.putString("title", bundle.getString("title", "通知"));
                        params.putString("content", bundle.getString("content", "消息"));
                        params.putString("url", bundle.getString("url", ""));
                        GetuiModule.sendEvent("receiveRemoteNotification", params);
                        // Removing the extra and clearing the activity's intent stops a later
                        // NotificationEvent from sending this click again.
                        intent.removeExtra(Constant.NOTIFICATION_CONTENT);
                        setIntent(null);
                    }));
        }
    }

    /**
     * 处理第三方push通知栏跳转
     */
    private void handleThirdPushIntent() {
        // The payload extra is parsed as JSON into GeTuiJsonBean when the timer fires; one that is
        // empty or not JSON is only logged.
        if (getIntent() != null && getIntent().getStringExtra("payload") != null) {
            // The raw payload is kept for the error log, which prints it if parsing or sending
            // fails.
            String payload = getIntent().getStringExtra("payload");
            Log.d(getClass().getName(), "payload = " + payload);
            Intent intent = getIntent();
            disposable.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        String paymap = intent.getStringExtra("payload");
                        if (paymap == null) return;
                        GeTuiJsonBean geTuiJsonBean = new Gson().fromJson(paymap, GeTuiJsonBean.class);
                        WritableMap params = Arguments.createMap();
                        params.putString("type", Constant.EVENT_TYPE_ANDROID_NOTIFICATION_CLICKED);
                        params.putString("title", geTuiJsonBean.getTitle());
                        params.putString("content", geTuiJsonBean.getContent());
                        params.putString("url", geTuiJsonBean.getUrl());
                        GetuiModule.sendEvent("receiveRemoteNotification", params);
                        // Removing both extras also stops handleGetuiIntent from sending for this
                        // intent.
                        intent.removeExtra("payload");
                        intent.removeExtra(Constant.NOTIFICATION_CONTENT);
                        setIntent(null);
                    }, throwable -> Log.e(getClass().getName(), "payload = " + payload, throwable)));
        }

    }

    @Override
    protected String getMainComponentName() {
        // Must match the component name that the JavaScript side registers.
        return "YunXueTang";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels timers that are still waiting, so no event is sent and setIntent is
        // not called after destroy.
        if (null != disposable && !disposable.isDisposed()) disposable.dispose();
        if (null != notification && !notification.isDisposed()) notification.dispose();
    }
}
