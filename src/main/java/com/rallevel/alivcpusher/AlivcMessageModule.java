/*
 * Bridges a group chat and live-interaction message service into React Native in both directions.
 * On initialize it registers one listener with the service returned by MessageServiceFactory. Each
 * listener callback copies fields of the incoming MessageModel into a WritableMap and emits it on
 * MESSAGE_EVENT, tagged with an event name taken from getConstants. The @ReactMethod calls go the
 * other way: each checks for a current activity, validates its JavaScript arguments, forwards them
 * to that same service, and answers through the JavaScript callback as (true, result) or (false,
 * message). init stores the token and device id in the service config, which every later call
 * shares through the factory.
 */
package com.rallevel.alivcpusher;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dingpaas.interaction.ImGroupUser;
import com.alibaba.dingpaas.interaction.ImGroupUserDetail;
import com.alibaba.dingpaas.interaction.ImMessage;
import com.alibaba.fastjson.JSON;
import com.aliyun.aliinteraction.model.LikeModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.rallevel.alivcpusher.interaction.IMLoginHelper;
import com.rallevel.alivcpusher.interaction.MessageConfig;
import com.rallevel.alivcpusher.interaction.MessageServiceFactory;
import com.rallevel.alivcpusher.interaction.listener.InteractionCallback;
import com.rallevel.alivcpusher.interaction.listener.MessageListener;
import com.rallevel.alivcpusher.interaction.module.base.InteractionError;
import com.rallevel.alivcpusher.interaction.module.base.MessageModel;
import com.rallevel.alivcpusher.interaction.module.base.MessageUserInfo;
import com.rallevel.alivcpusher.interaction.module.lwp.GetGroupInfoResponse;
import com.rallevel.alivcpusher.interaction.module.lwp.GetGroupUserByIdListRequest;
import com.rallevel.alivcpusher.interaction.module.lwp.GetGroupUserByIdListResponse;
import com.rallevel.alivcpusher.interaction.module.lwp.GroupMuteStatusResponse;
import com.rallevel.alivcpusher.interaction.module.lwp.JoinGroupRequest;
import com.rallevel.alivcpusher.interaction.module.lwp.JoinGroupResponse;
import com.rallevel.alivcpusher.interaction.module.lwp.LeaveGroupResponse;
import com.rallevel.alivcpusher.interaction.module.lwp.ListGroupUserRequest;
import com.rallevel.alivcpusher.interaction.module.lwp.ListGroupUserResponse;
import com.rallevel.alivcpusher.interaction.module.lwp.ListMessageRequest;
import com.rallevel.alivcpusher.interaction.module.lwp.ListMessageResponse;
import com.rallevel.alivcpusher.interaction.module.lwp.SendLikeRequest;
import com.rallevel.alivcpusher.interaction.module.message.ApplyJoinLinkMicModel;
import com.rallevel.alivcpusher.interaction.module.message.CameraStatusUpdateModel;
import com.rallevel.alivcpusher.interaction.module.message.CancelApplyJoinLinkMicModel;
import com.rallevel.alivcpusher.interaction.module.message.CommandUpdateCameraModel;
import com.rallevel.alivcpusher.interaction.module.message.CommandUpdateMicModel;
import com.rallevel.alivcpusher.interaction.module.message.CommentModel;
import com.rallevel.alivcpusher.interaction.module.message.HandleApplyJoinLinkMicModel;
import com.rallevel.alivcpusher.interaction.module.message.HandleUpdateLiveDeviceModule;
import com.rallevel.alivcpusher.interaction.module.message.JoinGroupMessage;
import com.rallevel.alivcpusher.interaction.module.message.JoinLinkMicModel;
import com.rallevel.alivcpusher.interaction.module.message.KickUserFromLinkMicModel;
import com.rallevel.alivcpusher.interaction.module.message.LeaveGroupMessage;
import com.rallevel.alivcpusher.interaction.module.message.LeaveLinkMicModel;
import com.rallevel.alivcpusher.interaction.module.message.LiveRoomInfoUpdateModel;
import com.rallevel.alivcpusher.interaction.module.message.MicStatusUpdateModel;
import com.rallevel.alivcpusher.interaction.module.message.MuteGroupMessage;
import com.rallevel.alivcpusher.interaction.module.message.ScreenShareModel;
import com.rallevel.alivcpusher.interaction.module.message.SetMainScreenModel;
import com.rallevel.alivcpusher.interaction.module.message.StartLiveModel;
import com.rallevel.alivcpusher.interaction.module.message.StopLiveModel;
import com.rallevel.alivcpusher.interaction.module.message.UnMuteGroupMessage;
import com.rallevel.alivcpusher.interaction.module.message.UpdateNoticeModel;
import com.rallevel.alivcpusher.interaction.module.message.UserLikeModel;
import com.rallevel.alivcpusher.interaction.util.AppUtil;
import com.rallevel.alivcpusher.interaction.util.DeviceIdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Native module registered with React Native under the name returned by getName. It holds no chat
 * state of its own; all group, login and link-mic state lives in the service behind
 * MessageServiceFactory.
 */
public class AlivcMessageModule extends ReactContextBaseJavaModule {

  /**
   * Kept so initialize can look up the JavaScript event emitter; the base class also receives it
   * through super.
   */
  private final ReactApplicationContext reactContext;
  /**
   * Log tag only; it matches the module name returned by getName but is not tied to it.
   */
  private static final String TAG = "WUAlivcMessageModule";
  /**
   * The single event channel for every incoming message. JavaScript subscribes to this one name
   * and tells message kinds apart by the "event" string inside the payload, not by separate
   * channel names.
   */
  public final String MESSAGE_EVENT = "MESSAGE_EVENT";

  /**
   * Stores the context before anything else runs, because initialize reads it to obtain the device
   * event emitter.
   */
  public AlivcMessageModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  /**
   * Builds a fresh map on every call and returns the same key-to-name pairs each time. React
   * Native exposes these to JavaScript as module constants, so JS can compare payload.event
   * against them. The listener callbacks below also call this method for each message to get their
   * event name. Renaming a value here changes both the constant JS sees and the name emitted, so
   * the two stay in step; renaming a key breaks the lookup in the matching callback, which calls
   * toString on the result and would throw on null.
   */
  @Override
  public Map<String, Object> getConstants() {
    Map<String, Object> constants = new HashMap<>();
    constants.put("JOIN_GROUP", "onJoinGroup"); //有用户加入群聊
    constants.put("LEAVE_GROUP", "onLeaveGroup"); //有用户离开群聊
    constants.put("MUTE_GROUP", "onMuteGroup"); //全员禁言
    constants.put("UN_MUTE_GROUP", "onUnMuteGroup"); //取消全员禁言
    constants.put("TOKEN_EXPIRE", "onTokenExpire"); //群聊Token过期
    constants.put("COMMENT_RECEIVED", "onCommentReceived"); //收到评论
    constants.put("LIVE_ROOM_INFO_UPDATE", "onLiveRoomInfoUpdate"); //直播间信息更新，比如pv或在线人数等
    constants.put("TOTAL_LIKE_RECEIVED", "onTotalLikeReceived"); //点赞总数
    constants.put("USER_LIKE_RECEIVED", "onUserLikeReceived"); //用户的点赞
    constants.put("START_LIVE", "onStartLive"); //开始直播
    constants.put("STOP_LIVE", "onStopLive"); //停止直播
    constants.put("NOTICE_UPDATE", "onNoticeUpdate"); //更新公告
    constants.put("APPLY_JOIN_LINK_MIC", "onApplyJoinLinkMic"); //申请连麦
    constants.put("CANCEL_APPLY_JOIN_LINK_MIC", "onCancelApplyJoinLinkMic"); //取消申请连麦
    constants.put("HANDLE_APPLY_JOIN_LINK_MIC", "onHandleApplyJoinLinkMic"); //处理申请连麦
    constants.put("JOIN_LINK_MIC", "onJoinLinkMic"); //有其他用户加入连麦
    constants.put("LEAVE_LINK_MIC", "onLeaveLinkMic"); //有其他用户离开连麦
    constants.put("KICK_USER_FROM_LINK_MIC", "onKickUserFromLinkMic"); //被踢出连麦
    constants.put("MIC_STATUS_UPDATE", "onMicStatusUpdate"); //麦克风状态更新
    constants.put("CAMERA_STATUS_UPDATE", "onCameraStatusUpdate"); //摄像头更新
    constants.put("COMMAND_MIC_UPDATE", "onCommandMicUpdate"); //控制开关麦
    constants.put("COMMAND_CAMERA_UPDATE", "onCommandCameraUpdate"); //控制开关摄像头
    constants.put("RAW_MESSAGE_RECEIVED", "onRawMessageReceived"); //原始消息
    constants.put("SET_MAIN_SCREEN", "onSetMainScreen"); //设置主屏
    constants.put("ON_REFLOW", "onReflow"); //数据回流
    constants.put("ON_SCREEN_SHARE", "onScreenShare"); //屏幕分享属性更新
    return constants;
  }

  /**
   * Runs when React Native sets the module up. The listener it registers has no unregister step in
   * this class, so each initialize call adds one more listener to the shared service.
   */
  @Override
  public void initialize() {
    super.initialize();
    Log.d(TAG, "initialize: ");
    // Fetched once and captured by every callback below, so emits go to the JS side that existed
    // when initialize ran.
    DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    // Every callback below follows one shape: log the message, build params with "event" set from
    // getConstants, optionally attach a "data" map, then emit on MESSAGE_EVENT. Callbacks with no
    // "data" key (mute, unmute, token expiry, stop live, kick, main screen, reflow) give JS only
    // the event name.
    MessageServiceFactory.getMessageService().addMessageListener(new MessageListener() {
      @Override
      public void onJoinGroup(MessageModel<JoinGroupMessage> messageModel) {
        // Payload is the sender's id, nick and avatar, read from senderInfo; senderInfo must be
        // non-null or the field reads throw inside the listener.
        Log.d(TAG, "onJoinGroup: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("JOIN_GROUP").toString());
        WritableMap body = Arguments.createMap();
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onLeaveGroup(MessageModel<LeaveGroupMessage> messageModel) {
        // Same payload shape as onJoinGroup, carrying the user who left.
        Log.d(TAG, "onLeaveGroup: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("LEAVE_GROUP").toString());
        WritableMap body = Arguments.createMap();
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onMuteGroup(MessageModel<MuteGroupMessage> messageModel) {
        // Only the event name is sent; JavaScript gets no mute details from this event and can
        // call getGroupInfo to read isMuteAll.
        Log.d(TAG, "onMuteGroup: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("MUTE_GROUP").toString());
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onUnMuteGroup(MessageModel<UnMuteGroupMessage> messageModel) {
        Log.d(TAG, "onUnMuteGroup: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("UN_MUTE_GROUP").toString());
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onTokenExpire() {
        // Takes no message, so JavaScript receives just the event name; a new token would have to
        // come through init again.
        Log.d(TAG, "onTokenExpire: ");
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("TOKEN_EXPIRE").toString());
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onCommentReceived(MessageModel<CommentModel> messageModel) {
        // Sends sender id and nick plus the comment text; unlike most handlers the avatar is not
        // included.
        Log.d(TAG, "onCommentReceived: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("COMMENT_RECEIVED").toString());
        WritableMap body = Arguments.createMap();
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("content", messageModel.data.content);
        // Concatenating with an empty string sends the time as its decimal text, whatever its
        // numeric type, so a millisecond value such as 1,000,000,000,000, too large for putInt,
        // reaches JavaScript whole.
        body.putString("time", messageModel.data.time+"");
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onLiveRoomInfoUpdate(MessageModel<LiveRoomInfoUpdateModel> messageModel) {
        // Carries room counters plus the full user list with per-user mute data; userList and each
        // muteBy must be non-null or the for-each loops throw.
        Log.d(TAG, "onLiveRoomInfoUpdate: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("LIVE_ROOM_INFO_UPDATE").toString());
        WritableMap body = Arguments.createMap();
        // WritableMap has no long setter, so pv is narrowed with a cast here; a value beyond the
        // int range does not survive the cast intact. uv and onlineCount go in without a cast.
        body.putInt("pv", (int) messageModel.data.pv);
        body.putInt("uv", messageModel.data.uv);
        body.putInt("onlineCount", messageModel.data.onlineCount);
        WritableArray userList = Arguments.createArray();
        // Each ImGroupUserDetail becomes one map with the same keys listGroupUser uses, so JS can
        // treat both lists alike.
        for (ImGroupUserDetail imGroupUserDetail : messageModel.data.userList) {
          WritableMap groupUser = Arguments.createMap();
          groupUser.putString("userId", imGroupUserDetail.userId);
          groupUser.putString("userNick", imGroupUserDetail.userNick);
          groupUser.putString("userAvatar", imGroupUserDetail.userAvatar);
          groupUser.putString("userExtension", imGroupUserDetail.userExtension);
          groupUser.putBoolean("isMute", imGroupUserDetail.isMute);
          // muteBy is rebuilt as a WritableArray of strings because a Java collection cannot be
          // put into a WritableMap directly; an empty list becomes an empty array.
          WritableArray muteBy = Arguments.createArray();
          for (String m : imGroupUserDetail.muteBy) {
            muteBy.pushString(m);
          }
          groupUser.putArray("muteBy", muteBy);
          userList.pushMap(groupUser);
        }
        body.putArray("userList", userList);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onTotalLikeReceived(MessageModel<LikeModel> messageModel) {
        // Sends likeCount from the message data together with the sender's identity, including
        // userExtension. The same keys appear in onUserLikeReceived, so JS tells them apart only
        // by the event name.
        Log.d(TAG, "onTotalLikeReceived: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("TOTAL_LIKE_RECEIVED").toString());
        WritableMap body = Arguments.createMap();
        body.putInt("likeCount", messageModel.data.likeCount);
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        body.putString("userExtension", messageModel.senderInfo.userExtension);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onUserLikeReceived(MessageModel<UserLikeModel> messageModel) {
        // Same payload keys as onTotalLikeReceived, but built from a UserLikeModel.
        Log.d(TAG, "onUserLikeReceived: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("USER_LIKE_RECEIVED").toString());
        WritableMap body = Arguments.createMap();
        body.putInt("likeCount", messageModel.data.likeCount);
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        body.putString("userExtension", messageModel.senderInfo.userExtension);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onStartLive(MessageModel<StartLiveModel> messageModel) {
        // The only handler that substitutes a default value.
        Log.d(TAG, "onStartLive: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("START_LIVE").toString());
        WritableMap body = Arguments.createMap();
        // TextUtils.isEmpty is true for both null and "", so a missing deviceType is sent as
        // "web"; for example deviceType "android" passes through unchanged, while null becomes
        // "web".
        body.putString("deviceType", TextUtils.isEmpty(messageModel.data.deviceType) ? "web" : messageModel.data.deviceType);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onStopLive(MessageModel<StopLiveModel> messageModel) {
        // Event name only; nothing from StopLiveModel is forwarded.
        Log.d(TAG, "onStopLive: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("STOP_LIVE").toString());
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onNoticeUpdate(MessageModel<UpdateNoticeModel> messageModel) {
        // Forwards the new notice text under "notice"; it may be null if the message carried none.
        Log.d(TAG, "onNoticeUpdate: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("NOTICE_UPDATE").toString());
        WritableMap body = Arguments.createMap();
        body.putString("notice", messageModel.data.notice);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onApplyJoinLinkMic(MessageModel<ApplyJoinLinkMicModel> messageModel) {
        // Carries the applicant's identity plus their pull URL and initial mic, camera and
        // screen-share flags, so the receiving side can decide via handleApplyJoinLinkMic.
        Log.d(TAG, "onApplyJoinLinkMic: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("APPLY_JOIN_LINK_MIC").toString());
        WritableMap body = Arguments.createMap();
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        body.putString("rtcPullUrl", messageModel.data.rtcPullUrl);
        body.putBoolean("micOpened", messageModel.data.micOpened);
        body.putBoolean("cameraOpened", messageModel.data.cameraOpened);
        body.putBoolean("isScreenShare", messageModel.data.isScreenShare);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onHandleApplyJoinLinkMic(MessageModel<HandleApplyJoinLinkMicModel> messageModel) {
        // Payload holds the decision in "agree" plus the responder's stream URL, device flags and
        // identity from senderInfo.
        Log.d(TAG, "onHandleApplyJoinLinkMic: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("HANDLE_APPLY_JOIN_LINK_MIC").toString());
        WritableMap body = Arguments.createMap();
        body.putBoolean("agree", messageModel.data.agree);
        body.putString("rtcPullUrl", messageModel.data.rtcPullUrl);
        body.putBoolean("micOpened", messageModel.data.micOpened);
        body.putBoolean("cameraOpened", messageModel.data.cameraOpened);
        body.putBoolean("isScreenShare", messageModel.data.isScreenShare);
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onJoinLinkMic(MessageModel<JoinLinkMicModel> messageModel) {
        // Sends the joining user's rtcPullUrl along with their identity so JS can start pulling
        // that stream.
        Log.d(TAG, "onJoinLinkMic: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("JOIN_LINK_MIC").toString());
        WritableMap body = Arguments.createMap();
        body.putString("rtcPullUrl", messageModel.data.rtcPullUrl);
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onLeaveLinkMic(MessageModel<LeaveLinkMicModel> messageModel) {
        // Only the leaving user's identity is sent; no URL or reason is forwarded.
        Log.d(TAG, "onLeaveLinkMic: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("LEAVE_LINK_MIC").toString());
        WritableMap body = Arguments.createMap();
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onKickUserFromLinkMic(MessageModel<KickUserFromLinkMicModel> messageModel) {
        // Event name only; the kicked user is not named in the payload.
        Log.d(TAG, "onKickUserFromLinkMic: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("KICK_USER_FROM_LINK_MIC").toString());
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onMicStatusUpdate(MessageModel<MicStatusUpdateModel> messageModel) {
        // Reports the sender's new mic state together with who changed it.
        Log.d(TAG, "onMicStatusUpdate: " + JSON.toJSONString(messageModel));
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("MIC_STATUS_UPDATE").toString());
        WritableMap body = Arguments.createMap();
        body.putBoolean("micOpened", messageModel.data.micOpened);
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onCameraStatusUpdate(MessageModel<CameraStatusUpdateModel> messageModel) {
        // Logs with toString rather than JSON.toJSONString, so the log line shows whatever
        // MessageModel.toString produces.
        Log.d(TAG, "onCameraStatusUpdate: " + messageModel.toString());
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("CAMERA_STATUS_UPDATE").toString());
        WritableMap body = Arguments.createMap();
        body.putBoolean("cameraOpened", messageModel.data.cameraOpened);
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onCommandMicUpdate(MessageModel<CommandUpdateMicModel> messageModel) {
        // A command aimed at this client: only the requested micOpened value is sent, with no
        // sender details.
        Log.d(TAG, "onCommandMicUpdate: " + messageModel.toString());
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("COMMAND_MIC_UPDATE").toString());
        WritableMap body = Arguments.createMap();
        body.putBoolean("micOpened", messageModel.data.micOpened);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onCommandCameraUpdate(MessageModel<CommandUpdateCameraModel> messageModel) {
        // Counterpart of onCommandMicUpdate for the camera; payload is just cameraOpened.
        Log.d(TAG, "onCommandCameraUpdate: " + messageModel.toString());
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("COMMAND_CAMERA_UPDATE").toString());
        WritableMap body = Arguments.createMap();
        body.putBoolean("cameraOpened", messageModel.data.cameraOpened);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onCancelApplyJoinLinkMic(MessageModel<CancelApplyJoinLinkMicModel> messageModel) {
        // Sends the identity of the user who withdrew their link-mic request.
        Log.d(TAG, "onCancelApplyJoinLinkMic: " + messageModel.toString());
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("CANCEL_APPLY_JOIN_LINK_MIC").toString());
        WritableMap body = Arguments.createMap();
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onRawMessageReceived(MessageModel<String> messageModel) {
        // For messages delivered as plain strings; data is the raw string and goes out unparsed
        // under "content".
        Log.d(TAG, "onRawMessageReceived: " + messageModel.toString());
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("RAW_MESSAGE_RECEIVED").toString());
        WritableMap body = Arguments.createMap();
        body.putString("userId", messageModel.senderInfo.userId);
        body.putString("userNick", messageModel.senderInfo.userNick);
        body.putString("userAvatar", messageModel.senderInfo.userAvatar);
        body.putString("content", messageModel.data);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onSetMainScreen(MessageModel<SetMainScreenModel> messageModel) {
        // Event name only; the SetMainScreenModel contents are not forwarded.
        Log.d(TAG, "onSetMainScreen: " + messageModel.toString());
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("SET_MAIN_SCREEN").toString());
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onReflow(MessageModel<HandleUpdateLiveDeviceModule> messageModel) {
        // Event name only; the HandleUpdateLiveDeviceModule contents are logged but not forwarded.
        Log.d(TAG, "onReflow: " + messageModel.toString());
        WritableMap params = Arguments.createMap();
        params.putString("event", getConstants().get("ON_REFLOW").toString());
        eventEmitter.emit(MESSAGE_EVENT, params);
      }

      @Override
      public void onScreenShare(MessageModel<ScreenShareModel> messageModel) {
        Log.d(TAG, "onScreenShare: " + messageModel.toString());
        WritableMap params = Arguments.createMap();
        // Sends just the isScreenShare flag, without saying which user it belongs to.
        params.putString("event", getConstants().get("ON_SCREEN_SHARE").toString());
        WritableMap body = Arguments.createMap();
        body.putBoolean("isScreenShare", messageModel.data.isScreenShare);
        params.putMap("data", body);
        eventEmitter.emit(MESSAGE_EVENT, params);
      }
    });
  }


  /**
   * 初始化
   */
  @ReactMethod
  public void init(String token, Callback callback) {
    // With no current activity the method returns without invoking the callback, so the JavaScript
    // side gets no answer; every @ReactMethod below opens with this same check.
    if (getCurrentActivity() == null) return;
    // TextUtils.isEmpty rejects both null and "" before any network or config work is done.
    if (TextUtils.isEmpty(token)) {
      callback.invoke(false, "chatToken不能为空");
      return;
    }
    // A network check happens before the config is built; here it only gates setting the config.
    if (!AppUtil.isNetworkAvailable(getCurrentActivity())) {
      callback.invoke(false, "当前网络不可用，请检查后再试");
      return;
    }
    MessageConfig config = new MessageConfig();
    // The device id comes from DeviceIdUtil using the current activity as context, so it depends
    // on the same non-null activity checked above.
    config.deviceId = DeviceIdUtil.getDeviceId(getCurrentActivity());
    config.token=token;
    // The callback fires before setConfig runs, so the success reply reflects only the argument
    // checks above, not anything setConfig does.
    callback.invoke(true, "初始化成功");
    MessageServiceFactory.getMessageService().setConfig(config);
  }

  /**
   * 登录
   */
  @ReactMethod
  public void login(ReadableMap readableMap, Callback callback) {
    // Validates that all three keys exist, in the order userId, userNick, userAvatar, and reports
    // the first one missing; only then does it check the network.
    if (getCurrentActivity() == null) return;
    if (!readableMap.hasKey("userId")) {
      callback.invoke(false, "userId不能为空");
      return;
    }
    if (!readableMap.hasKey("userNick")) {
      callback.invoke(false, "userNick不能为空");
      return;
    }
    if (!readableMap.hasKey("userAvatar")) {
      callback.invoke(false, "userAvatar不能为空");
      return;
    }
    if (!AppUtil.isNetworkAvailable(getCurrentActivity())) {
      callback.invoke(false, "当前网络不可用，请检查后再试");
      return;
    }
    // Builds the user identity that IMLoginHelper receives; the strings are read only after every
    // hasKey check has passed.
    MessageUserInfo userInfo = new MessageUserInfo();
    userInfo.userId = readableMap.getString("userId");
    userInfo.userNick = readableMap.getString("userNick");
    userInfo.userAvatar = readableMap.getString("userAvatar");

    // The reply is asynchronous: success sends a fixed text, failure sends the service's
    // error.msg, and the callback is called once either way.
    IMLoginHelper.login(userInfo, new InteractionCallback<Void>() {
      @Override
      public void onSuccess(Void data) {
        callback.invoke(true, "login success");
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 登出
   */
  @ReactMethod
  public void logout(Callback callback) {
    // Logout goes straight to the service with no argument checks; the reply follows the same
    // (true, text) or (false, error.msg) pattern.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().logout(new InteractionCallback<Void>() {
      @Override
      public void onSuccess(Void data) {
        callback.invoke(true, "logout success");
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }


  /**
   * 加入群聊
   */
  @ReactMethod
  public void joinGroup(String groupId, Callback callback) {
    // groupId is passed through as given, with no empty or null check here; any rejection comes
    // back from the service as error.msg.
    if (getCurrentActivity() == null) return;
    // The JoinGroupResponse is not forwarded; JS receives only a fixed success text.
    JoinGroupRequest request = new JoinGroupRequest();
    request.groupId = groupId;
    MessageServiceFactory.getMessageService().joinGroup(request, new InteractionCallback<JoinGroupResponse>() {
      @Override
      public void onSuccess(JoinGroupResponse data) {
        callback.invoke(true, "join group success");
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 离开群聊
   */
  @ReactMethod
  public void leaveGroup(Callback callback) {
    // Takes no group id; the service decides which group to leave.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().leaveGroup(new InteractionCallback<LeaveGroupResponse>() {
      @Override
      public void onSuccess(LeaveGroupResponse data) {
        callback.invoke(true, "leave group success");
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 获取群详情
   */
  @ReactMethod
  public void getGroupInfo(Callback callback) {
    // On success JavaScript receives a map, not a string, as the second callback argument.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().getGroupInfo(new InteractionCallback<GetGroupInfoResponse>() {
      @Override
      public void onSuccess(GetGroupInfoResponse data) {
        WritableMap body = Arguments.createMap();
        body.putString("groupId", data.groupId);
        // createTime goes out as text through String.valueOf, so a value beyond the int range is
        // not cut short the way putInt would require.
        body.putString("createTime", String.valueOf(data.createTime));
        body.putInt("status", data.status);
        body.putInt("likeCount", data.likeCount);
        body.putInt("pv", data.pv);
        body.putInt("uv", data.uv);
        body.putInt("onlineCount", data.onlineCount);
        body.putBoolean("isMuteAll", data.isMuteAll);
        callback.invoke(true, body);
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 获取群成员列表
   */
  @ReactMethod
  public void listGroupUser(int pageNum, int pageSize, Callback callback) {
    // Two chained service calls: first a page of group members, then their details by id. JS gets
    // one reply either way, from whichever stage finishes or fails.
    if (getCurrentActivity() == null) return;
    ListGroupUserRequest request = new ListGroupUserRequest();
    // pageNum and pageSize are copied as given with no range check, so their meaning, such as
    // whether paging starts at 0 or 1, is whatever the service expects.
    request.pageNum = pageNum;
    request.pageSize = pageSize;
    MessageServiceFactory.getMessageService().listGroupUser(request, new InteractionCallback<ListGroupUserResponse>() {
      @Override
      public void onSuccess(ListGroupUserResponse response) {
        // Only user ids are taken from the first response; a member whose id repeats is looked up
        // once per occurrence, because the list is not de-duplicated.
        ArrayList<String> userIdList = new ArrayList<>();
        for (ImGroupUser imGroupUser : response.userList) {
          userIdList.add(imGroupUser.userId);
        }
        GetGroupUserByIdListRequest getGroupUserByIdListRequest = new GetGroupUserByIdListRequest();
        getGroupUserByIdListRequest.userIdList = userIdList;
        // The detail call is nested inside the first success, so total and hasMore come from the
        // first response while userList comes from the second. For example, a page with total 25,
        // hasMore true and three ids yields up to three detail maps beside total 25.
        MessageServiceFactory.getMessageService().getGroupUserByIdList(getGroupUserByIdListRequest, new InteractionCallback<GetGroupUserByIdListResponse>() {
          @Override
          public void onSuccess(GetGroupUserByIdListResponse data) {
            WritableMap body = Arguments.createMap();
            // response is the outer page result captured by this inner callback; the detail
            // response has no paging fields of its own.
            body.putInt("total", response.total);
            body.putBoolean("hasMore", response.hasMore);
            WritableArray userList = Arguments.createArray();
            for (ImGroupUserDetail imGroupUserDetail : data.userList) {
              WritableMap groupUser = Arguments.createMap();
              groupUser.putString("userId", imGroupUserDetail.userId);
              groupUser.putString("userNick", imGroupUserDetail.userNick);
              groupUser.putString("userAvatar", imGroupUserDetail.userAvatar);
              groupUser.putString("userExtension", imGroupUserDetail.userExtension);
              groupUser.putBoolean("isMute", imGroupUserDetail.isMute);
              WritableArray muteBy = Arguments.createArray();
              for (String m : imGroupUserDetail.muteBy) {
                muteBy.pushString(m);
              }
              groupUser.putArray("muteBy", muteBy);
              userList.pushMap(groupUser);
            }
            body.putArray("userList", userList);
            callback.invoke(true, body);
          }

          @Override
          public void onError(InteractionError error) {
            // A failure in the detail stage is reported the same way as a failure in the list
            // stage, so JavaScript cannot tell which one failed.
            callback.invoke(false, error.msg);
          }
        });

      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 获取历史消息
   */
  @ReactMethod
  public void listMessage(int pageNum, int pageSize, Callback callback) {
    // Pages through message history using the same unchecked pageNum and pageSize handling as
    // listGroupUser.
    if (getCurrentActivity() == null) return;
    ListMessageRequest request = new ListMessageRequest();
    request.pageNum = pageNum;
    request.pageSize = pageSize;
    MessageServiceFactory.getMessageService().listMessage(request, new InteractionCallback<ListMessageResponse>() {
      @Override
      public void onSuccess(ListMessageResponse data) {
        WritableMap body = Arguments.createMap();
        body.putBoolean("hasMore", data.hasMore);
        WritableArray messageList = Arguments.createArray();
        // Each ImMessage is copied field by field; data and senderInfo stay as strings, so JS must
        // parse them itself if they hold JSON.
        for (ImMessage message : data.messageList) {
          WritableMap m = Arguments.createMap();
          m.putString("groupId", message.groupId);
          m.putString("messageId", message.messageId);
          m.putString("senderId", message.senderId);
          m.putString("data", message.data);
          m.putString("senderInfo", message.senderInfo);
          m.putInt("type", message.type);
          messageList.pushMap(m);
        }
        body.putArray("messageList", messageList);
        callback.invoke(true, body);
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 设置全员禁言
   */
  @ReactMethod
  public void muteGroup(Callback callback) {
    // On success the second callback argument is the mute flag reported by the service, not a
    // text.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().muteGroup(new InteractionCallback<GroupMuteStatusResponse>() {
      @Override
      public void onSuccess(GroupMuteStatusResponse data) {
        callback.invoke(true, data.mute);
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 取消全员禁言
   */
  @ReactMethod
  public void cancelMuteGroup(Callback callback) {
    // Mirrors muteGroup; JS gets the group's mute flag after the change, read from the same
    // response type.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().cancelMuteGroup(new InteractionCallback<GroupMuteStatusResponse>() {
      @Override
      public void onSuccess(GroupMuteStatusResponse data) {
        callback.invoke(true, data.mute);
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 发送点赞
   */
  @ReactMethod
  public void sendLike(int likeCount, Callback callback) {
    // Two service calls go out: sendLike with a null callback, whose result is never observed
    // here, and sendUserLike, whose outcome alone decides the reply to JS.
    if (getCurrentActivity() == null) return;
    SendLikeRequest sendLikeRequest = new SendLikeRequest();
    // likeCount is passed unchecked to both calls, so zero or negative counts reach the service as
    // given.
    sendLikeRequest.likeCount = likeCount;
    MessageServiceFactory.getMessageService().sendLike(sendLikeRequest, null);
    MessageServiceFactory.getMessageService().sendUserLike(likeCount, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {
        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });

  }

  /**
   * 发送评论
   */
  @ReactMethod
  public void sendComment(String content, Callback callback) {
    // content is forwarded as given; an empty or null comment is left to the service to accept or
    // reject.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().sendComment(content, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {
        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 开始直播
   */
  @ReactMethod
  public void startLive(Callback callback) {
    // No arguments; the service's success string is returned to JS unchanged.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().startLive(new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 结束直播
   */
  @ReactMethod
  public void stopLive(Callback callback) {
    // Same flow as startLive; the success string from the service goes straight to JS.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().stopLive(new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {
        callback.invoke(false, error.msg);

      }
    });
  }

  /**
   * 更新公告
   */
  @ReactMethod
  public void updateNotice(String notice, Callback callback) {
    // notice is forwarded without checks; listeners receive the change through onNoticeUpdate.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().updateNotice(notice, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 申请连麦
   */
  @ReactMethod
  public void applyJoinLinkMic(ReadableMap readableMap, Callback callback) {
    // Only userId is required. A missing rtcPullUrl falls back to "" and missing mic or camera
    // flags fall back to false, so a map with just userId still sends a request. Unlike
    // handleApplyJoinLinkMic, there is no network check here.
    if (getCurrentActivity() == null) return;
    if (!readableMap.hasKey("userId")) {
      callback.invoke(false, "userId不能为空");
      return;
    }
    // Starting from "" rather than null means the service always receives a non-null URL when the
    // key is absent.
    String url = "";
    if (readableMap.hasKey("rtcPullUrl")) {
      url = readableMap.getString("rtcPullUrl");
    }
    String userId = readableMap.getString("userId");
    boolean micOpened = false;
    if (readableMap.hasKey("micOpened")) {
      micOpened = readableMap.getBoolean("micOpened");
    }
    boolean cameraOpened = false;
    if (readableMap.hasKey("cameraOpened")) {
      cameraOpened = readableMap.getBoolean("cameraOpened");
    }
    MessageServiceFactory.getMessageService().applyJoinLinkMic(userId, url, micOpened, cameraOpened, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });

  }


  /**
   * 处理申请连麦
   */
  @ReactMethod
  public void handleApplyJoinLinkMic(ReadableMap readableMap, Callback callback) {
    // Only agree is required; userId may stay null when the key is absent, and the URL and device
    // flags default to "" and false as in applyJoinLinkMic.
    if (getCurrentActivity() == null) return;
    if (!readableMap.hasKey("agree")) {
      callback.invoke(false, "agree不能为空");
      return;
    }
    String url = "";
    if (readableMap.hasKey("rtcPullUrl")) {
      url = readableMap.getString("rtcPullUrl");
    }
    boolean micOpened = false;
    if (readableMap.hasKey("micOpened")) {
      micOpened = readableMap.getBoolean("micOpened");
    }
    boolean cameraOpened = false;
    if (readableMap.hasKey("cameraOpened")) {
      cameraOpened = readableMap.getBoolean("cameraOpened");
    }
    // The network is checked after the optional values are read but before agree is read and the
    // service is called.
    if (!AppUtil.isNetworkAvailable(getCurrentActivity())) {
      callback.invoke(false, "当前网络不可用，请检查后再试");
      return;
    }
    // Read only here because its presence was confirmed at the top; getBoolean on a missing key
    // would throw.
    boolean agree = readableMap.getBoolean("agree");
    String userId = null;
    if (readableMap.hasKey("userId")) {
      userId = readableMap.getString("userId");
    }
    MessageServiceFactory.getMessageService().handleApplyJoinLinkMic(agree, userId, url, micOpened, cameraOpened, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });

  }

  /**
   * 加入连麦
   */
  @ReactMethod
  public void joinLinkMic(ReadableMap readableMap, Callback callback) {
    // All three keys are mandatory here, unlike applyJoinLinkMic. Missing keys are reported in the
    // order rtcPullUrl, micOpened, cameraOpened, then the network is checked.
    if (getCurrentActivity() == null) return;
    if (!readableMap.hasKey("rtcPullUrl")) {
      callback.invoke(false, "rtcPullUrl不能为空");
      return;
    }

    if (!readableMap.hasKey("micOpened")) {
      callback.invoke(false, "micOpened不能为空");
      return;
    }

    if (!readableMap.hasKey("cameraOpened")) {
      callback.invoke(false, "cameraOpened不能为空");
      return;
    }
    if (!AppUtil.isNetworkAvailable(getCurrentActivity())) {
      callback.invoke(false, "当前网络不可用，请检查后再试");
      return;
    }

    // Reading values only after every check means no partial request is ever sent.
    String url = readableMap.getString("rtcPullUrl");
    boolean micOpened = readableMap.getBoolean("micOpened");
    boolean cameraOpened = readableMap.getBoolean("cameraOpened");
    MessageServiceFactory.getMessageService().joinLinkMic(url, micOpened, cameraOpened, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });

  }

  /**
   * 离开连麦
   */
  @ReactMethod
  public void leaveLinkMic(String reason, Callback callback) {
    // reason is forwarded as given; the service's reply string is passed back to JavaScript.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().leaveLinkMic(reason, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 踢出连麦
   */
  @ReactMethod
  public void kickUserFromLinkMic(String userId, Callback callback) {
    // The target userId is passed unchecked; listeners on the other side receive
    // onKickUserFromLinkMic.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().kickUserFromLinkMic(userId, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 更新麦克风状态
   */
  @ReactMethod
  public void updateMicStatus(boolean opened, Callback callback) {
    // Reports this user's own mic state; other clients learn of it through onMicStatusUpdate.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().updateMicStatus(opened, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 更新摄像头状态
   */
  @ReactMethod
  public void updateCameraStatus(boolean opened, Callback callback) {
    // Camera counterpart of updateMicStatus; others receive onCameraStatusUpdate.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().updateCameraStatus(opened, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 取消申请连麦
   */
  @ReactMethod
  public void cancelApplyJoinLinkMic(String receiveId, Callback callback) {
    // receiveId names the recipient of the withdrawal and is passed through unchecked.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().cancelApplyJoinLinkMic(receiveId, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 控制开关麦
   */
  @ReactMethod
  public void commandUpdateMic(String receiveId, boolean open, Callback callback) {
    // Sends a command to the user receiveId; that client's listener raises onCommandMicUpdate
    // carrying the open value.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().commandUpdateMic(receiveId, open, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 控制开关摄像头
   */
  @ReactMethod
  public void commandUpdateCamera(String receiveId, boolean open, Callback callback) {
    // Camera counterpart of commandUpdateMic; the target receives onCommandCameraUpdate.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().commandUpdateCamera(receiveId, open, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }


  /**
   * 设置主屏
   */
  @ReactMethod
  public void setMainScreen(String receiveId, Callback callback) {
    // Targets receiveId; the receiving client's listener raises onSetMainScreen, which forwards no
    // details.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().setMainScreen(receiveId, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }

  /**
   * 数据回流
   */
  @ReactMethod
  public void handleUpdateLiveDevice(String receiveId, Callback callback) {
    // Targets receiveId; the receiving side sees it through onReflow, which forwards only the
    // event name.
    if (getCurrentActivity() == null) return;
    MessageServiceFactory.getMessageService().handleUpdateLiveDevice(receiveId, new InteractionCallback<String>() {
      @Override
      public void onSuccess(String data) {

        callback.invoke(true, data);
      }

      @Override
      public void onError(InteractionError error) {

        callback.invoke(false, error.msg);
      }
    });
  }


  /**
   * This string is the key under which JavaScript finds the module in NativeModules; changing it
   * breaks every JS caller.
   */
  @Override
  public String getName() {
    return "WUAlivcMessageModule";
  }
}
