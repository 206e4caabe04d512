/*
 * Declares the callbacks MessageServiceImpl calls for what the IM client pushes: one for each
 * message kind, plus onTokenExpire for an expired token and onRawMessageReceived for kinds
 * dispatch does not know. Each typed callback gets a MessageModel whose data is the message's JSON
 * parsed into that kind's model and whose senderInfo is the sender parsed into a MessageUserInfo.
 */
package com.rallevel.alivcpusher.interaction.listener;

import com.aliyun.aliinteraction.model.LikeModel;
import com.rallevel.alivcpusher.interaction.module.base.MessageModel;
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

/** Receives the messages of the joined group, one callback a kind. */
public interface MessageListener {
    /**
     * JOIN_GROUP; this and the next three group callbacks are only received, since
     * MessageServiceImpl sends none of these kinds.
     */
    void onJoinGroup(MessageModel<JoinGroupMessage> messageModel);

    void onLeaveGroup(MessageModel<LeaveGroupMessage> messageModel);

    void onMuteGroup(MessageModel<MuteGroupMessage> messageModel);

    void onUnMuteGroup(MessageModel<UnMuteGroupMessage> messageModel);

    /**
     * Carries no model, because it comes from the client's token expiry rather than from a
     * message.
     */
    void onTokenExpire();

    void onCommentReceived(MessageModel<CommentModel> messageModel);

    void onLiveRoomInfoUpdate(MessageModel<LiveRoomInfoUpdateModel> messageModel);

    /**
     * TOTAL_LIKE carries the same LikeModel class that sendLike gets back as its reply.
     */
    void onTotalLikeReceived(MessageModel<LikeModel> messageModel);

    /**
     * USER_LIKE, the kind sendUserLike sends with its like count.
     */
    void onUserLikeReceived(MessageModel<UserLikeModel> messageModel);

    void onStartLive(MessageModel<StartLiveModel> messageModel);

    void onStopLive(MessageModel<StopLiveModel> messageModel);

    void onNoticeUpdate(MessageModel<UpdateNoticeModel> messageModel);

    /**
     * Arrives for APPLY_JOIN_LINK_MIC, carrying the applicant's pull URL and its mic and camera
     * states.
     */
    void onApplyJoinLinkMic(MessageModel<ApplyJoinLinkMicModel> messageModel);

    void onHandleApplyJoinLinkMic(MessageModel<HandleApplyJoinLinkMicModel> messageModel);

    void onJoinLinkMic(MessageModel<JoinLinkMicModel> messageModel);

    void onLeaveLinkMic(MessageModel<LeaveLinkMicModel> messageModel);

    void onKickUserFromLinkMic(MessageModel<KickUserFromLinkMicModel> messageModel);

    void onMicStatusUpdate(MessageModel<MicStatusUpdateModel> messageModel);

    void onCameraStatusUpdate(MessageModel<CameraStatusUpdateModel> messageModel);

    /**
     * Commands from another member; the model's micOpened, or cameraOpened in the camera callback,
     * gives the state asked for.
     */
    void onCommandMicUpdate(MessageModel<CommandUpdateMicModel> messageModel);

    void onCommandCameraUpdate(MessageModel<CommandUpdateCameraModel> messageModel);

    void onCancelApplyJoinLinkMic(MessageModel<CancelApplyJoinLinkMicModel> messageModel);

    /**
     * Any kind dispatch does not know; data stays the unparsed JSON string, and only the sender is
     * parsed.
     */
    void onRawMessageReceived(MessageModel<String> messageModel);

    void onSetMainScreen(MessageModel<SetMainScreenModel> messageModel);

    /**
     * Receives UPDATE_LIVE_DEVICE messages, the kind handleUpdateLiveDevice sends.
     */
    void onReflow(MessageModel<HandleUpdateLiveDeviceModule> messageModel);

    /**
     * SCREEN_SHARE messages are only received; MessageServiceImpl sends none.
     */
    void onScreenShare(MessageModel<ScreenShareModel> messageModel);
}
