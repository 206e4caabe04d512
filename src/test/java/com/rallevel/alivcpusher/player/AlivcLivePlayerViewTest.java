/*
 * Creates the live player view through the WUAlivcLivePlayerView manager, with view tag 21, and
 * drives it by commands and props. The live SDK refuses to stream without a licence, so each play
 * attempt adds one onError line under the ReactNativeJS log tag, which events reads back in order.
 */
package com.rallevel.alivcpusher.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alivc.live.player.AlivcLivePlayer;
import com.alivc.live.player.annotations.AlivcLivePlayRenderMode;
import com.alivc.live.player.annotations.AlivcLivePlayVideoStreamType;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.rallevel.wuknowledge.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The player view as the React host creates it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlivcLivePlayerViewTest {
    /**
     * Expected log line for one refused play: view tag, event name, then the payload with code -1.
     */
    private static final String REFUSED = "21 onError {code=-1, msg=no valid licence: the live SDK does not stream}";

    private AlivcLivePlayerManager manager;
    private AlivcLivePlayerView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager host = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        manager = (AlivcLivePlayerManager) host.getViewManager("WUAlivcLivePlayerView");
        // 21 is the view tag that prefixes each logged event.
        view = manager.createView(21, new ThemedReactContext((ReactApplicationContext) host.getCurrentReactContext(), activity));
    }

    private static List<String> events() {
        return ShadowLog.getLogsForTag("ReactNativeJS").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void setupPlayAndStopWithoutLicenceReportTheError() {
        // setup creates the player, startPlay gives exactly one refusal, and stopPlay releases the
        // player; the second stopPlay, with no player left, must not throw.
        manager.receiveCommand(view, "setup", JavaOnlyArray.of(true));
        assertNotNull(view.mAlivcLivePlayer);
        manager.receiveCommand(view, "startPlay", JavaOnlyArray.of("rtmp://127.0.0.1/live/a"));
        assertEquals(List.of(REFUSED), events());
        manager.receiveCommand(view, "stopPlay", null);
        assertNull(view.mAlivcLivePlayer);
        manager.receiveCommand(view, "stopPlay", null);
        assertTrue(manager.getExportedCustomDirectEventTypeConstants().containsKey("onPlayStarted"));
    }

    @Test
    public void playUrlAndPlayInfoSetUpAFreshPlayerAndPlay() {
        // setSource creates a player and plays; setPlayInfo then builds a new player from its
        // fields (isAnchor sets isFullScreen, 2 gives STREAM_SCREEN) and plays again, so two
        // refusals are logged.
        manager.setSource(view, "rtmp://127.0.0.1/live/a");
        AlivcLivePlayer first = view.mAlivcLivePlayer;
        manager.setPlayInfo(view, JavaOnlyMap.of("isAnchor", true, "videoStreamType", 2, "playUrl", "rtmp://127.0.0.1/live/b"));
        assertNotSame(first, view.mAlivcLivePlayer);
        assertTrue(view.mAlivcLivePlayConfig.isFullScreen);
        assertEquals(AlivcLivePlayVideoStreamType.STREAM_SCREEN, view.mAlivcLivePlayConfig.videoStreamType);
        assertEquals(List.of(REFUSED, REFUSED), events());
    }

    @Test
    public void propsMapOntoThePlayConfig() {
        manager.isAnchor(view, false);
        assertFalse(view.mAlivcLivePlayConfig.isFullScreen);
        // 1 gives the camera stream, and 0, like 2 above, gives the screen stream.
        manager.videoStreamType(view, 1);
        assertEquals(AlivcLivePlayVideoStreamType.STREAM_CAMERA, view.mAlivcLivePlayConfig.videoStreamType);
        manager.videoStreamType(view, 0);
        assertEquals(AlivcLivePlayVideoStreamType.STREAM_SCREEN, view.mAlivcLivePlayConfig.videoStreamType);
        // The array index is the mode number sent: 0 auto, 1 stretch, 2 fill, 3 crop, and 4 falls
        // back to auto.
        AlivcLivePlayRenderMode[] modes = {AlivcLivePlayRenderMode.AlivcLivePlayRenderModeAuto,
                AlivcLivePlayRenderMode.AlivcLivePlayRenderModeStretch, AlivcLivePlayRenderMode.AlivcLivePlayRenderModeFill,
                AlivcLivePlayRenderMode.AlivcLivePlayRenderModeCrop, AlivcLivePlayRenderMode.AlivcLivePlayRenderModeAuto};
        for (int mode = 0; mode < modes.length; mode++) {
            manager.setRenderMode(view, mode);
            assertEquals(modes[mode], view.mAlivcLivePlayConfig.renderMode);
        }
    }
}
