/*
 * Implements MessageService over one ImClient, and this one shared object holds all the state: the
 * listener list, the sign-in config and the id of the group last joined. Outgoing traffic takes
 * one path: a public method fills a model, send wraps it as a sendMessage request, call stamps the
 * group id and hands JSON to the client, and reply parses the answer for the caller's callback.
 * Incoming traffic runs the other way, from the client listener set in the constructor through
 * dispatch, which parses each message by its type for each listener. Calls expect setConfig before
 * login and joinGroup before any group call.
 */
package com.rallevel.alivcpusher.interaction;

import com.alibaba.dingpaas.interaction.ImClient;
import com.alibaba.dingpaas.interaction.ImMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.aliinteraction.model.LikeModel;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The message service on the IM client: requests go to the server as JSON, messages carry their
 * kind as the type and their model as JSON, and what the server pushes is parsed by kind and handed
 * to every listener.
 */
public class MessageServiceImpl implements MessageService {

    /**
     * The one IM connection; every request, sign-in and incoming message goes through it.
     */
    private final ImClient client = new ImClient();
    /**
     * Listeners are only ever added in this class, and each incoming message is dispatched to them
     * in the order they were added.
     */
    private final List<MessageListener> listeners = new ArrayList<>();
    /**
     * Starts as an empty config, with a null device id and token, until setConfig replaces it.
     */
    private MessageConfig config = new MessageConfig();
    /**
     * Null until joinGroup runs; call stamps it into every request that has no groupId of its own.
     */
    private String groupId;

    /**
     * Package-private, so code outside this package reaches the service through
     * MessageServiceFactory.
     */
    MessageServiceImpl() {
        // The client listener is registered once, at construction; because it reads the list on
        // each event, it also serves listeners added later.
        client.setListener(new ImClient.Listener() {
            @Override
            public void onMessage(ImMessage message) {
                // dispatch runs once per listener, so the message JSON is parsed afresh for each
                // one and listeners never share a model object.
                for (MessageListener listener : listeners) {
                    dispatch(listener, message);
                }
            }

            @Override
            public void onTokenExpired() {
                // Token expiry carries no message, so it skips dispatch and goes straight to every
                // listener.
                for (MessageListener listener : listeners) {
                    listener.onTokenExpire();
                }
            }
        });
    }

    @Override
    public void setConfig(MessageConfig config) {
        // Replaces the whole config object; login reads its fields at call time, so a later
        // setConfig affects only later logins.
        this.config = config;
    }

    @Override
    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void login(MessageUserInfo userInfo, InteractionCallback<Void> callback) {
        // The user goes in twice: its userId as the account and the whole object as JSON. A null
        // userInfo throws before the client is reached.
        client.login(userInfo.userId, JSON.toJSONString(userInfo), config.deviceId, config.token, reply(Void.class, callback));
    }

    @Override
    public void logout(InteractionCallback<Void> callback) {
        // Like login, this goes to the client directly rather than through call, so no groupId is
        // added.
        client.logout(reply(Void.class, callback));
    }

    @Override
    public void joinGroup(JoinGroupRequest request, InteractionCallback<JoinGroupResponse> callback) {
        // The id is stored before the server answers, so every later call names this group
        // whatever the join's outcome; for this request itself, putIfAbsent in call keeps the
        // request's own groupId.
        groupId = request.groupId;
        call("joinGroup", request, JoinGroupResponse.class, callback);
    }

    @Override
    public void leaveGroup(InteractionCallback<LeaveGroupResponse> callback) {
        // The body starts empty and call supplies the groupId, so the server receives only that
        // field.
        call("leaveGroup", new JSONObject(), LeaveGroupResponse.class, callback);
    }

    @Override
    public void getGroupInfo(InteractionCallback<GetGroupInfoResponse> callback) {
        call("getGroupInfo", new JSONObject(), GetGroupInfoResponse.class, callback);
    }

    @Override
    public void listGroupUser(ListGroupUserRequest request, InteractionCallback<ListGroupUserResponse> callback) {
        call("listGroupUser", request, ListGroupUserResponse.class, callback);
    }

    @Override
    public void getGroupUserByIdList(GetGroupUserByIdListRequest request, InteractionCallback<GetGroupUserByIdListResponse> callback) {
        call("getGroupUserByIdList", request, GetGroupUserByIdListResponse.class, callback);
    }

    @Override
    public void listMessage(ListMessageRequest request, InteractionCallback<ListMessageResponse> callback) {
        call("listMessage", request, ListMessageResponse.class, callback);
    }

    @Override
    public void muteGroup(InteractionCallback<GroupMuteStatusResponse> callback) {
        // On the server these operations are named muteAll and cancelMuteAll, not after the
        // interface methods.
        call("muteAll", new JSONObject(), GroupMuteStatusResponse.class, callback);
    }

    @Override
    public void cancelMuteGroup(InteractionCallback<GroupMuteStatusResponse> callback) {
        call("cancelMuteAll", new JSONObject(), GroupMuteStatusResponse.class, callback);
    }

    @Override
    public void sendLike(SendLikeRequest request, InteractionCallback<LikeModel> callback) {
        // This goes as a server request, not through send, so no message type is set, and the
        // answer is parsed as a LikeModel.
        call("sendLike", request, LikeModel.class, callback);
    }

    @Override
    public void sendUserLike(int likeCount, InteractionCallback<String> callback) {
        // Like every send-based method, this passes a null receiver, so the message is meant for
        // the whole group, and the callback gets the reply parsed as a String.
        UserLikeModel model = new UserLikeModel();
        model.likeCount = likeCount;
        send(MessageType.USER_LIKE, model, null, callback);
    }

    @Override
    public void sendComment(String content, InteractionCallback<String> callback) {
        CommentModel model = new CommentModel();
        model.content = content;
        // The comment's time is this device's clock in epoch milliseconds, taken at sending, not
        // the server's time.
        model.time = System.currentTimeMillis();
        send(MessageType.COMMENT, model, null, callback);
    }

    @Override
    public void startLive(InteractionCallback<String> callback) {
        StartLiveModel model = new StartLiveModel();
        // The start message always marks the platform with the fixed string android.
        model.deviceType = "android";
        send(MessageType.START_LIVE, model, null, callback);
    }

    @Override
    public void stopLive(InteractionCallback<String> callback) {
        send(MessageType.STOP_LIVE, new StopLiveModel(), null, callback);
    }

    @Override
    public void updateNotice(String notice, InteractionCallback<String> callback) {
        UpdateNoticeModel model = new UpdateNoticeModel();
        model.notice = notice;
        send(MessageType.UPDATE_NOTICE, model, null, callback);
    }

    @Override
    public void applyJoinLinkMic(String userId, String rtcPullUrl, boolean micOpened, boolean cameraOpened, InteractionCallback<String> callback) {
        ApplyJoinLinkMicModel model = new ApplyJoinLinkMicModel();
        model.rtcPullUrl = rtcPullUrl;
        model.micOpened = micOpened;
        model.cameraOpened = cameraOpened;
        // userId becomes the receiverId, so the application is addressed to that member alone.
        send(MessageType.APPLY_JOIN_LINK_MIC, model, userId, callback);
    }

    @Override
    public void handleApplyJoinLinkMic(boolean agree, String userId, String rtcPullUrl, boolean micOpened, boolean cameraOpened, InteractionCallback<String> callback) {
        HandleApplyJoinLinkMicModel model = new HandleApplyJoinLinkMicModel();
        model.agree = agree;
        model.rtcPullUrl = rtcPullUrl;
        model.micOpened = micOpened;
        model.cameraOpened = cameraOpened;
        send(MessageType.HANDLE_APPLY_JOIN_LINK_MIC, model, userId, callback);
    }

    @Override
    public void joinLinkMic(String rtcPullUrl, boolean micOpened, boolean cameraOpened, InteractionCallback<String> callback) {
        JoinLinkMicModel model = new JoinLinkMicModel();
        model.rtcPullUrl = rtcPullUrl;
        model.micOpened = micOpened;
        model.cameraOpened = cameraOpened;
        send(MessageType.JOIN_LINK_MIC, model, null, callback);
    }

    @Override
    public void leaveLinkMic(String reason, InteractionCallback<String> callback) {
        LeaveLinkMicModel model = new LeaveLinkMicModel();
        model.reason = reason;
        send(MessageType.LEAVE_LINK_MIC, model, null, callback);
    }

    @Override
    public void kickUserFromLinkMic(String userId, InteractionCallback<String> callback) {
        // The model is empty; the member to kick is named only by the receiverId.
        send(MessageType.KICK_USER_FROM_LINK_MIC, new KickUserFromLinkMicModel(), userId, callback);
    }

    @Override
    public void updateMicStatus(boolean opened, InteractionCallback<String> callback) {
        MicStatusUpdateModel model = new MicStatusUpdateModel();
        model.micOpened = opened;
        send(MessageType.MIC_STATUS_UPDATE, model, null, callback);
    }

    @Override
    public void updateCameraStatus(boolean opened, InteractionCallback<String> callback) {
        CameraStatusUpdateModel model = new CameraStatusUpdateModel();
        model.cameraOpened = opened;
        send(MessageType.CAMERA_STATUS_UPDATE, model, null, callback);
    }

    @Override
    public void cancelApplyJoinLinkMic(String receiveId, InteractionCallback<String> callback) {
        // The model is empty, so only the type and the receiver carry meaning, as with
        // SET_MAIN_SCREEN and UPDATE_LIVE_DEVICE below.
        send(MessageType.CANCEL_APPLY_JOIN_LINK_MIC, new CancelApplyJoinLinkMicModel(), receiveId, callback);
    }

    @Override
    public void commandUpdateMic(String receiveId, boolean open, InteractionCallback<String> callback) {
        CommandUpdateMicModel model = new CommandUpdateMicModel();
        model.micOpened = open;
        send(MessageType.COMMAND_UPDATE_MIC, model, receiveId, callback);
    }

    @Override
    public void commandUpdateCamera(String receiveId, boolean open, InteractionCallback<String> callback) {
        CommandUpdateCameraModel model = new CommandUpdateCameraModel();
        model.cameraOpened = open;
        send(MessageType.COMMAND_UPDATE_CAMERA, model, receiveId, callback);
    }

    @Override
    public void setMainScreen(String receiveId, InteractionCallback<String> callback) {
        send(MessageType.SET_MAIN_SCREEN, new SetMainScreenModel(), receiveId, callback);
    }

    @Override
    public void handleUpdateLiveDevice(String receiveId, InteractionCallback<String> callback) {
        send(MessageType.UPDATE_LIVE_DEVICE, new HandleUpdateLiveDeviceModule(), receiveId, callback);
    }

    /** Sends a message of this kind to the joined group, or only to receiveId when one is given. */
    private void send(int type, Object model, String receiveId, InteractionCallback<String> callback) {
        // For example, sendUserLike(3) builds a request with type 8, data as the UserLikeModel's
        // JSON string with likeCount 3, and a null receiverId; call then adds the groupId and
        // invokes sendMessage.
        JSONObject request = new JSONObject();
        request.put("type", type);
        // The model is nested as a JSON string, not as an object, so receivers parse data a second
        // time, as model() does.
        request.put("data", JSON.toJSONString(model));
        request.put("receiverId", receiveId);
        // The reply is parsed as a String and handed to the callback as the message id.
        call("sendMessage", request, String.class, callback);
    }

    /** Calls the server about the joined group; the JSON reply is parsed as the given type. */
    private <T> void call(String method, Object request, Class<T> type, InteractionCallback<T> callback) {
        // Converting to a JSONObject lets call add the groupId to any request, whether a typed
        // request object or a JSONObject built here; the request therefore has to convert to a
        // JSON object.
        JSONObject body = (JSONObject) JSON.toJSON(request);
        // putIfAbsent keeps a groupId the request already has, so only requests without one get
        // the stored group.
        body.putIfAbsent("groupId", groupId);
        // The method name picks the server operation, and the body goes as one JSON string.
        client.invoke(method, body.toJSONString(), reply(type, callback));
    }

    /**
     * Adapts the client's string-based callbacks to a typed InteractionCallback; login and logout
     * use it with Void, and every other request gets it through call.
     */
    private static <T> ImClient.Callback reply(Class<T> type, InteractionCallback<T> callback) {
        return new ImClient.Callback() {
            @Override
            public void onSuccess(String reply) {
                // A null callback is allowed; the reply is then dropped without being parsed.
                if (callback != null) {
                    // The reply string is parsed into the class the caller named, for example
                    // JoinGroupResponse for joinGroup.
                    callback.onSuccess(JSON.parseObject(reply, type));
                }
            }

            @Override
            public void onFailure(String reason) {
                // Only the reason text is kept; it becomes the error's msg.
                if (callback != null) {
                    callback.onError(new InteractionError(reason));
                }
            }
        };
    }

    /**
     * Maps a message's numeric type to its model class and listener callback, so one number
     * decides both how data is parsed and which method receives it.
     */
    private static void dispatch(MessageListener listener, ImMessage message) {
        switch (message.type) {
            case MessageType.JOIN_GROUP:
                listener.onJoinGroup(model(message, JoinGroupMessage.class));
                break;
            case MessageType.LEAVE_GROUP:
                listener.onLeaveGroup(model(message, LeaveGroupMessage.class));
                break;
            case MessageType.MUTE_GROUP:
                listener.onMuteGroup(model(message, MuteGroupMessage.class));
                break;
            case MessageType.UN_MUTE_GROUP:
                listener.onUnMuteGroup(model(message, UnMuteGroupMessage.class));
                break;
            case MessageType.COMMENT:
                listener.onCommentReceived(model(message, CommentModel.class));
                break;
            case MessageType.LIVE_ROOM_INFO:
                listener.onLiveRoomInfoUpdate(model(message, LiveRoomInfoUpdateModel.class));
                break;
            case MessageType.TOTAL_LIKE:
                listener.onTotalLikeReceived(model(message, LikeModel.class));
                break;
            case MessageType.USER_LIKE:
                listener.onUserLikeReceived(model(message, UserLikeModel.class));
                break;
            case MessageType.START_LIVE:
                listener.onStartLive(model(message, StartLiveModel.class));
                break;
            case MessageType.STOP_LIVE:
                listener.onStopLive(model(message, StopLiveModel.class));
                break;
            case MessageType.UPDATE_NOTICE:
                listener.onNoticeUpdate(model(message, UpdateNoticeModel.class));
                break;
            case MessageType.APPLY_JOIN_LINK_MIC:
                listener.onApplyJoinLinkMic(model(message, ApplyJoinLinkMicModel.class));
                break;
            case MessageType.HANDLE_APPLY_JOIN_LINK_MIC:
                listener.onHandleApplyJoinLinkMic(model(message, HandleApplyJoinLinkMicModel.class));
                break;
            case MessageType.JOIN_LINK_MIC:
                listener.onJoinLinkMic(model(message, JoinLinkMicModel.class));
                break;
            case MessageType.LEAVE_LINK_MIC:
                listener.onLeaveLinkMic(model(message, LeaveLinkMicModel.class));
                break;
            case MessageType.KICK_USER_FROM_LINK_MIC:
                listener.onKickUserFromLinkMic(model(message, KickUserFromLinkMicModel.class));
                break;
            case MessageType.MIC_STATUS_UPDATE:
                listener.onMicStatusUpdate(model(message, MicStatusUpdateModel.class));
                break;
            case MessageType.CAMERA_STATUS_UPDATE:
                listener.onCameraStatusUpdate(model(message, CameraStatusUpdateModel.class));
                break;
            case MessageType.COMMAND_UPDATE_MIC:
                listener.onCommandMicUpdate(model(message, CommandUpdateMicModel.class));
                break;
            case MessageType.COMMAND_UPDATE_CAMERA:
                listener.onCommandCameraUpdate(model(message, CommandUpdateCameraModel.class));
                break;
            case MessageType.CANCEL_APPLY_JOIN_LINK_MIC:
                listener.onCancelApplyJoinLinkMic(model(message, CancelApplyJoinLinkMicModel.class));
                break;
            case MessageType.SET_MAIN_SCREEN:
                listener.onSetMainScreen(model(message, SetMainScreenModel.class));
                break;
            case MessageType.UPDATE_LIVE_DEVICE:
                // UPDATE_LIVE_DEVICE reaches listeners through onReflow, not through a callback
                // named after the type.
                listener.onReflow(model(message, HandleUpdateLiveDeviceModule.class));
                break;
            case MessageType.SCREEN_SHARE:
                listener.onScreenShare(model(message, ScreenShareModel.class));
                break;
            // Unknown types are not dropped: the sender is still parsed, but data is passed on as
            // the raw JSON string.
            default:
                MessageModel<String> raw = new MessageModel<>();
                raw.senderInfo = JSON.parseObject(message.senderInfo, MessageUserInfo.class);
                raw.data = message.data;
                listener.onRawMessageReceived(raw);
        }
    }

    /**
     * Builds the MessageModel for a known type; senderInfo and data both arrive as JSON strings
     * and are parsed here.
     */
    private static <T> MessageModel<T> model(ImMessage message, Class<T> type) {
        MessageModel<T> model = new MessageModel<>();
        model.senderInfo = JSON.parseObject(message.senderInfo, MessageUserInfo.class);
        // For the kinds this class sends, data is the string send made from the model, so parsing
        // it with the same class gives the model back.
        model.data = JSON.parseObject(message.data, type);
        return model;
    }
}
