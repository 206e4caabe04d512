/*
 * Exposes a native live-stream player view to React Native as "WUAlivcLivePlayerView". Props from
 * JS write into the view's play config, and the playUrl or playInfo props, or the "setup" and
 * "startPlay" commands, build a player and start pulling a stream. Each player callback becomes a
 * direct event of the same name, sent to the JS view by its id. The context and event emitter come
 * from the latest createViewInstance and are shared by every view this manager makes. Config props
 * only change the view's config object, which setup hands to each newly built player.
 */
package com.rallevel.alivcpusher.player;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivc.live.annotations.AlivcLiveNetworkQuality;
import com.alivc.live.player.AlivcLivePlayInfoListener;
import com.alivc.live.player.AlivcLivePlayerStatsInfo;
import com.alivc.live.player.annotations.AlivcLivePlayError;
import com.alivc.live.player.annotations.AlivcLivePlayRenderMode;
import com.alivc.live.player.annotations.AlivcLivePlayVideoStreamType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AlivcLivePlayerManager extends ViewGroupManager<AlivcLivePlayerView> {

    /**
     * Overwritten by every createViewInstance, so setup uses the context of the most recently
     * created view.
     */
    private Context mContext;
    /**
     * Shared by all views; events still reach the right JS component because each is sent with the
     * view's own id.
     */
    private RCTEventEmitter mEventEmitter;

    private static final String REACT_CLASS = "WUAlivcLivePlayerView";
    private static final String TAG = "WUAlivcLivePlayerView";

    /**
     * Direct event names; toString gives the same string used both to register the event and to
     * emit it, so the two always match.
     */
    private enum Events {
        //sdk返回回调
        onPlayStarted("onPlayStarted"),
        onPlayStopped("onPlayStopped"),
        onFirstVideoFrameDrawn("onFirstVideoFrameDrawn"),
        onNetworkQualityChanged("onNetworkQualityChanged"),
        onReceiveSEIMessage("onReceiveSEIMessage"),
        onPlayoutVolumeUpdate("onPlayoutVolumeUpdate"),
        onError("onError"),
        onAudioMuted("onAudioMuted"),
        onVideoEnabled("onVideoEnabled"),
        onVideoResolutionChanged("onVideoResolutionChanged"),
        onPlayerStatistics("onPlayerStatistics");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AlivcLivePlayerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Log.i(TAG, "createViewInstance: ");
        mContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        return new AlivcLivePlayerView(reactContext);
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each event maps to a registration entry, e.g. "onError" becomes {"registrationName":
        // "onError"}, so the JS prop onError receives it.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (Events event : Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    public void onDropViewInstance(@NonNull AlivcLivePlayerView view) {
        super.onDropViewInstance(view);
        Log.i(TAG, "onDropViewInstance: ");
    }

    /**
     * 处理 JS 端发来的命令
     *
     * <p>
     * setup 初始化
     * startPlay 开始播放
     * stopPlay 结束播放并销毁
     *
     * @param root      view
     * @param commandId command key
     * @param args      params
     */
    @Override
    public void receiveCommand(@NonNull AlivcLivePlayerView root, @NonNull String commandId, @Nullable ReadableArray args) {
        Log.i(TAG, "receiveCommand: " + commandId);
        // Unknown command ids fall to default and do nothing.
        switch (commandId) {
            case "setup":
                // The boolean at index 0 is only logged; it does not change the config, so args
                // must hold at least one element here.
                boolean isAnchor = args.getBoolean(0);
                Log.i(TAG, "isAnchor: " + isAnchor);
                root.setup(mContext);
                // Must follow setup, because the listener is attached to the player that setup
                // just created.
                initListener(root);
                break;
            case "startPlay":
                String pullUrl = args.getString(0);
                Log.i(TAG, "pullUrl: " + pullUrl);
                // Needs a player built earlier by setup or by a playUrl prop, since this line does
                // not create one.
                root.mAlivcLivePlayer.startPlay(pullUrl);
                break;
            // Stops, destroys and clears the player, if there is one. A later startPlay needs a new
            // setup first, because startPlay uses mAlivcLivePlayer without creating one.
            case "stopPlay":
                if (root.mAlivcLivePlayer == null) break;
                root.mAlivcLivePlayer.stopPlay();
                root.mAlivcLivePlayer.destroy();
                root.mAlivcLivePlayer = null;
                break;
            default:
                break;
        }
    }

    @ReactProp(name = "isAnchor")
    public void isAnchor(AlivcLivePlayerView view, boolean isAnchor) {
        Log.i(TAG, "isAnchor: " + isAnchor);
        // The isAnchor prop is stored as the config's isFullScreen flag.
        view.mAlivcLivePlayConfig.isFullScreen = isAnchor;
    }

    @ReactProp(name = "videoStreamType")
    public void videoStreamType(AlivcLivePlayerView view, int videoStreamType) {
        Log.i(TAG, "videoStreamType: " + videoStreamType);
        // Only 1 selects the camera stream; every other value, e.g. 0 or 2, selects the screen
        // stream.
        view.mAlivcLivePlayConfig.videoStreamType = videoStreamType == 1 ? AlivcLivePlayVideoStreamType.STREAM_CAMERA : AlivcLivePlayVideoStreamType.STREAM_SCREEN;
    }

    @ReactProp(name = "playUrl")
    public void setSource(AlivcLivePlayerView view, String source) {
        Log.i(TAG, "setSource: " + source);
        // Each new playUrl value builds a fresh player from the current config, attaches the
        // listener and starts playing that URL.
        view.setup(mContext);
        initListener(view);
        view.mAlivcLivePlayer.startPlay(source);
    }

    @ReactProp(name = "playInfo")
    public void setPlayInfo(AlivcLivePlayerView view, ReadableMap playInfo) {
        // Keys are applied in this order so that isAnchor and videoStreamType from the same map
        // are already in the config when playUrl builds the player.
        Log.i(TAG, "setPlayInfo: " + playInfo.toString());
        if (playInfo.hasKey("isAnchor")) {
            view.mAlivcLivePlayConfig.isFullScreen = playInfo.getBoolean("isAnchor");
        }
        if (playInfo.hasKey("videoStreamType")) {
            view.mAlivcLivePlayConfig.videoStreamType = playInfo.getInt("videoStreamType") == 1 ? AlivcLivePlayVideoStreamType.STREAM_CAMERA : AlivcLivePlayVideoStreamType.STREAM_SCREEN;
        }
        // Without a playUrl key the map only updates the config and no player is built or started.
        if (playInfo.hasKey("playUrl")) {
            view.setup(mContext);
            initListener(view);
            view.mAlivcLivePlayer.startPlay(playInfo.getString("playUrl"));
        }
    }

    @ReactProp(name = "renderMode")
    public void setRenderMode(AlivcLivePlayerView view, int renderMode) {
        Log.i(TAG, "setRenderMode: " + renderMode);
        // Auto is the fallback, so any value outside 0 to 3, e.g. 7, gives automatic render mode.
        AlivcLivePlayRenderMode alivcLivePlayRenderMode = AlivcLivePlayRenderMode.AlivcLivePlayRenderModeAuto;
        switch (renderMode) {
            case 0:
                alivcLivePlayRenderMode = AlivcLivePlayRenderMode.AlivcLivePlayRenderModeAuto;
                break;
            case 1:
                alivcLivePlayRenderMode = AlivcLivePlayRenderMode.AlivcLivePlayRenderModeStretch;
                break;
            case 2:
                alivcLivePlayRenderMode = AlivcLivePlayRenderMode.AlivcLivePlayRenderModeFill;
                break;
            case 3:
                alivcLivePlayRenderMode = AlivcLivePlayRenderMode.AlivcLivePlayRenderModeCrop;
                break;
            default:
                break;
        }
        // Only the config object changes; the mode is passed on when setup next builds a player.
        view.mAlivcLivePlayConfig.renderMode = alivcLivePlayRenderMode;
    }

    /**
     * Registers one listener on the view's current player that turns each SDK callback into a map
     * and emits it to JS under the matching Events name. The view is captured, so events keep the
     * id of the view the player belongs to.
     */
    private void initListener(final AlivcLivePlayerView view) {

        view.mAlivcLivePlayer.setPlayInfoListener(new AlivcLivePlayInfoListener() {
            @Override
            public void onPlayStarted() {
                Log.i(TAG, "onPlayStarted: ");
                // Callbacks without data still emit an empty map so JS handlers fire.
                WritableMap event = Arguments.createMap();
                mEventEmitter.receiveEvent(view.getId(), Events.onPlayStarted.toString(), event);
            }

            @Override
            public void onPlayStopped() {
                Log.i(TAG, "onPlayStopped: ");
                WritableMap event = Arguments.createMap();
                mEventEmitter.receiveEvent(view.getId(), Events.onPlayStopped.toString(), event);
            }

            @Override
            public void onFirstVideoFrameDrawn() {
                Log.i(TAG, "onFirstVideoFrameDrawn: ");
                WritableMap event = Arguments.createMap();
                mEventEmitter.receiveEvent(view.getId(), Events.onFirstVideoFrameDrawn.toString(), event);
            }

            @Override
            public void onNetworkQualityChanged(AlivcLiveNetworkQuality upQuality, AlivcLiveNetworkQuality downQuality) {
                Log.i(TAG, "onNetworkQualityChanged: upQuality=" + upQuality.getValue() + "&downQuality" + downQuality.getValue());
                WritableMap event = Arguments.createMap();
                // Both qualities are sent as the integer values of the SDK enum.
                event.putInt("upQuality", upQuality.getValue());
                event.putInt("downQuality", downQuality.getValue());
                mEventEmitter.receiveEvent(view.getId(), Events.onNetworkQualityChanged.toString(), event);
            }

            @Override
            public void onReceiveSEIMessage(int payload, byte[] data) {
                // The SEI bytes are decoded as UTF-8; invalid byte sequences become replacement
                // characters rather than an error.
                String content = new String(data, StandardCharsets.UTF_8);
                Log.i(TAG, "onReceiveSEIMessage: payload=" + payload + "&data" + content);
                WritableMap event = Arguments.createMap();
                event.putInt("payload", payload);
                event.putString("data", content);
                mEventEmitter.receiveEvent(view.getId(), Events.onReceiveSEIMessage.toString(), event);
            }

            @Override
            public void onPlayoutVolumeUpdate(int volume, boolean speaking) {
                Log.i(TAG, "onPlayoutVolumeUpdate: volume=" + volume + "&isSpeaking" + speaking);
                WritableMap event = Arguments.createMap();
                event.putInt("volume", volume);
                event.putBoolean("isSpeaking", speaking);
                mEventEmitter.receiveEvent(view.getId(), Events.onPlayoutVolumeUpdate.toString(), event);
            }

            @Override
            public void onError(AlivcLivePlayError error, String msg) {
                Log.i(TAG, "onError: code=" + error.getError() + "&msg" + msg);
                WritableMap event = Arguments.createMap();
                // The error is sent as its integer code from getError together with the message.
                event.putInt("code", error.getError());
                event.putString("msg", msg);
                mEventEmitter.receiveEvent(view.getId(), Events.onError.toString(), event);
            }

            @Override
            public void onPlayerStatistics(AlivcLivePlayerStatsInfo alivcLivePlayerStatsInfo) {
                Log.i(TAG, "onPlayerStatistics: " + alivcLivePlayerStatsInfo.toString());
                // The stats object is flattened into one map with one key per field.
                WritableMap event = Arguments.createMap();
                event.putString("userId", alivcLivePlayerStatsInfo.userId);
                event.putString("channelId", alivcLivePlayerStatsInfo.channelId);
                event.putInt("videoWidth", alivcLivePlayerStatsInfo.videoWidth);
                event.putInt("videoHeight", alivcLivePlayerStatsInfo.videoHeight);
                event.putInt("decodeFps", alivcLivePlayerStatsInfo.decodeFps);
                event.putInt("renderFps", alivcLivePlayerStatsInfo.renderFps);
                event.putInt("videoBitrate", alivcLivePlayerStatsInfo.videoBitrate);
                event.putInt("audioBitrate", alivcLivePlayerStatsInfo.audioBitrate);
                event.putInt("audioLossRate", alivcLivePlayerStatsInfo.audioLossRate);
                event.putInt("lossRate", alivcLivePlayerStatsInfo.lossRate);
                mEventEmitter.receiveEvent(view.getId(), Events.onPlayerStatistics.toString(), event);
            }

            @Override
            public void onAudioMuted(boolean mute) {
                Log.i(TAG, "onAudioMuted: mute=" + mute);
                WritableMap event = Arguments.createMap();
                event.putBoolean("mute", mute);
                mEventEmitter.receiveEvent(view.getId(), Events.onAudioMuted.toString(), event);
            }

            @Override
            public void onVideoEnabled(boolean enable) {
                Log.i(TAG, "onVideoEnabled: enable=" + enable);
                WritableMap event = Arguments.createMap();
                // The enable flag reaches JS unchanged under the key "enable".
                event.putBoolean("enable", enable);
                mEventEmitter.receiveEvent(view.getId(), Events.onVideoEnabled.toString(), event);
            }

            @Override
            public void onVideoResolutionChanged(int width, int height) {
                Log.i(TAG, "onVideoEnabled: width=" + width + "&height=" + height);
                WritableMap event = Arguments.createMap();
                // Width and height are passed through as the new video size.
                event.putInt("width", width);
                event.putInt("height", height);
                mEventEmitter.receiveEvent(view.getId(), Events.onVideoResolutionChanged.toString(), event);
            }
        });
    }

}
