/*
 * Declares what the live room does over the IM: setting up and signing in, joining and querying
 * one group, muting it, and sending the room's chat and control messages. Methods with a callback
 * report their outcome through it instead of returning a value, and incoming messages reach the
 * MessageListener objects added beforehand. In MessageServiceImpl every group method acts on the
 * group last passed to joinGroup, so joinGroup has to come before them.
 */
package com.rallevel.alivcpusher.interaction;

import com.aliyun.aliinteraction.model.LikeModel;
import com.rallevel.alivcpusher.interaction.listener.InteractionCallback;
import com.rallevel.alivcpusher.interaction.listener.MessageListener;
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

/**
 * The live room's messaging: sign-in, the joined group, and the messages sent to it or to one of
 * its members. Sending calls answer with the message id.
 */
public interface MessageService {
    /**
     * The config is read when login runs, so it has to be set before login for its device id and
     * token to be used.
     */
    void setConfig(MessageConfig config);

    void addMessageListener(MessageListener listener);

    /**
     * MessageServiceImpl passes the user's id, the whole user info as JSON, and the config's
     * device id and token to the IM client.
     */
    void login(MessageUserInfo userInfo, InteractionCallback<Void> callback);

    void logout(InteractionCallback<Void> callback);

    /**
     * The request's group id is kept, and MessageServiceImpl sends each later call for that group.
     */
    void joinGroup(JoinGroupRequest request, InteractionCallback<JoinGroupResponse> callback);

    void leaveGroup(InteractionCallback<LeaveGroupResponse> callback);

    void getGroupInfo(InteractionCallback<GetGroupInfoResponse> callback);

    void listGroupUser(ListGroupUserRequest request, InteractionCallback<ListGroupUserResponse> callback);

    void getGroupUserByIdList(GetGroupUserByIdListRequest request, InteractionCallback<GetGroupUserByIdListResponse> callback);

    void listMessage(ListMessageRequest request, InteractionCallback<ListMessageResponse> callback);

    /**
     * Mutes the whole joined group, and cancelMuteGroup unmutes it; both answers carry the group's
     * mute status.
     */
    void muteGroup(InteractionCallback<GroupMuteStatusResponse> callback);

    void cancelMuteGroup(InteractionCallback<GroupMuteStatusResponse> callback);

    /**
     * Unlike sendUserLike, this is a plain server request, and its reply is parsed as a LikeModel
     * rather than a message id.
     */
    void sendLike(SendLikeRequest request, InteractionCallback<LikeModel> callback);

    /**
     * Broadcasts a like count to the group as a USER_LIKE message.
     */
    void sendUserLike(int likeCount, InteractionCallback<String> callback);

    void sendComment(String content, InteractionCallback<String> callback);

    void startLive(InteractionCallback<String> callback);

    void stopLive(InteractionCallback<String> callback);

    void updateNotice(String notice, InteractionCallback<String> callback);

    /**
     * userId names the one member the application goes to; the pull URL and the mic and camera
     * states travel in the message.
     */
    void applyJoinLinkMic(String userId, String rtcPullUrl, boolean micOpened, boolean cameraOpened, InteractionCallback<String> callback);

    /**
     * Answers an application: agree says whether it was accepted, and the answer goes only to
     * userId.
     */
    void handleApplyJoinLinkMic(boolean agree, String userId, String rtcPullUrl, boolean micOpened, boolean cameraOpened, InteractionCallback<String> callback);

    /**
     * These methods broadcast to the whole group, while the ones taking a userId or receiveId
     * address a single member.
     */
    void joinLinkMic(String rtcPullUrl, boolean micOpened, boolean cameraOpened, InteractionCallback<String> callback);

    void leaveLinkMic(String reason, InteractionCallback<String> callback);

    void kickUserFromLinkMic(String userId, InteractionCallback<String> callback);

    void updateMicStatus(boolean opened, InteractionCallback<String> callback);

    void updateCameraStatus(boolean opened, InteractionCallback<String> callback);

    void cancelApplyJoinLinkMic(String receiveId, InteractionCallback<String> callback);

    /**
     * Tells the member receiveId to open or close its microphone; commandUpdateCamera does the
     * same for the camera.
     */
    void commandUpdateMic(String receiveId, boolean open, InteractionCallback<String> callback);

    void commandUpdateCamera(String receiveId, boolean open, InteractionCallback<String> callback);

    void setMainScreen(String receiveId, InteractionCallback<String> callback);

    /**
     * Goes to receiveId as an UPDATE_LIVE_DEVICE message, which listeners receive through
     * onReflow.
     */
    void handleUpdateLiveDevice(String receiveId, InteractionCallback<String> callback);
}
