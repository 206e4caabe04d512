/*
 * Drives AlivcMessageModule through the React context of a Robolectric MainActivity, with a second
 * ImClient, the peer, in a room whose name is unique to each test instance. Module calls report
 * through cb, which keeps the last callback arguments in result; each message the peer receives is
 * appended to got; events sent to JS are read back from the ReactNativeJS log tag. enter must run
 * before any room operation: it inits, logs in and joins the room as the app, then logs the peer
 * in, and most tests then have the peer join too. offline removes the active network so that
 * network checks in the module fail.
 */
package com.rallevel.alivcpusher;

import static com.rallevel.alivcpusher.interaction.MessageType.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.dingpaas.interaction.ImClient;
import com.alibaba.dingpaas.interaction.ImMessage;
import com.alibaba.dingpaas.interaction.ImServer;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.rallevel.wuknowledge.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * WUAlivcMessageModule as JS uses it in the running app, with a second IM client ("peer") in the
 * same room: what the app sends arrives at the peer, what the peer sends arrives in JS as a
 * MESSAGE_EVENT.
 */
@RunWith(RobolectricTestRunner.class)
public class AlivcMessageModuleTest {
    /**
     * Expected failure text for any call that checks the network after offline has run.
     */
    private static final String OFFLINE = "当前网络不可用，请检查后再试";
    /**
     * The nanoTime suffix gives each test instance its own room name.
     */
    private final String group = "room" + System.nanoTime();
    private final ImClient peer = new ImClient();
    private final List<ImMessage> got = new ArrayList<>();
    private AlivcMessageModule module;
    private Object[] result;
    /**
     * Only the latest call's arguments are kept, so each assertion has to follow the call it
     * checks; the tests rely on the callback running before the module call returns.
     */
    private final Callback cb = args -> result = args;
    private final ImClient.Callback peerCb = new ImClient.Callback() {
        @Override
        public void onSuccess(String reply) {
        }

        @Override
        public void onFailure(String reason) {
            // Any peer request that fails ends the test by throwing from the callback.
            throw new AssertionError(reason);
        }
    };

    @Before
    public void start() {
        // Setting up the activity brings up React, so a current context exists and the module
        // fetched from it is the instance JS uses.
        Robolectric.buildActivity(MainActivity.class).setup();
        module = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(AlivcMessageModule.class);
        // The peer records every message it gets; its own token expiry is ignored.
        peer.setListener(new ImClient.Listener() {
            @Override
            public void onMessage(ImMessage message) {
                got.add(message);
            }

            @Override
            public void onTokenExpired() {
            }
        });
    }

    /**
     * keysAndValues alternates keys and values after groupId, which is always put first; for
     * example peer("sendMessage", "type", 1, "data", "x") sends
     * {"groupId":room,"type":1,"data":"x"}. An odd count throws on the missing value.
     */
    private void peer(String method, Object... keysAndValues) {
        JSONObject request = new JSONObject();
        request.put("groupId", group);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        peer.invoke(method, request.toJSONString(), peerCb);
    }

    /** The app signs in and joins the room, then the peer does. */
    private void enter() {
        // init's result is not checked here; login's result overwrites it and is asserted next.
        module.init("app-token", cb);
        module.login(JavaOnlyMap.of("userId", "app", "userNick", "App", "userAvatar", "app.png"), cb);
        assertResult(true, "login success");
        module.joinGroup(group, cb);
        assertResult(true, "join group success");
        // The peer's user info is sent as JSON, and these values reappear in the app's events as
        // userId=peer, userNick=Peer and userAvatar=p.png.
        peer.login("peer", "{\"userId\":\"peer\",\"userNick\":\"Peer\",\"userAvatar\":\"p.png\"}", "d2", "t2", peerCb);
    }

    private void assertResult(Object... expected) {
        assertArrayEquals(expected, result);
    }

    private void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The app's call succeeded and the peer got a message of this kind whose data holds this. */
    private void peerGot(int type, String data) {
        assertEquals(true, result[0]);
        ImMessage message = got.get(got.size() - 1);
        assertEquals(type, message.type);
        // contains rather than equals, because the sent data may carry more fields, such as a
        // time.
        assertTrue(message.data, message.data.contains(data));
    }

    /** The peer sends a message of this kind to the room, and JS receives this MESSAGE_EVENT. */
    private void appGets(int type, String data, String event) {
        peer("sendMessage", "type", type, "data", data);
        assertEvent(event);
    }

    private void assertEvent(String event) {
        StringBuilder events = new StringBuilder();
        // Logs are not cleared between steps, so an event logged earlier in the same test also
        // satisfies the check.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            events.append(item.msg).append('\n');
        }
        assertTrue(events.toString(), events.toString().contains("MESSAGE_EVENT {event=" + event));
    }

    @Test
    public void initNeedsTokenAndNetwork() {
        // An empty token is rejected first; after going offline even a valid token fails.
        module.init("", cb);
        assertResult(false, "chatToken不能为空");
        module.init("app-token", cb);
        assertResult(true, "初始化成功");
        offline();
        module.init("app-token", cb);
        assertResult(false, OFFLINE);
    }

    @Test
    public void loginChecksEachFieldThenNetworkAndLogoutSignsOut() {
        module.init("app-token", cb);
        // Each missing field is reported on its own, in the order userId, userNick, userAvatar.
        module.login(JavaOnlyMap.of("userNick", "App", "userAvatar", "a"), cb);
        assertResult(false, "userId不能为空");
        module.login(JavaOnlyMap.of("userId", "app", "userAvatar", "a"), cb);
        assertResult(false, "userNick不能为空");
        module.login(JavaOnlyMap.of("userId", "app", "userNick", "App"), cb);
        assertResult(false, "userAvatar不能为空");
        enter();
        module.logout(cb);
        assertResult(true, "logout success");
        // After logout, room calls report that the app is not signed in.
        module.getGroupInfo(cb);
        assertResult(false, "not signed in");
        offline();
        module.login(JavaOnlyMap.of("userId", "app", "userNick", "App", "userAvatar", "a"), cb);
        assertResult(false, OFFLINE);
    }

    @Test
    public void joinAndLeaveGroupAreToldToTheOthers() {
        enter();
        // The peer's join reaches the app as onJoinGroup and as a room update with pv, uv and
        // onlineCount all at 2.
        peer("joinGroup");
        assertEvent("onJoinGroup, data={userId=peer, userNick=Peer, userAvatar=p.png}}");
        assertEvent("onLiveRoomInfoUpdate, data={pv=2, uv=2, onlineCount=2, userList=[{userId=app, userNick=App,"
                + " userAvatar=app.png, userExtension=null, isMute=false, muteBy=[]}, {userId=peer");
        peer("leaveGroup");
        assertEvent("onLeaveGroup, data={userId=peer, userNick=Peer, userAvatar=p.png}}");
        // After the peer leaves, onlineCount drops to 1 while pv and uv stay at 2.
        assertEvent("onLiveRoomInfoUpdate, data={pv=2, uv=2, onlineCount=1, userList=[{userId=app");
        // The peer rejoins so that the app's leave notice reaches it.
        peer("joinGroup");
        module.leaveGroup(cb);
        assertResult(true, "leave group success");
        // The leave notice is the second-to-last message the peer got, so one more message follows
        // it.
        assertEquals(LEAVE_GROUP, got.get(got.size() - 2).type);
        module.getGroupInfo(cb);
        assertResult(false, "not in group " + group);
    }

    @Test
    public void groupInfoCountsViewsVisitorsAndOnline() {
        enter();
        peer("joinGroup");
        // The app joins a second time, so pv counts three joins (app, peer, app) while uv stays at
        // two distinct users.
        module.joinGroup(group, cb);
        module.getGroupInfo(cb);
        assertEquals(true, result[0]);
        assertTrue(result[1].toString(), result[1].toString().startsWith("{groupId=" + group + ", createTime="));
        assertTrue(result[1].toString(), result[1].toString().endsWith(
                "status=0, likeCount=0, pv=3, uv=2, onlineCount=2, isMuteAll=false}"));
    }

    @Test
    public void memberListPagesIdsThenDetails() {
        enter();
        peer("joinGroup");
        // Page 1 of size 1 holds the app and hasMore is true since total is 2; page 2 holds the
        // peer and hasMore is false.
        module.listGroupUser(1, 1, cb);
        assertEquals("{total=2, hasMore=true, userList=[{userId=app, userNick=App, userAvatar=app.png,"
                + " userExtension=null, isMute=false, muteBy=[]}]}", result[1].toString());
        module.listGroupUser(2, 1, cb);
        assertEquals("{total=2, hasMore=false, userList=[{userId=peer, userNick=Peer, userAvatar=p.png,"
                + " userExtension=null, isMute=false, muteBy=[]}]}", result[1].toString());
        module.leaveGroup(cb);
        // After leaving, listing members fails with the room name in the message.
        module.listGroupUser(1, 10, cb);
        assertResult(false, "not in group " + group);
    }

    @Test
    public void historyPagesTheRoomsMessagesInOrder() {
        enter();
        peer("joinGroup");
        // The room now holds "one" from the peer, then "two" and a mic command from the app, then
        // "three" from the peer.
        appGets(COMMENT, "{\"content\":\"one\"}", "onCommentReceived");
        module.sendComment("two", cb);
        module.commandUpdateMic("peer", true, cb);
        appGets(COMMENT, "{\"content\":\"three\"}", "onCommentReceived");
        // With pages of two, page 1 starts with "one" and "two" and has more; page 2 ends with the
        // COMMENT "three".
        module.listMessage(1, 2, cb);
        String page = result[1].toString();
        assertTrue(page, page.startsWith("{hasMore=true, messageList=[{groupId=" + group));
        assertTrue(page, page.contains("senderId=peer, data={\"content\":\"one\"}, senderInfo={\"userId\":\"peer\""));
        assertTrue(page, page.contains("senderId=app, data={\"content\":\"two\""));
        module.listMessage(2, 2, cb);
        page = result[1].toString();
        assertTrue(page, page.startsWith("{hasMore=false, messageList=[{groupId="));
        assertTrue(page, page.contains("data={\"content\":\"three\"}") && page.endsWith(", type=" + COMMENT + "}]}"));
    }

    @Test
    public void muteAllAndCancel() {
        enter();
        peer("joinGroup");
        module.muteGroup(cb);
        // Muting the room answers true with true as the new state, and cancelling answers true
        // with false; the peer gets MUTE_GROUP then UN_MUTE_GROUP.
        assertResult(true, true);
        assertEquals(MUTE_GROUP, got.get(got.size() - 1).type);
        // Page 2 of size 1 is the peer, now shown as muted by the app.
        module.listGroupUser(2, 1, cb);
        assertTrue(result[1].toString(), result[1].toString().contains("isMute=true, muteBy=[app]"));
        module.cancelMuteGroup(cb);
        assertResult(true, false);
        assertEquals(UN_MUTE_GROUP, got.get(got.size() - 1).type);
        // A mute from the peer reaches the app as onMuteGroup, and group info then shows
        // isMuteAll=true.
        peer("muteAll");
        assertEvent("onMuteGroup}");
        module.getGroupInfo(cb);
        assertTrue(result[1].toString().endsWith("isMuteAll=true}"));
        peer("cancelMuteAll");
        assertEvent("onUnMuteGroup}");
    }

    @Test
    public void likeAddsToTheTotalAndTellsWhoLiked() {
        enter();
        peer("joinGroup");
        // One like of 2 sends the peer two messages: TOTAL_LIKE and then USER_LIKE, both with
        // likeCount 2.
        module.sendLike(2, cb);
        peerGot(USER_LIKE, "{\"likeCount\":2}");
        assertEquals("{\"likeCount\":2}", got.get(got.size() - 2).data);
        assertEquals(TOTAL_LIKE, got.get(got.size() - 2).type);
        peer("sendLike", "likeCount", 3);
        // The peer's like of 3 brings the total the app reports to 2 + 3 = 5.
        assertEvent("onTotalLikeReceived, data={likeCount=5, userId=peer, userNick=Peer, userAvatar=p.png, userExtension=null}}");
        appGets(USER_LIKE, "{\"likeCount\":3}", "onUserLikeReceived, data={likeCount=3, userId=peer, userNick=Peer,");
    }

    @Test
    public void comment() {
        enter();
        peer("joinGroup");
        module.sendComment("hello", cb);
        // The app adds a time field after the comment's content.
        peerGot(COMMENT, "{\"content\":\"hello\",\"time\":");
        appGets(COMMENT, "{\"content\":\"hi\",\"time\":12345}",
                "onCommentReceived, data={userId=peer, userNick=Peer, content=hi, time=12345}}");
    }

    @Test
    public void notice() {
        enter();
        peer("joinGroup");
        module.updateNotice("tonight", cb);
        peerGot(UPDATE_NOTICE, "{\"notice\":\"tonight\"}");
        appGets(UPDATE_NOTICE, "{\"notice\":\"soon\"}", "onNoticeUpdate, data={notice=soon}}");
    }

    @Test
    public void startAndStopLive() {
        enter();
        peer("joinGroup");
        module.startLive(cb);
        // The app sends deviceType android; the event for the peer's empty start data still
        // carries deviceType=web.
        peerGot(START_LIVE, "{\"deviceType\":\"android\"}");
        appGets(START_LIVE, "{}", "onStartLive, data={deviceType=web}}");
        module.stopLive(cb);
        peerGot(STOP_LIVE, "{}");
        appGets(STOP_LIVE, "{}", "onStopLive}");
    }

    @Test
    public void applyNeedsOnlyUserIdAndCancelGoesToThatUser() {
        enter();
        peer("joinGroup");
        // userId is the only field required; an unknown user is rejected by name.
        module.applyJoinLinkMic(JavaOnlyMap.of("rtcPullUrl", "artc://a"), cb);
        assertResult(false, "userId不能为空");
        module.applyJoinLinkMic(JavaOnlyMap.of("userId", "nobody"), cb);
        assertResult(false, "no such user nobody");
        // Applying does not check the network: after offline the call still succeeds, and missing
        // fields are sent as false or an empty URL.
        offline();
        module.applyJoinLinkMic(JavaOnlyMap.of("userId", "peer"), cb);
        peerGot(APPLY_JOIN_LINK_MIC, "{\"cameraOpened\":false,\"isScreenShare\":false,\"micOpened\":false,\"rtcPullUrl\":\"\"}");
        appGets(APPLY_JOIN_LINK_MIC, "{\"rtcPullUrl\":\"artc://p\",\"micOpened\":true}", "onApplyJoinLinkMic, data={userId=peer,"
                + " userNick=Peer, userAvatar=p.png, rtcPullUrl=artc://p, micOpened=true, cameraOpened=false, isScreenShare=false}}");
        module.cancelApplyJoinLinkMic("peer", cb);
        peerGot(CANCEL_APPLY_JOIN_LINK_MIC, "{}");
        appGets(CANCEL_APPLY_JOIN_LINK_MIC, "{}", "onCancelApplyJoinLinkMic, data={userId=peer");
    }

    @Test
    public void handleNeedsAgreeThenNetwork() {
        enter();
        peer("joinGroup");
        module.handleApplyJoinLinkMic(JavaOnlyMap.of("agree", true, "userId", "peer", "rtcPullUrl", "artc://a"), cb);
        peerGot(HANDLE_APPLY_JOIN_LINK_MIC, "{\"agree\":true,\"cameraOpened\":false,");
        // A refusal with only agree set reaches JS with rtcPullUrl null and the flags false.
        appGets(HANDLE_APPLY_JOIN_LINK_MIC, "{\"agree\":false}", "onHandleApplyJoinLinkMic, data={agree=false, rtcPullUrl=null,"
                + " micOpened=false, cameraOpened=false, isScreenShare=false, userId=peer,");
        offline();
        // agree is checked before the network, and a call with agree but no userId gets as far as
        // the offline error.
        module.handleApplyJoinLinkMic(JavaOnlyMap.of("userId", "peer"), cb);
        assertResult(false, "agree不能为空");
        module.handleApplyJoinLinkMic(JavaOnlyMap.of("agree", true), cb);
        assertResult(false, OFFLINE);
    }

    @Test
    public void joinLinkMicNeedsAllThreeFieldsThenLeaveAndKick() {
        enter();
        peer("joinGroup");
        // Required fields are checked in the order rtcPullUrl, micOpened, cameraOpened.
        module.joinLinkMic(JavaOnlyMap.of("micOpened", true, "cameraOpened", true), cb);
        assertResult(false, "rtcPullUrl不能为空");
        module.joinLinkMic(JavaOnlyMap.of("rtcPullUrl", "artc://a", "cameraOpened", true), cb);
        assertResult(false, "micOpened不能为空");
        module.joinLinkMic(JavaOnlyMap.of("rtcPullUrl", "artc://a", "micOpened", true), cb);
        assertResult(false, "cameraOpened不能为空");
        module.joinLinkMic(JavaOnlyMap.of("rtcPullUrl", "artc://a", "micOpened", true, "cameraOpened", false), cb);
        peerGot(JOIN_LINK_MIC, "{\"cameraOpened\":false,\"micOpened\":true,\"rtcPullUrl\":\"artc://a\"}");
        appGets(JOIN_LINK_MIC, "{\"rtcPullUrl\":\"artc://p\"}", "onJoinLinkMic, data={rtcPullUrl=artc://p, userId=peer,");
        module.leaveLinkMic("done", cb);
        peerGot(LEAVE_LINK_MIC, "{\"reason\":\"done\"}");
        appGets(LEAVE_LINK_MIC, "{}", "onLeaveLinkMic, data={userId=peer, userNick=Peer, userAvatar=p.png}}");
        module.kickUserFromLinkMic("peer", cb);
        peerGot(KICK_USER_FROM_LINK_MIC, "{}");
        appGets(KICK_USER_FROM_LINK_MIC, "{}", "onKickUserFromLinkMic}");
        // Unlike applying, joining the mic checks the network.
        offline();
        module.joinLinkMic(JavaOnlyMap.of("rtcPullUrl", "artc://a", "micOpened", true, "cameraOpened", false), cb);
        assertResult(false, OFFLINE);
    }

    @Test
    public void micAndCameraStatusAndCommands() {
        enter();
        peer("joinGroup");
        // Each status update and each command reaches the peer as its own message type with a
        // single flag in its data.
        module.updateMicStatus(true, cb);
        peerGot(MIC_STATUS_UPDATE, "{\"micOpened\":true}");
        module.updateCameraStatus(false, cb);
        peerGot(CAMERA_STATUS_UPDATE, "{\"cameraOpened\":false}");
        module.commandUpdateMic("peer", false, cb);
        peerGot(COMMAND_UPDATE_MIC, "{\"micOpened\":false}");
        module.commandUpdateCamera("peer", true, cb);
        peerGot(COMMAND_UPDATE_CAMERA, "{\"cameraOpened\":true}");
        appGets(MIC_STATUS_UPDATE, "{\"micOpened\":true}", "onMicStatusUpdate, data={micOpened=true, userId=peer,");
        appGets(CAMERA_STATUS_UPDATE, "{\"cameraOpened\":true}", "onCameraStatusUpdate, data={cameraOpened=true, userId=peer,");
        appGets(COMMAND_UPDATE_MIC, "{\"micOpened\":true}", "onCommandMicUpdate, data={micOpened=true}}");
        appGets(COMMAND_UPDATE_CAMERA, "{\"cameraOpened\":true}", "onCommandCameraUpdate, data={cameraOpened=true}}");
    }

    @Test
    public void mainScreenAndReflow() {
        enter();
        peer("joinGroup");
        module.setMainScreen("peer", cb);
        peerGot(SET_MAIN_SCREEN, "{}");
        module.handleUpdateLiveDevice("peer", cb);
        peerGot(UPDATE_LIVE_DEVICE, "{}");
        appGets(SET_MAIN_SCREEN, "{}", "onSetMainScreen}");
        appGets(UPDATE_LIVE_DEVICE, "{}", "onReflow}");
    }

    @Test
    public void screenShareRawMessageAndTokenExpiry() {
        enter();
        peer("joinGroup");
        appGets(SCREEN_SHARE, "{\"isScreenShare\":true}", "onScreenShare, data={isScreenShare=true}}");
        // An unknown type such as 99 reaches JS as onRawMessageReceived, with the data as content.
        appGets(99, "plain text", "onRawMessageReceived, data={userId=peer, userNick=Peer, userAvatar=p.png, content=plain text}}");
        // Expiring the app's token on the server sends onTokenExpire to JS, and later sends fail
        // as not signed in.
        ImServer.getInstance().expireToken("app");
        assertEvent("onTokenExpire}");
        module.sendComment("late", cb);
        assertResult(false, "not signed in");
    }
}
