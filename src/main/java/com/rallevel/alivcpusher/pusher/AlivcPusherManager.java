/*
 * Bridges a React Native view to the Alivc live pusher. Each new view's pusher gets listeners that
 * forward every SDK callback to JS as a direct event addressed by the view's tag. JS drives the
 * pusher in three ways: string commands in receiveCommand, a few props, and callback-style getters
 * that read the pusher last stored on the manager. The manager keeps state shared across calls:
 * the newest view's pusher and config, a locally tracked camera id, and a beauty processor that
 * the pusher's custom filter creates, runs on each frame and releases. The setMixStream command
 * converts JS layout rectangles into canvas-pixel regions before handing a transcoding config to
 * the pusher.
 */
package com.rallevel.alivcpusher.pusher;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.annotations.AlivcLiveNetworkQuality;
import com.alivc.live.annotations.AlivcLivePushKickedOutType;
import com.alivc.live.annotations.AlivcLiveRecordMediaEvent;
import com.alivc.live.player.annotations.AlivcLivePlayVideoStreamType;
import com.alivc.live.pusher.AlivcLiveBase;
import com.alivc.live.pusher.AlivcLiveMixStream;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushLogLevel;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcLiveTranscodingConfig;
import com.aliyun.aliinteraction.logger.Logger;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.alivcpusher.beauty.BeautyInterface;
import com.rallevel.alivcpusher.beauty.QueenBeautyImpl;
import com.rallevel.alivcpusher.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Its fields are shared by every view it creates, so they hold whatever the latest
 * createViewInstance call or command left there.
 */
public class AlivcPusherManager extends ViewGroupManager<AlivcPusherView> {

  /**
   * JS finds this component by this name. getName returns it, and it doubles as the log tag.
   */
  private static final String REACT_CLASS = "WUAlivcPusherView";

  private static final String TAG = REACT_CLASS;
  /**
   * The camera is tracked here rather than queried from the pusher. It starts at the front camera
   * and flips on each switchCamera command. It gates the setFlash command and is handed to the
   * beauty processor when that processor is built.
   */
  private int mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
  /**
   * The initial on/off state given to the processor in initBeautyManager. The setBeautyEnable
   * command talks to the processor directly and leaves this field unchanged.
   */
  private boolean isBeautyEnable = true;
  /**
   * JS event module taken from the context in createViewInstance. Every listener and every command
   * event goes out through it.
   */
  private RCTEventEmitter mEventEmitter;
  /**
   * Context of the latest created view. setLiveMixTranscodingConfig reads display metrics and the
   * status bar height from it.
   */
  private Context mContext;
  /**
   * Null until the pusher's custom filter is created, and null again after it is destroyed. While
   * it is null, beauty commands do nothing and frames pass through unprocessed.
   */
  private BeautyInterface mBeautyManager;

  private AlivcLivePusher mAlivcLivePusher = null;
  /**
   * Config of the most recently created view. It supplies the canvas size for mix layouts, even
   * after the destroy command clears the view's own copy.
   */
  private AlivcLivePushConfig mAlivcLivePushConfig = null;

  /**
   * Runs once per view. It applies SDK-wide logging, sets the licence listener and registers the
   * SDK before building the view. It then overwrites the manager's pusher and config with the new
   * view's and wires that view's listeners.
   */
  @Override
  protected AlivcPusherView createViewInstance(final ThemedReactContext reactContext) {
    Log.i(TAG, "createViewInstance: ");
    mContext = reactContext;
    mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
    // Log level and console output are global SDK settings, reapplied on every view creation.
    AlivcLiveBase.setLogLevel(AlivcLivePushLogLevel.AlivcLivePushLogLevelInfo);
    AlivcLiveBase.setConsoleEnabled(true);

    // The licence listener only logs the check result and the SDK version. The result is not sent
    // to JS.
    AlivcLiveBase.setListener((code, s) -> {
      Log.i(TAG, "onLicenceCheck: " + code + ", " + s);
      Log.i(TAG, "SDK version: " + AlivcLiveBase.getSDKVersion());
    });
    AlivcLiveBase.registerSDK();

    AlivcPusherView view = new AlivcPusherView(reactContext);

    // Earlier views' pusher and config are replaced here, so the getters report on the newest
    // view.
    mAlivcLivePusher = view.mAlivcLivePusher;
    mAlivcLivePushConfig = view.mAlivcLivePushConfig;

    // Each listener captures this view and calls getId() when it fires, so the event goes to the
    // tag the view holds at that moment.
    initListener(view, reactContext);
    return view;
  }

  /**
   * Registers each Events constant as a direct event whose registration name equals its string
   * form. toString returns the stored name, not the constant name. So onFlashState is exported as
   * onFlashOpen and onStartedBGN as onStartedBGM, and JS must listen for those strings.
   */
  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    MapBuilder.Builder builder = MapBuilder.builder();
    for (Events event : Events.values()) {
      builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
    }
    return builder.build();
  }

  /**
   * Only logs after the base cleanup. Stopping or destroying the pusher is left to the stopConnect
   * and destroy commands.
   */
  @Override
  public void onDropViewInstance(AlivcPusherView view) {
    super.onDropViewInstance(view);
    Log.i(TAG, "onDropViewInstance: ");
  }

  /**
   * Dispatches string command ids from JS. Arguments are positional in args: most commands read
   * index 0, and setFocusCameraAtAdjustedPoint reads 0 to 2. A missing or wrongly typed argument
   * throws from the ReadableArray getter. An unknown id matches no case, so only the log line
   * runs.
   */
  @Override
  public void receiveCommand(final AlivcPusherView view, String commandId, ReadableArray args) {
    Log.i(TAG, "receiveCommand: " + commandId);
    switch (commandId) {
      case "setAudioDenoise": {
        boolean audioDenoise = args.getBoolean(0);
        Log.i(TAG, "setAudioDenoise: audioDenoise=" + audioDenoise);
        view.mAlivcLivePusher.setAudioDenoise(audioDenoise);
        break;
      }
      case "setBGMEarsBack": {
        boolean bgmEarsBack = args.getBoolean(0);
        Log.i(TAG, "setBGMEarsBack: bgmEarsBack=" + bgmEarsBack);
        view.mAlivcLivePusher.setBGMEarsBack(bgmEarsBack);
        break;
      }
      case "setBGMLoop": {
        boolean bgmLoop = args.getBoolean(0);
        Log.i(TAG, "setBGMLoop: bgmLoop=" + bgmLoop);
        view.mAlivcLivePusher.setBGMLoop(bgmLoop);
        break;
      }
      // Volume ints are passed on as given; no clamping happens here.
      case "setBGMVolume": {
        int bgmVolume = args.getInt(0);
        Log.i(TAG, "setBGMVolume: bgmVolume=" + bgmVolume);
        view.mAlivcLivePusher.setBGMVolume(bgmVolume);
        break;
      }
      case "setCaptureVolume": {
        int captureVolume = args.getInt(0);
        Log.i(TAG, "setCaptureVolume: captureVolume=" + captureVolume);
        view.mAlivcLivePusher.setCaptureVolume(captureVolume);
        break;
      }
      case "setExposure": {
        int exposure = args.getInt(0);
        Log.i(TAG, "setExposure: exposure=" + exposure);
        view.mAlivcLivePusher.setExposure(exposure);
        break;
      }
      // x and y arrive as JS doubles and are narrowed to float. The third argument toggles auto
      // focus.
      case "setFocusCameraAtAdjustedPoint": {
        float x = (float) args.getDouble(0);
        float y = (float) args.getDouble(1);
        boolean autoFocus = args.getBoolean(2);
        Log.i(TAG, "setFocusCameraAtAdjustedPoint: x=" + x + "&y=" + y + "&autoFocus=" + autoFocus);
        view.mAlivcLivePusher.focusCameraAtAdjustedPoint(x, y, autoFocus);
        break;
      }
      // Bitrates are passed on unchecked, so keeping the minimum at or below the target is up to
      // the caller and the SDK.
      case "setMinVideoBitrate": {
        int minVideoBitrate = args.getInt(0);
        Log.i(TAG, "setMinVideoBitrate: minVideoBitrate=" + minVideoBitrate);
        view.mAlivcLivePusher.setMinVideoBitrate(minVideoBitrate);
        break;
      }
      case "setTargetVideoBitrate": {
        int targetVideoBitrate = args.getInt(0);
        Log.i(TAG, "setTargetVideoBitrate: targetVideoBitrate=" + targetVideoBitrate);
        view.mAlivcLivePusher.setTargetVideoBitrate(targetVideoBitrate);
        break;
      }
      case "setZoom": {
        int zoom = args.getInt(0);
        Log.i(TAG, "setZoom: zoom=" + zoom);
        view.mAlivcLivePusher.setZoom(zoom);
        break;
      }
      case "setAutoFocus": {
        boolean autoFocus = args.getBoolean(0);
        Log.i(TAG, "setAutoFocus: autoFocus=" + autoFocus);
        view.mAlivcLivePusher.setAutoFocus(autoFocus);
        break;
      }
      // The four skin commands each forward a float to setBeautyParams under a fixed numeric key.
      // While no processor exists the value is dropped, not stored. It has to be sent again after
      // the filter is created.
      case "setSkinRed": {
        double skinRedValue = args.getDouble(0);
        Log.i(TAG, "setSkinRed: skinRedValue=" + skinRedValue);
        if (mBeautyManager != null) {
          mBeautyManager.setBeautyParams(14, (float) skinRedValue);
        }

        break;
      }
      case "setSkinSharpen": {
        double skinSharpen = args.getDouble(0);
        Log.i(TAG, "setSkinSharpen: skinSharpen=" + skinSharpen);
        if (mBeautyManager != null) {
          mBeautyManager.setBeautyParams(2, (float) skinSharpen);
        }
        break;
      }
      case "setSkinWhitening": {
        double skinWhitening = args.getDouble(0);
        Log.i(TAG, "setSkinWhitening: skinWhitening=" + skinWhitening);
        if (mBeautyManager != null) {
          mBeautyManager.setBeautyParams(3, (float) skinWhitening);
        }
        break;
      }
      case "setSkinBuffing": {
        double skinBuffing = args.getDouble(0);
        Log.i(TAG, "setSkinBuffing: skinBuffing=" + skinBuffing);
        if (mBeautyManager != null) {
          mBeautyManager.setBeautyParams(1, (float) skinBuffing);
        }
        break;
      }
      // Changes only the live processor. isBeautyEnable keeps its value, so a processor rebuilt
      // after customFilterDestroy starts from that field again.
      case "setBeautyEnable": {
        boolean beautyEnable = args.getBoolean(0);
        Log.i(TAG, "setBeautyEnable: beautyEnable=" + beautyEnable);
        if (mBeautyManager != null) {
          mBeautyManager.setBeautyEnable(beautyEnable);
        }
        break;
      }
      // Switches the pusher first, then flips the tracked id, tells the beauty processor, and
      // reports the new id to JS as onSwitchCamera. The id is toggled without asking the pusher,
      // so it matches the real camera only while every switch goes through this command.
      case "switchCamera": {
        Log.i(TAG, "switchCamera: ");
        view.mAlivcLivePusher.switchCamera();
        if (mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()) {
          mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
        } else {
          mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
        }
        if (mBeautyManager != null) {
          mBeautyManager.switchCameraId(mCameraId);
        }
        WritableMap event = Arguments.createMap();
        event.putInt("cameraId", mCameraId);
        mEventEmitter.receiveEvent(view.getId(), Events.onSwitchCamera.toString(), event);
        break;
      }
      // The flash is applied only when the tracked camera is not the front one. On the front
      // camera the pusher is left alone and JS gets flashState 0. Example: on the front camera,
      // true gives state 1, which is forced to 0, and the event carries flashState 0. On the back
      // camera, true calls setFlash(true) and reports 1.
      case "setFlash": {//切换闪光灯
        int state = args.getBoolean(0) ? 1 : 0;
        Log.i(TAG, "setFlash: flash=" + (state == 1));
        if (mCameraId != AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()) {
          view.mAlivcLivePusher.setFlash(state == 1);
        } else {
          state = 0;
        }
        WritableMap event = Arguments.createMap();
        event.putInt("flashState", state);
        mEventEmitter.receiveEvent(view.getId(), Events.onFlashState.toString(), event);
        break;
      }
      // One flag drives both the local preview and the pushed stream, so this command cannot
      // mirror them differently.
      case "mirror": {
        boolean isMirror = args.getBoolean(0);
        Log.i(TAG, "setMirror: isMirror=" + isMirror);
        view.mAlivcLivePusher.setPreviewMirror(isMirror);
        view.mAlivcLivePusher.setPushMirror(isMirror);
        break;
      }
      case "muteLocalCamera": {
        boolean muteCamera = args.getBoolean(0);
        Log.i(TAG, "muteLocalCamera: muteCamera=" + muteCamera);
        view.mAlivcLivePusher.muteLocalCamera(muteCamera);
        break;
      }
      case "mute": {
        boolean mute = args.getBoolean(0);
        Log.i(TAG, "mute: mute=" + mute);
        view.mAlivcLivePusher.setMute(mute);
        break;
      }
      case "stopPreview": {
        Log.i(TAG, "stopPreview: ");
        view.mAlivcLivePusher.stopPreview();
        break;
      }
      // Delegates to the view with its boolean argument, unlike stopPreview, which calls the
      // pusher directly.
      case "startPreview": {
        Log.i(TAG, "startPreview: ");
        view.startPreview(args.getBoolean(0));
        break;
      }
      case "pause": {
        Log.i(TAG, "pause: ");
        view.mAlivcLivePusher.pause();
        break;
      }
      case "resume": {
        Log.i(TAG, "resume: ");
        view.mAlivcLivePusher.resume();
        break;
      }
      case "pauseBGM": {
        Log.i(TAG, "pauseBGM: ");
        view.mAlivcLivePusher.pauseBGM();
        break;
      }
      case "resumeBGM": {
        Log.i(TAG, "resumeBGM: ");
        view.mAlivcLivePusher.resumeBGM();
        break;
      }
      // The path is passed on as given. Start, progress, completion and open failures come back
      // through the BGM listener events.
      case "startBGMAsync": {
        String bgmPath = args.getString(0);
        Log.i(TAG, "startBGMAsync: bgmPath=" + bgmPath);
        view.mAlivcLivePusher.startBGMAsync(bgmPath);
        break;
      }
      case "stopBGMAsync": {
        Log.i(TAG, "stopBGMAsync: ");
        view.mAlivcLivePusher.stopBGMAsync();
        break;
      }
      // The URL comes straight from JS. Progress is reported later through the info, error and
      // network listeners set in initListener.
      case "startPush": {
        String pushUrl = args.getString(0);
        Log.i(TAG, "pushUrl: " + pushUrl);
        view.mAlivcLivePusher.startPush(pushUrl);
        break;
      }
      case "stopPush": {
        Log.i(TAG, "stopPush: ");
        view.mAlivcLivePusher.stopPush();
        break;
      }
      case "restartPush": {
        Log.i(TAG, "restartPush: ");
        view.mAlivcLivePusher.restartPush();
        break;
      }
      // Reconnects with a URL supplied by JS, which need not be the one given to startPush.
      case "reconnectPushAsync": {
        String pushUrl = args.getString(0);
        Log.i(TAG, "reconnectPushAsync: pushUrl=" + pushUrl);
        view.mAlivcLivePusher.reconnectPushAsync(pushUrl);
        break;
      }
      // Stops this view's push, then destroys through AlivcPusherFactory. Unlike destroy, this
      // command catches no exception and keeps the view's config.
      case "stopConnect": {
        view.mAlivcLivePusher.stopPush();
        AlivcPusherFactory.destroy();
        break;
      }
      // An IllegalStateException from the factory is printed and swallowed. In that case the
      // assignment is skipped and the view's config stays set. The manager's own config copy is
      // not cleared in either case.
      case "destroy": {
        Log.i(TAG, "destroy: ");
        try {
          AlivcPusherFactory.destroy();
          view.mAlivcLivePushConfig = null;
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
        break;
      }
      case "setMixStream": {
        // 获取布局前后端合成地流相关数据
        final ReadableArray mixStream = args.getArray(0);
        // Each entry must carry userId, x, y, width and height. These are read with getString and
        // getInt, so a missing key throws. isAnchor is optional and defaults to false.
        final List<MixStreamConfig> mixStreamConfigList = new ArrayList<>();
        for (int i = 0; i < mixStream.size(); i++) {
          final ReadableMap map = mixStream.getMap(i);
          MixStreamConfig config = new MixStreamConfig();
          config.userId = map.getString("userId");
          config.x = map.getInt("x");
          config.y = map.getInt("y");
          config.width = map.getInt("width");
          config.height = map.getInt("height");
          config.isAnchor = map.hasKey("isAnchor") ? map.getBoolean("isAnchor") : false;//是主播则视频铺满屏幕
          mixStreamConfigList.add(config);
        }

        // The parsed list is logged as JSON before conversion, so the JS layout can be compared
        // with the canvas values logged afterwards.
        Log.i(TAG, "setMixStream: " + JSON.toJSONString(mixStreamConfigList));
        setLiveMixTranscodingConfig(view, mixStreamConfigList);
        break;
      }

    }
  }


  /**
   * Maps JS layout rectangles onto the push canvas. Inputs are in layout units (screen pixels
   * divided by density) and outputs are in canvas pixels. The canvas size comes from the
   * manager's mAlivcLivePushConfig, i.e. the most recently created view, while the result is
   * applied to the given view's pusher.
   */
  private void setLiveMixTranscodingConfig(AlivcPusherView view, List<MixStreamConfig> mixStreamConfigList) {
    // Canvas size and display metrics are read fresh on every call, so a change in screen size or
    // config takes effect the next time JS sends a layout.
    AlivcLiveTranscodingConfig config = new AlivcLiveTranscodingConfig();
    List<AlivcLiveMixStream> mixStreamList = new ArrayList<>();
    int canvasWidth = mAlivcLivePushConfig.getWidth();
    int canvasHeight = mAlivcLivePushConfig.getHeight();
    int gridWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    int gridHeight = mContext.getResources().getDisplayMetrics().heightPixels;
    float density = mContext.getResources().getDisplayMetrics().density;
    float canvasRatio = canvasWidth * 1.0f / canvasHeight;
    float screenRatio = gridWidth * 1.0f / gridHeight;
    // Canvas pixels per layout unit, computed separately for each axis. Example: a 720x1280 canvas
    // on a 1080x2340 screen at density 3 gives 720 / (1080 / 3) = 2.0 horizontally and 1280
    // / (2340 / 3) ≈ 1.641 vertically. X and Y therefore stretch differently whenever the aspect
    // ratios differ.
    float scaleRatioX = canvasWidth * 1.0f / (gridWidth * 1.0f / density);
    float scaleRatioY = canvasHeight * 1.0f / (gridHeight * 1.0f / density);
    // The status bar height goes from screen pixels to layout units (divided by density), then to
    // canvas pixels (multiplied by scaleRatioY), and is truncated. Example: 72 px at density 3
    // with a ratio of 1.641 gives 24 × 1.641 ≈ 39.4, stored as 39.
    int statusBarHeight = (int) (StatusBarUtil.getStatusBarHeight(mContext) * 1.0f / density * scaleRatioY);
    //canvas到grid的比例
    boolean isHeightGrid = screenRatio < canvasRatio;
    float scaleRatio;
    if (isHeightGrid) {
      scaleRatio = canvasHeight * 1.0f / gridHeight;
    } else {
      scaleRatio = canvasWidth * 1.0f / gridWidth;
    }

    Logger.i(TAG, String.format("canvas.size=(%s, %s)", canvasWidth, canvasHeight));
    Logger.i(TAG, String.format("canvasRatio=%s", canvasRatio));
    Logger.i(TAG, String.format("grid.size=(%s, %s)", gridWidth, gridHeight));
    Logger.i(TAG, String.format("screenRatio=%s", screenRatio));
    Logger.i(TAG, String.format("isHeightGrid=%s", isHeightGrid));
    Logger.i(TAG, String.format("scaleRatio=%s", scaleRatio));
    // Exactly two entries get the anchor-aware layout with the status bar offset. Any other count,
    // including one or three, scales every entry the same way and never reads isAnchor.
    if (mixStreamConfigList.size() == 2) {
      for (int i = 0; i < mixStreamConfigList.size(); i++) {
        MixStreamConfig mixStreamConfig = mixStreamConfigList.get(i);
        AlivcLiveMixStream mixStream = new AlivcLiveMixStream();
        mixStream.setUserId(mixStreamConfig.userId);
        int x, y, width, height;
        // The anchor covers the whole canvas, so the x, y, width and height it carried from JS are
        // ignored.
        if (mixStreamConfig.isAnchor) {//是主播则视频铺满屏幕
          x = 0;
          y = 0;
          width = canvasWidth;
          height = canvasHeight;
          mixStream.setX(x);
          mixStream.setY(y);
          mixStream.setWidth(width);
          mixStream.setHeight(height);
        } else {
          //宽和高 与视频同等比例放大
          width = (int) ((mixStreamConfig.width) * scaleRatioX);
          // Only y is shifted by the status bar. Example with the ratios above: width 100, height
          // 150 at x 10, y 20 becomes width 200, height 246, x 20, y (int)(32.8 + 39) = 71.
          height = (int) ((mixStreamConfig.height) * scaleRatioY);

          x = (int) ((mixStreamConfig.x) * scaleRatioX);
          y = (int) ((mixStreamConfig.y) * scaleRatioY + statusBarHeight);


          mixStream.setX(x);
          mixStream.setY(y);
          mixStream.setWidth(width);
          mixStream.setHeight(height);
        }
        // Z order follows list position starting at 1, so the order of the JS array sets how
        // overlapping regions stack.
        mixStream.setZOrder(i + 1);

        mixStreamList.add(mixStream);

        Logger.i(TAG, String.format(Locale.getDefault(), "\t%02d: xInGrid=%s, yInGrid=%s", i, mixStreamConfig.x, mixStreamConfig.y));
        Logger.i(TAG, String.format(Locale.getDefault(), "\t%02d: %s", i, JSON.toJSONString(mixStream)));
      }
    } else {
      // This branch adds no status bar offset and ignores isAnchor, so an anchor in a list of one
      // or three streams keeps its scaled JS rectangle.
      for (int i = 0; i < mixStreamConfigList.size(); i++) {
        MixStreamConfig mixStreamConfig = mixStreamConfigList.get(i);
        AlivcLiveMixStream mixStream = new AlivcLiveMixStream();
        mixStream.setUserId(mixStreamConfig.userId);
        int x, y, width, height;

        //宽和高 与视频同等比例放大
        width = (int) ((mixStreamConfig.width) * scaleRatioX);
        height = (int) ((mixStreamConfig.height) * scaleRatioY);

        // The int casts truncate toward zero, so each value can lose up to one canvas pixel.
        // Example: y 33 with a vertical ratio of 1.641 gives 54.15, stored as 54.
        x = (int) ((mixStreamConfig.x) * scaleRatioX);
        y = (int) ((mixStreamConfig.y) * scaleRatioY);


        mixStream.setX(x);
        mixStream.setY(y);
        mixStream.setWidth(width);
        mixStream.setHeight(height);
        mixStream.setZOrder(i + 1);

        mixStreamList.add(mixStream);

        Logger.i(TAG, String.format(Locale.getDefault(), "\t%02d: xInGrid=%s, yInGrid=%s", i, mixStreamConfig.x, mixStreamConfig.y));
        Logger.i(TAG, String.format(Locale.getDefault(), "\t%02d: %s", i, JSON.toJSONString(mixStream)));
      }
    }

    // The list is attached to the config even when the config is not applied below.
    config.setMixStreams(mixStreamList);

    Log.i(TAG, "mixStreamList: " + JSON.toJSONString(mixStreamList));

    // Only two or more regions send the config. With zero or one entries the pusher is given null,
    // so a single-entry setMixStream never sends a one-region layout.
    if (mixStreamList.size() > 1) {
      view.mAlivcLivePusher.setLiveMixTranscodingConfig(config);
    } else {
      view.mAlivcLivePusher.setLiveMixTranscodingConfig(null);
    }
  }

  /***********************************************ReactProp  START**************************************************************/
  @ReactProp(name = "flash")
  public void setFlash(AlivcPusherView view, boolean flash) {
    Log.i(TAG, "setFlash: ");
    view.mAlivcLivePusher.setFlash(flash);
  }

  @ReactProp(name = "zoom")
  public void setZoom(AlivcPusherView view, int zoom) {
    Log.i(TAG, "setZoom: ");
    view.mAlivcLivePusher.setZoom(zoom);
  }

  @ReactProp(name = "autoFocus")
  public void setAutoFocus(AlivcPusherView view, boolean autoFocus) {
    Log.i(TAG, "setAutoFocus: ");
    view.mAlivcLivePusher.setAutoFocus(autoFocus);
  }

  @ReactProp(name = "pausePushImage")
  public void setPausePushImage(AlivcPusherView view, ReadableMap source) {
    Log.i(TAG, "setPausePushImage: ");
    if (source != null) {
      source.getString("uri");
    }

  }

  @ReactProp(name = "networkPoorPushImage")
  public void setNetworkPoorPushImage(AlivcPusherView view, ReadableMap source) {
    Log.i(TAG, "setNetworkPoorPushImage: ");
    if (source != null) {
      source.getString("uri");
    }
  }

  @ReactProp(name = "waterMark")
  public void addWaterMark(AlivcPusherView view, ReadableArray waterMarkArray) {
    Log.i(TAG, "addWaterMark: ");
  }
  /***********************************************ReactProp  END**************************************************************/

  /***********************************************Listener  START**************************************************************/

  private void initListener(AlivcPusherView view, Context context) {
    view.mAlivcLivePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
      @Override
      public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
        Log.i(TAG, "onSystemError: " + error.toString());
        WritableMap event = Arguments.createMap();
        event.putString("type", "onSystemError");
        event.putString("code", String.valueOf(error.getCode()));
        event.putString("message", error.getMsg());
        mEventEmitter.receiveEvent(view.getId(), Events.onError.toString(), event);

      }

      @Override
      public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
        Log.i(TAG, "onSDKError: " + error.toString());
        WritableMap event = Arguments.createMap();
        event.putString("type", "onSDKError");
        event.putString("code", String.valueOf(error.getCode()));
        event.putString("message", error.getMsg());
        mEventEmitter.receiveEvent(view.getId(), Events.onError.toString(), event);

      }
    });

    view.mAlivcLivePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
      @Override
      public void onPreviewStarted(AlivcLivePusher pusher) {
        Log.d(TAG, "onPreviewStarted: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPreviewStarted.toString(), event);
      }

      @Override
      public void onPreviewStopped(AlivcLivePusher pusher) {
        Log.d(TAG, "onPreviewStopped: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPreviewStopped.toString(), event);
      }

      @Override
      public void onPushStarted(AlivcLivePusher pusher) {
        Log.d(TAG, "onPushStarted: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPushStarted.toString(), event);
      }

      @Override
      public void onFirstFramePreviewed(AlivcLivePusher pusher) {
        Log.d(TAG, "onFirstFramePreviewed: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onFirstFramePreviewed.toString(), event);
      }

      @Override
      public void onFirstFramePushed(AlivcLivePusher pusher) {
        Log.d(TAG, "onFirstFramePushed: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onFirstFramePushed.toString(), event);
      }

      @Override
      public void onPushPaused(AlivcLivePusher pusher) {
        Log.d(TAG, "onPushPaused: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPushPaused.toString(), event);
      }

      @Override
      public void onPushResumed(AlivcLivePusher pusher) {
        Log.d(TAG, "onPushResumed: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPushResumed.toString(), event);
      }

      @Override
      public void onPushStopped(AlivcLivePusher pusher) {
        Log.d(TAG, "onPushStopped: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPushStopped.toString(), event);
      }

      @Override
      public void onPushRestarted(AlivcLivePusher pusher) {
        Log.d(TAG, "onPushRestarted: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPushRestarted.toString(), event);
      }

      @Override
      public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft) {
        Log.d(TAG, "onDropFrame: countBef=" + countBef + "&countAft" + countAft);
        WritableMap event = Arguments.createMap();
        event.putInt("countBef", countBef);
        event.putInt("countAft", countAft);
        mEventEmitter.receiveEvent(view.getId(), Events.onDropFrame.toString(), event);
      }

      @Override
      public void onAdjustBitrate(AlivcLivePusher pusher, int currentBitrate, int targetBitrate) {
        Log.i(TAG, "onAdjustBitrate: currentBitrate=" + currentBitrate + "&targetBitrate" + targetBitrate);
        WritableMap event = Arguments.createMap();
        event.putInt("currentBitrate", currentBitrate);
        event.putInt("targetBitrate", targetBitrate);
        mEventEmitter.receiveEvent(view.getId(), Events.onAdjustBitrate.toString(), event);

      }

      @Override
      public void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps) {
        Log.d(TAG, "onAdjustFps: currentFps=" + currentFps + "&targetFps" + targetFps);
        WritableMap event = Arguments.createMap();
        event.putInt("currentFps", currentFps);
        event.putInt("targetFps", targetFps);
        mEventEmitter.receiveEvent(view.getId(), Events.onAdjustFps.toString(), event);

      }

      @Override
      public void onPushStatistics(AlivcLivePusher pusher, AlivcLivePushStatsInfo statistics) {
        Log.i(TAG, "onPushStatistics: " + statistics.toString());
        WritableMap event = Arguments.createMap();
        event.putInt("videoCaptureFps", statistics.getVideoCaptureFps());
        event.putInt("audioCaptureFps", statistics.getAudioCaptureFps());
        event.putInt("audioCaptureVolume", statistics.getAudioCaptureVolume());

        event.putInt("audioEncodeBitrate", statistics.getAudioEncodeBitrate());
        event.putInt("audioEncodeFps", statistics.getAudioEncodeFps());
        event.putInt("audioFrameInEncodeBuffer", statistics.getAudioFrameInEncodeBuffer());

        event.putInt("videoRenderFps", statistics.getVideoRenderFps());
        event.putInt("videoFramesInRenderBuffer", statistics.getVideoFramesInRenderBuffer());

        // The encode mode is sent as its enum constant's name string rather than a number.
        event.putString("videoEncodeMode", statistics.getVideoEncodeMode().name());
        event.putInt("videoEncodeBitrate", statistics.getVideoEncodeBitrate());
        event.putInt("videoEncodeFps", statistics.getVideoEncodeFps());
        event.putDouble("totalFramesOfEncodedVideo", statistics.getTotalFramesOfEncodedVideo());
        event.putDouble("totalTimeOfEncodedVideo", statistics.getTotalTimeOfEncodedVideo());
        event.putInt("videoEncodeParam", statistics.getVideoEncodeParam());
        event.putInt("videoFramesInEncodeBuffer", statistics.getVideoFramesInEncodeBuffer());

        //上传相关参数
        event.putInt("audioUploadBitrate", statistics.getAudioUploadBitrate());
        event.putInt("videoUploadBitrate", statistics.getVideoUploadBitrate());

        event.putInt("audioPacketsInUploadBuffer", statistics.getAudioPacketsInUploadBuffer());
        event.putInt("videoPacketsInUploadBuffer", statistics.getVideoPacketsInUploadBuffer());

        event.putInt("videoUploadFps", statistics.getVideoUploadeFps());
        event.putInt("audioUploadFps", statistics.getAudioUploadFps());

        event.putDouble("currentlyUploadedVideoFramePts", statistics.getCurrentlyUploadedVideoFramePts());
        event.putDouble("currentlyUploadedAudioFramePts", statistics.getCurrentlyUploadedAudioFramePts());
        event.putDouble("previousVideoKeyFramePts", statistics.getPreviousVideoKeyFramePts());
        event.putDouble("lastVideoPtsInBuffer", statistics.getLastVideoPtsInBuffer());
        event.putDouble("lastAudioPtsInBuffer", statistics.getLastAudioPtsInBuffer());

        event.putDouble("totalSizeOfUploadedPackets", statistics.getTotalSizeOfUploadedPackets());
        event.putDouble("totalTimeOfUploading", statistics.getTotalTimeOfUploading());
        event.putDouble("totalFramesOfUploadedVideo", statistics.getTotalFramesOfUploadedVideo());

        event.putDouble("totalDurationOfDroppingVideoFrames", statistics.getTotalDurationOfDropingVideoFrames());
        event.putDouble("totalTimesOfDroppingVideoFrames", statistics.getTotalTimesOfDropingVideoFrames());

        event.putInt("totalTimesOfDisconnect", statistics.getTotalTimesOfDisconnect());
        event.putInt("totalTimesOfReconnect", statistics.getTotalTimesOfReconnect());

        event.putInt("videoDurationFromCaptureToUpload", statistics.getVideoDurationFromeCaptureToUpload());
        event.putInt("audioDurationFromCaptureToUpload", statistics.getAudioDurationFromeCaptureToUpload());

        event.putInt("currentUploadPacketSize", statistics.getCurrentUploadPacketSize());

        event.putInt("audioVideoPtsDiff", statistics.getAudioVideoPtsDiff());

        event.putDouble("totalSentPacketSizeInTwoSecond", statistics.getTotalSendedPacketSizeInTwoSecond());

        event.putInt("maxSizeOfVideoPacketsInBuffer", statistics.getMaxSizeOfVideoPacketsInBuffer());
        event.putInt("maxSizeOfAudioPacketsInBuffer", statistics.getMaxSizeOfAudioPacketsInBuffer());

        //参考资源占用情况
        event.putDouble("cpu", statistics.getCpu());
        event.putDouble("memory", statistics.getMemory());

        event.putDouble("lastVideoFramePTSInQueue", statistics.getLastVideoFramePTSInQueue());
        event.putDouble("lastAudioFramePTSInQueue", statistics.getLastAudioFramePTSInQueue());

        event.putDouble("avPTSInterval", statistics.getAvPTSInterval());

        event.putInt("videoRenderConsumingTimePerFrame", statistics.getVideoRenderConsumingTimePerFrame());

        event.putInt("totalDroppedAudioFrames", statistics.getTotalDroppedAudioFrames());
        event.putInt("rtt", statistics.getRtt());
        event.putInt("videoLostRate", statistics.getVideoLostRate());
        event.putInt("audioLostRate", statistics.getAudioLostRate());
        event.putInt("videoReSendBitRate", statistics.getVideoReSendBitRate());
        event.putInt("audioReSendBitRate", statistics.getAudioReSendBitRate());

        event.putInt("videoEncodingWidth", statistics.getVideoEncodingWidth());
        event.putInt("videoEncodingHeight", statistics.getVideoEncodingHeight());
        event.putInt("audioCapturingSampleRate", statistics.getAudioCapturingSampleRate());
        event.putInt("videoEncodingGopSize", statistics.getVideoEncodingGopSize());

        // The publish type is sent as whatever int the getter returns.
        event.putInt("livePushPublishType", statistics.getAlivcLivePushPublishType());

        mEventEmitter.receiveEvent(view.getId(), Events.onPushStatistics.toString(), event);


      }

      @Override
      public void onSetLiveMixTranscodingConfig(AlivcLivePusher alivcLivePusher, boolean isSuccess, String msg) {
        Log.d(TAG, "onSetLiveMixTranscodingConfig: isSuccess=" + isSuccess + "&msg" + msg);
        WritableMap event = Arguments.createMap();
        event.putBoolean("isSuccess", isSuccess);
        event.putString("msg", msg);
        mEventEmitter.receiveEvent(view.getId(), Events.onSetLiveMixTranscodingConfig.toString(), event);
      }

      @Override
      public void onKickedOutByServer(AlivcLivePusher pusher, AlivcLivePushKickedOutType kickedOutType) {
        Log.d(TAG, "onKickedOutByServer: kickedOutType=" + kickedOutType);
        WritableMap event = Arguments.createMap();
        event.putInt("kickedOutType", kickedOutType.getCode());
        mEventEmitter.receiveEvent(view.getId(), Events.onKickedOutByServer.toString(), event);

      }

      @Override
      public void onMicrophoneVolumeUpdate(AlivcLivePusher pusher, int volume) {
        Log.d(TAG, "onMicrophoneVolumeUpdate: volume=" + volume);
        WritableMap event = Arguments.createMap();
        event.putInt("volume", volume);
        mEventEmitter.receiveEvent(view.getId(), Events.onMicrophoneVolumeUpdate.toString(), event);

      }


      @Override
      public void onLocalRecordEvent(AlivcLiveRecordMediaEvent mediaEvent, String storagePath) {
        // The record event is sent as its int value together with the storage path string.
        Log.d(TAG, "onLocalRecordEvent: mediaEvent=" + mediaEvent.getValue());
        WritableMap event = Arguments.createMap();
        event.putInt("mediaEvent", mediaEvent.getValue());
        event.putString("storagePath", storagePath);
        mEventEmitter.receiveEvent(view.getId(), Events.onLocalRecordEvent.toString(), event);
      }

      @Override
      public void onScreenFramePushState(AlivcLivePusher pusher, boolean isPushing) {
        Log.d(TAG, "onScreenFramePushState: isPushing=" + isPushing);
        WritableMap event = Arguments.createMap();
        event.putBoolean("isPushing", isPushing);
        mEventEmitter.receiveEvent(view.getId(), Events.onScreenFramePushState.toString(), event);

      }

      @Override
      public void onRemoteUserEnterRoom(AlivcLivePusher pusher, String userId, boolean isOnline) {
        Log.d(TAG, "onRemoteUserEnterRoom: userId=" + userId + "&isOnline=" + isOnline);
        WritableMap event = Arguments.createMap();
        event.putString("userId", userId);
        event.putBoolean("isOnline", isOnline);
        mEventEmitter.receiveEvent(view.getId(), Events.onRemoteUserEnterRoom.toString(), event);

      }

      @Override
      public void onRemoteUserVideoStream(AlivcLivePusher pusher, String userId, AlivcLivePlayVideoStreamType videoStreamType, boolean isPushing) {
        Log.d(TAG, "onRemoteUserVideoStream: userId=" + userId + "&videoStreamType=" + videoStreamType.getValue() + "&isPushing=" + isPushing);
        WritableMap event = Arguments.createMap();
        event.putString("userId", userId);
        event.putInt("videoStreamType", videoStreamType.getValue());
        event.putBoolean("isPushing", isPushing);
        mEventEmitter.receiveEvent(view.getId(), Events.onRemoteUserVideoStream.toString(), event);

      }
    });

    // Apart from quality changes, network callbacks carry no data. Those send an empty map, and JS
    // relies on the event name alone.
    view.mAlivcLivePusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
      @Override
      public void onNetworkPoor(AlivcLivePusher pusher) {
        Log.d(TAG, "onNetworkPoor: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onNetworkPoor.toString(), event);
      }

      @Override
      public void onNetworkRecovery(AlivcLivePusher pusher) {
        Log.d(TAG, "onNetworkRecovery: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onNetworkRecovery.toString(), event);

      }

      @Override
      public void onReconnectStart(AlivcLivePusher pusher) {
        Log.d(TAG, "onReconnectStart: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onReconnectStart.toString(), event);

      }

      @Override
      public void onConnectionLost(AlivcLivePusher pusher) {
        Log.d(TAG, "onConnectionLost: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onConnectionLost.toString(), event);

      }

      @Override
      public void onReconnectFail(AlivcLivePusher pusher) {
        Log.d(TAG, "onReconnectFail: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onReconnectFail.toString(), event);

      }

      @Override
      public void onReconnectSucceed(AlivcLivePusher pusher) {
        Log.d(TAG, "onReconnectSucceed: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onReconnectSucceed.toString(), event);

      }

      @Override
      public void onSendDataTimeout(AlivcLivePusher pusher) {
        Log.d(TAG, "onSendDataTimeout: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onSendDataTimeout.toString(), event);
      }

      @Override
      public void onConnectFail(AlivcLivePusher pusher) {
        Log.d(TAG, "onConnectFail: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onConnectFail.toString(), event);
      }

      @Override
      public void onNetworkQualityChanged(AlivcLiveNetworkQuality upQuality, AlivcLiveNetworkQuality downQuality) {
        Log.d(TAG, "onNetworkQualityChanged: upQuality=" + upQuality.getValue() + "&downQuality" + downQuality.getValue());
        WritableMap event = Arguments.createMap();
        event.putInt("upQuality", upQuality.getValue());
        event.putInt("downQuality", downQuality.getValue());
        mEventEmitter.receiveEvent(view.getId(), Events.onNetworkQualityChanged.toString(), event);

      }

      @Override
      public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
        Log.d(TAG, "onPushURLAuthenticationOverdue: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPushURLAuthenticationOverdue.toString(), event);
        return null;
      }

      @Override
      public void onPushURLTokenWillExpire(AlivcLivePusher pusher) {
        Log.d(TAG, "onPushURLTokenWillExpire: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPushURLTokenWillExpire.toString(), event);
      }

      @Override
      public void onPushURLTokenExpired(AlivcLivePusher pusher) {
        Log.d(TAG, "onPushURLTokenExpired: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPushURLTokenExpired.toString(), event);
      }

      @Override
      public void onSendMessage(AlivcLivePusher pusher) {
        Log.d(TAG, "onSendMessage: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onSendMessage.toString(), event);
      }

      @Override
      public void onPacketsLost(AlivcLivePusher pusher) {
        Log.d(TAG, "onPacketsLost: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPacketsLost.toString(), event);
      }
    });

    // Music playback callbacks. onStarted is sent under the constant onStartedBGN, whose string is
    // onStartedBGM.
    view.mAlivcLivePusher.setLivePushBGMListener(new AlivcLivePushBGMListener() {
      @Override
      public void onStarted() {
        Log.d(TAG, "onStartedBGM: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onStartedBGN.toString(), event);
      }

      @Override
      public void onStopped() {
        Log.d(TAG, "onStoppedBGM: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onStoppedBGM.toString(), event);
      }

      @Override
      public void onPaused() {
        Log.d(TAG, "onPausedBGM: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onPausedBGM.toString(), event);
      }

      @Override
      public void onResumed() {
        Log.d(TAG, "onResumedBGM: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onResumedBGM.toString(), event);
      }

      @Override
      public void onProgress(long progress, long duration) {
        Log.d(TAG, "onProgressBGM: progress=" + progress + "&duration=" + duration);
        WritableMap event = Arguments.createMap();
        event.putDouble("progress", progress);
        event.putDouble("duration", duration);
        mEventEmitter.receiveEvent(view.getId(), Events.onProgressBGM.toString(), event);
      }

      @Override
      public void onCompleted() {
        Log.d(TAG, "onCompletedBGM: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onCompletedBGM.toString(), event);
      }

      @Override
      public void onDownloadTimeout() {
        Log.d(TAG, "onDownloadTimeoutBGM: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onDownloadTimeoutBGM.toString(), event);

      }

      @Override
      public void onOpenFailed() {
        Log.d(TAG, "onOpenFailedBGM: ");
        WritableMap event = Arguments.createMap();
        mEventEmitter.receiveEvent(view.getId(), Events.onOpenFailedBGM.toString(), event);
      }
    });


    // Hooks frame processing: filter creation builds the beauty processor, each frame goes through
    // it, and filter destruction releases it. The processor therefore exists only between the
    // filter's create and destroy calls.
    view.mAlivcLivePusher.setCustomFilter(new AlivcLivePushCustomFilter() {
      @Override
      public void customFilterCreate() {
        initBeautyManager(context);
        Log.d(TAG, "customFilterCreate: ");
      }

      @Override
      public int customFilterProcess(int textureId, int textureWidth, int textureHeight, long extra) {
        return mBeautyManager == null
                ? textureId
                : mBeautyManager.onTextureInput(textureId, textureWidth, textureHeight);

      }

      @Override
      public void customFilterDestroy() {
        destroyBeautyManager();
        Log.d(TAG, "customFilterDestroy---> thread_id: " + Thread.currentThread().getId());
      }
    });

  }

  /**
   * These getters read the pusher of the most recently created view. If no view has been created
   * yet, the callback is never invoked and the JS caller gets no answer.
   */
  @ReactMethod
  public void getCurrentStatus(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getCurrentStatus());
    }
  }

  @ReactMethod
  public void isPushing(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.isPushing());
    }
  }

  @ReactMethod
  public void getPushUrl(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getPushUrl());
    }
  }

  @ReactMethod
  public void getLivePushStatsInfo(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getLivePushStatsInfo());
    }
  }

  /**
   * Together with getCurrentZoom, this gives JS the range for the setZoom command and the zoom
   * prop.
   */
  @ReactMethod
  public void getMaxZoom(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getMaxZoom());
    }
  }

  @ReactMethod
  public void getCurrentZoom(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getCurrentZoom());
    }
  }

  @ReactMethod
  public void getLastError(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getLastError());
    }
  }

  @ReactMethod
  public void getCurrentExposure(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getCurrentExposure());
    }
  }

  /**
   * With getSupportedMinExposure, this reports the bounds JS can check before sending setExposure.
   */
  @ReactMethod
  public void getSupportedMaxExposure(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getSupportedMaxExposure());
    }
  }

  @ReactMethod
  public void getSupportedMinExposure(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getSupportedMinExposure());
    }
  }

  @ReactMethod
  public void getLiveTraceId(Callback callback) {
    if (mAlivcLivePusher != null) {
      callback.invoke(mAlivcLivePusher.getLiveTraceId());
    }
  }


  /**
   * The null check builds the processor only once, so repeated filter creations reuse it. init
   * runs before any setting. The enable flag, basic beauty and the tracked camera id follow, so a
   * camera switched before the filter existed is still honoured.
   */
  private void initBeautyManager(Context context) {
    if (mBeautyManager == null) {
      Log.d(TAG, "initBeautyManager start");
      mBeautyManager = new QueenBeautyImpl(context);
      mBeautyManager.init();
      mBeautyManager.setBeautyEnable(isBeautyEnable);//美颜开关
      mBeautyManager.enableBasicBeauty();
      mBeautyManager.switchCameraId(mCameraId);
      Log.d(TAG, "initBeautyManager end");
    }
  }


  /**
   * Release comes before clearing the field. Afterwards, beauty commands are dropped and frames
   * pass through until the next customFilterCreate.
   */
  private void destroyBeautyManager() {
    if (mBeautyManager != null) {
      mBeautyManager.release();
      mBeautyManager = null;
    }
  }


  /**
   * Must match the component name JS requires; REACT_CLASS supplies it.
   */
  @Override
  public String getName() {
    return REACT_CLASS;
  }

  /**
   * Event names exported to JS. getExportedCustomDirectEventTypeConstants and every receiveEvent
   * call use toString, which returns the stored string. That string, not the constant name, is
   * what JS listens for.
   */
  private enum Events {
    onError("onError"),

    onPreviewStarted("onPreviewStarted"),
    onPreviewStopped("onPreviewStopped"),
    onPushStarted("onPushStarted"),

    onFirstFramePreviewed("onFirstFramePreviewed"),
    onFirstFramePushed("onFirstFramePushed"),
    onPushPaused("onPushPaused"),
    onPushResumed("onPushResumed"),
    onPushStopped("onPushStopped"),
    onPushRestarted("onPushRestarted"),
    onDropFrame("onDropFrame"),
    onAdjustBitrate("onAdjustBitrate"),
    onAdjustFps("onAdjustFps"),
    onPushStatistics("onPushStatistics"),
    onSetLiveMixTranscodingConfig("onSetLiveMixTranscodingConfig"),
    onKickedOutByServer("onKickedOutByServer"),
    onMicrophoneVolumeUpdate("onMicrophoneVolumeUpdate"),

    onRemoteUserEnterRoom("onRemoteUserEnterRoom"),
    onLocalRecordEvent("onLocalRecordEvent"),
    onScreenFramePushState("onScreenFramePushState"),
    onRemoteUserVideoStream("onRemoteUserVideoStream"),

    onNetworkPoor("onNetworkPoor"),
    onNetworkRecovery("onNetworkRecovery"),
    onReconnectStart("onReconnectStart"),
    onConnectionLost("onConnectionLost"),
    onReconnectFail("onReconnectFail"),
    onReconnectSucceed("onReconnectSucceed"),
    onSendDataTimeout("onSendDataTimeout"),
    onConnectFail("onConnectFail"),
    onNetworkQualityChanged("onNetworkQualityChanged"),
    onPushURLAuthenticationOverdue("onPushURLAuthenticationOverdue"),
    onPushURLTokenWillExpire("onPushURLTokenWillExpire"),
    onPushURLTokenExpired("onPushURLTokenExpired"),
    onSendMessage("onSendMessage"),
    onPacketsLost("onPacketsLost"),

    /**
     * JS receives onStartedBGM for this constant.
     */
    onStartedBGN("onStartedBGM"),
    onStoppedBGM("onStoppedBGM"),
    onPausedBGM("onPausedBGM"),
    onResumedBGM("onResumedBGM"),
    onProgressBGM("onProgressBGM"),
    onCompletedBGM("onCompletedBGM"),
    onDownloadTimeoutBGM("onDownloadTimeoutBGM"),
    onOpenFailedBGM("onOpenFailedBGM"),

    onSwitchCamera("onSwitchCamera"),

    /**
     * The constant name and the JS name differ here: JS receives onFlashOpen, carrying flashState.
     */
    onFlashState("onFlashOpen"),
    ;

    private final String mName;

    Events(final String name) {
      mName = name;
    }

    @Override
    public String toString() {
      return mName;
    }
  }
}
