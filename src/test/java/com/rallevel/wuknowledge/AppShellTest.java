/*
 * Robolectric tests that drive MainActivity through its lifecycle and check what the app hands to
 * the React Native JS side, which shows up as messages logged under the ReactNativeJS tag.
 * RxJava's computation scheduler is swapped for a TestScheduler, so events sent to JS after a
 * delay only appear once jsEvents advances that virtual clock. Several tests post events on the
 * shared RxBus and read the log, so the scheduler must be in place before an activity is built.
 * Other tests check startup side effects such as the splash dialog, the app directories, the crash
 * log, the configuration broadcast, the loading dialog and the database helper.
 */
package com.rallevel.wuknowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.rallevel.wuknowledge.common.GlobeContext;
import com.rallevel.wuknowledge.event.ExitEvent;
import com.rallevel.wuknowledge.event.NotificationEvent;
import com.rallevel.wuknowledge.files.DirType;
import com.rallevel.wuknowledge.rxjava.RxBusUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * Virtual clock for all computation-scheduler work. Delayed emissions never fire on their own;
     * they run only when a test advances this clock.
     */
    private final TestScheduler timer = new TestScheduler();

    @Before
    public void setUp() {
        // Every request for a computation scheduler returns the same TestScheduler. This is
        // installed before each test builds its activity, so subscriptions made during activity
        // setup also use the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
    }

    @After
    public void tearDown() {
        // Restores RxJava's real schedulers so the handler does not leak into later tests that
        // share the process.
        RxJavaPlugins.reset();
    }

    /**
     * Advances the clock by 500 ms and returns every ReactNativeJS message logged so far, not just
     * new ones. Successive calls therefore return a growing list, which is why tests index into
     * it, for example get(1) for the second link.
     */
    private List<String> jsEvents() {
        // Only work scheduled no more than 500 ms ahead of the current virtual time fires here.
        // The clock is never rewound, so each call moves it a further 500 ms.
        timer.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void startShowsSplashAndRunsTheReactHost() {
        // setup() runs create, start, postCreate, resume and visible, the same order Android uses
        // for a fresh launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The splash dialog must already be showing once setup() returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        assertEquals("YunXueTang", manager.getMainComponentName());
        assertEquals("index", manager.getJSMainModuleName());
        assertEquals("assets://index.android.bundle", manager.getJSBundleFile());
        // The React context's current activity is this exact instance, which shows the host was
        // resumed with the activity built here.
        assertSame(controller.get(), manager.getCurrentReactContext().getCurrentActivity());
        // Each DirType's directory must exist after startup; the type name labels whichever
        // assertion fails.
        for (DirType type : DirType.values()) {
            assertTrue(type.name(), new File(GlobeContext.getDirectoryPath(type)).isDirectory());
        }
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashDirectory() throws Exception {
        // The app installs the default handler. Calling it directly, rather than throwing, lets
        // the test thread keep running and then inspect the file the handler wrote.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // One exception is expected to produce exactly one file in the crash directory.
        File[] logs = new File(GlobeContext.getDirectoryPath(DirType.crash)).listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
        // The exception was created inside this test method, so the written stack trace must
        // contain a frame naming this class.
        assertTrue(log, log.contains("at com.rallevel.wuknowledge.AppShellTest"));
    }

    /**
     * A link reaches JS whether the app's scheme is the URI's own scheme or appears inside another
     * URI's query. Intents with an empty URI, or with a web URI that does not contain the scheme,
     * send nothing.
     */
    @Test
    public void schemeLinkReachesJsByNewIntentWhereverItStands() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yunxyapp://course/1")));
        assertEquals("AppOpenURLEventName {openUrl=yunxyapp://course/1}", jsEvents().get(0));
        // The web URI is sent whole, not just the embedded scheme link.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://h.example/?to=yunxyapp://live")));
        assertEquals("AppOpenURLEventName {openUrl=https://h.example/?to=yunxyapp://live}", jsEvents().get(1));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://h.example/")));
        // The cumulative list still holds only the two earlier events, so neither of the last two
        // intents reached JS.
        assertEquals(2, jsEvents().size());
    }

    @Test
    public void notificationTapReachesJsWithDefaults() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle content = new Bundle();
        content.putString("url", "/course/2");
        controller.newIntent(new Intent().putExtra("NOTIFICATION_CONTENT", content));
        assertEquals("receiveRemoteNotification {type=androidNotificationClicked, title=通知, content=消息, url=/course/2}",
                jsEvents().get(0));
        // The extra is removed from the activity's intent once handled, so a later pass over the
        // same intent does not deliver the tap again.
        assertFalse(controller.getIntent().hasExtra("NOTIFICATION_CONTENT"));
    }

    @Test
    public void pendingPushPayloadIsHandledOnNotificationEvent() {
        Intent intent = new Intent().putExtra("payload", "{\"title\":\"T\",\"content\":\"C\",\"url\":\"/u\"}");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Nothing reaches JS at launch even after the clock advances.
        assertTrue(jsEvents().isEmpty());
        RxBusUtils.getDefault().post(new NotificationEvent());
        assertEquals("receiveRemoteNotification {type=androidNotificationClicked, title=T, content=C, url=/u}", jsEvents().get(0));
        RxBusUtils.getDefault().post(new NotificationEvent());
        assertEquals(1, jsEvents().size());
    }

    @Test
    public void eachPartOfATapReachesJsOnceAndAnUnreadablePayloadIsDropped() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yunxyapp://course/4"))
                .putExtra("payload", "{\"title\":\"T\",\"content\":\"C\",\"url\":\"/u\"}"));
        RxBusUtils.getDefault().post(new NotificationEvent());
        assertEquals(List.of("receiveRemoteNotification {type=androidNotificationClicked, title=T, content=C, url=/u}",
                "AppOpenURLEventName {openUrl=yunxyapp://course/4}"), jsEvents());
        controller.newIntent(new Intent().putExtra("payload", "not json"));
        controller.newIntent(new Intent().putExtra("payload", ""));
        assertEquals(2, jsEvents().size());
        // An empty crash directory shows the bad payloads were handled without reaching the
        // uncaught-exception handler.
        assertEquals(0, new File(GlobeContext.getDirectoryPath(DirType.crash)).listFiles().length);
    }

    @Test
    public void exitEventFinishesEveryActivity() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        RxBusUtils.getDefault().post(new ExitEvent());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void configurationChangeIsBroadcast() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<Intent> received = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("onConfigurationChanged"), Context.RECEIVER_NOT_EXPORTED);
        // The copy starts from the activity's current configuration, so orientation is the only
        // field that changes.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        Configuration sent = received.get(0).getParcelableExtra("newConfig");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, sent.orientation);
    }

    @Test
    public void loadingDialogShowsUpdatesAndDismisses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showLoading();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tip = dialog.findViewById(R.id.tv_loading_tip);
        assertEquals("加载中...", tip.getText().toString());
        activity.updateTip("50%");
        assertEquals("50%", tip.getText().toString());
        activity.dismissLoading();
        assertFalse(dialog.isShowing());
        activity.showLoading("上传中");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("上传中", tip.getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void databaseHelperIsOpenedOncePerActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity.getHelper(), activity.getHelper());
        assertNotNull(activity.getHelper().getWritableDatabase());
        assertTrue(activity.getHelper().isOpen());
    }
}
