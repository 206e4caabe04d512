/*
 * Tests the pusher view that the WUAlivcPusherView manager creates with view tag 12 on a 1080x2340
 * px screen. send wraps command arguments in a JavaOnlyArray; getters answer through a callback,
 * and answer keeps its first argument. field reads private fields by reflection to reach the
 * QueenEngine inside the beauty manager. Events to JS are logged under ReactNativeJS, and the view
 * logs under its own tag. tearDown destroys the factory's pusher so the next test starts with a
 * new one.
 */
package com.rallevel.alivcpusher.pusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;

import com.alivc.live.annotations.AlivcLiveMode;
import com.alivc.live.pusher.AlivcLiveMixStream;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.aliyun.android.libqueen.QueenEngine;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.rallevel.wuknowledge.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * The pusher view as the React host creates it, on a 1080x2340 px screen at density 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class AlivcPusherViewTest {
    private ThemedReactContext context;
    private AlivcPusherManager manager;
    private AlivcPusherView view;
    private AlivcLivePusher pusher;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager host = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        context = new ThemedReactContext((ReactApplicationContext) host.getCurrentReactContext(), activity);
        manager = (AlivcPusherManager) host.getViewManager("WUAlivcPusherView");
        view = manager.createView(12, context);
        // The pusher is captured at creation so tests can check the device state and see it
        // replaced after stopConnect.
        pusher = view.mAlivcLivePusher;
    }

    @After
    public void tearDown() {
        AlivcPusherFactory.destroy();
    }

    private void send(String command, Object... args) {
        manager.receiveCommand(view, command, JavaOnlyArray.of(args));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static Object answer(Consumer<Callback> getter) {
        Object[] result = new Object[1];
        // The getter must call back before it returns; otherwise answer returns null.
        getter.accept(args -> result[0] = args[0]);
        return result[0];
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private QueenEngine engine() throws Exception {
        // The chain is mBeautyManager, mEffector, mQueenEngine; it only works while a preview
        // exists, since a null owner makes getClass throw.
        return (QueenEngine) field(field(field(manager, "mBeautyManager"), "mEffector"), "mQueenEngine");
    }

    private static void frames() {
        // Running the main looper for 40 ms lets pending frame work run, which is when beauty
        // values reach the engine.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    @Test
    public void creationConfiguresInteractive720pBehindTheRefusedLicence() throws Exception {
        // A new view uses interactive mode at 720p, writes a non-empty pause image and logs a
        // refused licence check.
        assertEquals(AlivcLiveMode.AlivcLiveInteractiveMode, view.mAlivcLivePushConfig.getLivePushMode());
        assertEquals(AlivcResolutionEnum.RESOLUTION_720P, view.mAlivcLivePushConfig.getResolution());
        File image = new File(view.mAlivcLivePushConfig.getPausePushImage());
        assertTrue(image.length() > 0);
        assertTrue(logs("WUAlivcPusherView").stream().anyMatch(l -> l.startsWith("onLicenceCheck: -1, no valid licence")));

        // The image is cut to one byte, and creating a second view leaves it at one byte, so an
        // existing image is not written again.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write('x');
        }
        manager.createView(13, context);
        assertEquals(1, image.length());

        Map<String, Object> events = manager.getExportedCustomDirectEventTypeConstants();
        // Each event is exported under its own name as registrationName.
        assertEquals(Map.of("registrationName", "onFlashOpen"), events.get("onFlashOpen"));
        assertTrue(events.containsKey("onStartedBGM"));
    }

    @Test
    public void previewCreatesAndDestroysTheBeautyFilter() throws Exception {
        // The preview adds a SurfaceView as the first child and creates the beauty manager;
        // stopping removes both and logs three events in order.
        send("startPreview", true);
        assertTrue(view.getChildAt(0) instanceof SurfaceView);
        assertNotNull(field(manager, "mBeautyManager"));
        assertEquals(AlivcLivePushStats.PREVIEWED, answer(manager::getCurrentStatus));
        send("stopPreview");
        assertEquals(0, view.getChildCount());
        assertNull(field(manager, "mBeautyManager"));
        assertEquals(List.of("12 onPreviewStarted {}", "12 onFirstFramePreviewed {}", "12 onPreviewStopped {}"),
                logs("ReactNativeJS"));
    }

    @Test
    public void pushLifecycleIsRefusedWithoutLicence() {
        send("startPreview", true);
        // Clearing the log keeps only the events of the push steps.
        ShadowLog.clear();
        send("startPush", "rtmp://127.0.0.1/live/a");
        String refused = "12 onError {type=onSDKError, code=-1, message=no valid licence: the live SDK does not stream}";
        assertEquals(List.of(refused), logs("ReactNativeJS"));
        // After the refusal the pusher is not pushing, is in ERROR with code -1, and still holds
        // the URL it was given.
        assertEquals(false, answer(manager::isPushing));
        assertEquals(AlivcLivePushStats.ERROR, answer(manager::getCurrentStatus));
        assertEquals(-1, ((AlivcLivePushError) answer(manager::getLastError)).getCode());
        assertEquals("rtmp://127.0.0.1/live/a", answer(manager::getPushUrl));
        // stopPush returns to PREVIEWED and pause goes to PAUSED; resume logs onPushResumed, while
        // restartPush and reconnect are refused again, and reconnect keeps its new URL.
        send("stopPush");
        assertEquals(AlivcLivePushStats.PREVIEWED, answer(manager::getCurrentStatus));
        send("pause");
        assertEquals(AlivcLivePushStats.PAUSED, answer(manager::getCurrentStatus));
        send("resume");
        send("restartPush");
        send("reconnectPushAsync", "rtmp://127.0.0.1/live/b");
        assertEquals("rtmp://127.0.0.1/live/b", answer(manager::getPushUrl));
        assertEquals(List.of(refused, "12 onPushPaused {}", "12 onPushResumed {}", refused, refused),
                logs("ReactNativeJS"));

        // stopConnect returns to IDLE, removes the preview and leaves the factory with a different
        // pusher; destroy then clears the config.
        send("stopConnect");
        assertEquals(AlivcLivePushStats.IDLE, answer(manager::getCurrentStatus));
        assertEquals(0, view.getChildCount());
        assertNotSame(pusher, AlivcPusherFactory.getLivePusher());
        send("destroy");
        assertNull(view.mAlivcLivePushConfig);
    }

    @Test
    public void switchCameraTogglesAndFlashIsOffOnTheFrontCamera() {
        // On the starting camera the flash request is logged as flashState=0 and stays off; after
        // switching to camera 0 it turns on, and a second switch goes back to camera 1.
        send("setFlash", true);
        assertFalse(pusher.isFlash());
        send("switchCamera");
        assertEquals(0, pusher.getCameraId());
        send("setFlash", true);
        assertTrue(pusher.isFlash());
        send("switchCamera");
        assertEquals(1, pusher.getCameraId());
        assertEquals(List.of("12 onFlashOpen {flashState=0}", "12 onSwitchCamera {cameraId=0}",
                "12 onFlashOpen {flashState=1}", "12 onSwitchCamera {cameraId=1}"), logs("ReactNativeJS"));
    }

    @Test
    public void cameraControlsReachTheDevice() {
        // Props and commands both reach the device; the zoom command 5 replaces the prop value 3,
        // and the maximum zoom is 10.
        manager.setFlash(view, true);
        manager.setAutoFocus(view, true);
        manager.setZoom(view, 3);
        assertTrue(pusher.isFlash() && pusher.isAutoFocus());
        send("setZoom", 5);
        send("setExposure", -2);
        assertEquals(5, answer(manager::getCurrentZoom));
        assertEquals(10, answer(manager::getMaxZoom));
        assertEquals(-2, answer(manager::getCurrentExposure));
        send("setAutoFocus", false);
        // The point is stored as floats, so y comes back as 0.75f.
        send("setFocusCameraAtAdjustedPoint", 0.25, 0.75, false);
        assertEquals(0.75f, pusher.getFocusPoint().y, 0);
        send("mirror", true);
        send("muteLocalCamera", true);
        assertTrue(pusher.isPreviewMirror() && pusher.isPushMirror() && pusher.isLocalCameraMuted());
    }

    @Test
    public void audioAndBitratesReachTheDevice() {
        send("mute", true);
        send("setAudioDenoise", true);
        send("setCaptureVolume", 40);
        send("setMinVideoBitrate", 600);
        send("setTargetVideoBitrate", 1200);
        assertTrue(pusher.isMute() && pusher.isAudioDenoise());
        assertEquals(40, pusher.getCaptureVolume());
        assertEquals(600, pusher.getMinVideoBitrate());
        assertEquals(1200, pusher.getTargetVideoBitrate());
    }

    @Test
    public void bgmCommandsAreReportedAsEvents() throws Exception {
        File music = new File(context.getCacheDir(), "bgm.mp3");
        Files.write(music.toPath(), new byte[32000]);
        // The missing file fails to open, but loop, volume and ear-back settings still reach the
        // pusher.
        send("startBGMAsync", new File(context.getCacheDir(), "missing.mp3").getPath());
        send("setBGMLoop", false);
        send("setBGMVolume", 30);
        send("setBGMEarsBack", true);
        assertTrue(!pusher.isBGMLoop() && pusher.isBGMEarsBack() && pusher.getBGMVolume() == 30);
        send("startBGMAsync", music.getPath());
        send("pauseBGM");
        send("resumeBGM");
        // Two seconds of idle time give progress at 1000 and 2000 ms of a 2000 ms track and then
        // completion, before stopBGMAsync logs onStoppedBGM.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        send("stopBGMAsync");
        assertEquals(List.of("12 onOpenFailedBGM {}", "12 onStartedBGM {}", "12 onPausedBGM {}", "12 onResumedBGM {}",
                "12 onProgressBGM {progress=1000.0, duration=2000.0}", "12 onProgressBGM {progress=2000.0, duration=2000.0}",
                "12 onCompletedBGM {}", "12 onStoppedBGM {}"), logs("ReactNativeJS"));
    }

    @Test
    public void beautySettingsReachTheEngineOnTheNextFrame() throws Exception {
        send("startPreview", true);
        send("setSkinBuffing", 0.5);
        send("setSkinWhitening", 0.6);
        send("setSkinSharpen", 0.7);
        send("setSkinRed", 0.8);
        frames();
        QueenEngine engine = engine();
        // The engine shows beauty type 0 enabled and the values under buffing 1, sharpen 2,
        // whitening 3 and red 14.
        assertTrue(engine.isBeautyTypeEnabled(0));
        assertEquals(0.5f, engine.getBeautyParam(1), 0);
        assertEquals(0.6f, engine.getBeautyParam(3), 0);
        assertEquals(0.7f, engine.getBeautyParam(2), 0);
        assertEquals(0.8f, engine.getBeautyParam(14), 0);

        // While beauty is off, a new buffing value is held back and the engine keeps 0.5; turning
        // it on applies the pending 0.1 on the next frame.
        send("setBeautyEnable", false);
        send("setSkinBuffing", 0.1);
        frames();
        assertEquals(0.5f, engine.getBeautyParam(1), 0);
        send("setBeautyEnable", true);
        frames();
        assertEquals(0.1f, engine.getBeautyParam(1), 0);
    }

    @Test
    public void beautyValuesSentWithoutFilterAreDropped() throws Exception {
        // The value is sent before any preview, when no beauty filter exists, so the engine's
        // param 1 stays at 0.
        send("setSkinBuffing", 0.5);
        send("startPreview", true);
        frames();
        assertEquals(0f, engine().getBeautyParam(1), 0);
    }

    private static JavaOnlyMap stream(String userId, boolean isAnchor) {
        // Every stream uses the same layout box, 10,20 and 100x150, so only the role and the order
        // change the output.
        return JavaOnlyMap.of("userId", userId, "x", 10, "y", 20, "width", 100, "height", 150, "isAnchor", isAnchor);
    }

    private static String layout(AlivcLiveMixStream s) {
        return s.getUserId() + " " + s.getX() + "," + s.getY() + " " + s.getWidth() + "x" + s.getHeight() + " z" + s.getZOrder();
    }

    /**
     * The streams are sent as one array, and the pusher's mix config is read back as "userId x,y
     * widthxheight zN".
     */
    private List<String> mixLayout(JavaOnlyMap... streams) {
        send("setMixStream", JavaOnlyArray.of((Object[]) streams));
        return pusher.getLiveMixTranscodingConfig().getMixStreams().stream()
                .map(AlivcPusherViewTest::layout).collect(Collectors.toList());
    }

    /**
     * For the guest, y 20 scales to 32 and the status bar adds 39, giving 71, and height 150
     * scales to 246; the anchor is stretched to the full canvas, and z follows list order, so the
     * guest is 1 and the anchor 2.
     */
    @Test
    public void twoStreamsFillTheCanvasWithTheAnchorAndPutTheGuestBelowTheStatusBar() {
        // Canvas 720x1280, layout 360x780: x scales by 2.0, y by 1.641; the 72 px status bar is 39.
        assertEquals(List.of("guest 20,71 200x246 z1", "anchor 0,0 720x1280 z2"),
                mixLayout(stream("guest", false), stream("anchor", true)));
        // The user's font scale leaves layout units alone.
        RuntimeEnvironment.setFontScale(1.3f);
        assertEquals(List.of("guest 20,71 200x246 z1", "anchor 0,0 720x1280 z2"),
                mixLayout(stream("guest", false), stream("anchor", true)));
    }

    @Test
    public void threeStreamsAreScaledAndOneClearsTheConfig() {
        // With three streams there is no status bar offset and no stretching: each box scales to
        // 20,32 200x246, with z 1 to 3 in list order.
        assertEquals(List.of("a 20,32 200x246 z1", "b 20,32 200x246 z2", "c 20,32 200x246 z3"),
                mixLayout(stream("a", true), stream("b", false), stream("c", false)));
        // A single stream removes the mix config, leaving null.
        send("setMixStream", JavaOnlyArray.of(stream("a", true)));
        assertNull(pusher.getLiveMixTranscodingConfig());
    }
}
