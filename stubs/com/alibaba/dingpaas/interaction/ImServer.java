// Small working replacement for the live-room IM server, in process: signed-in clients, groups with their members, mute state, likes and messages, and delivery to the members' clients.
package com.alibaba.dingpaas.interaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImServer {

    // Kinds of the messages the server pushes itself, as the app numbers them.
    static final int JOIN_GROUP = 1;
    static final int LEAVE_GROUP = 2;
    static final int MUTE_GROUP = 3;
    static final int UN_MUTE_GROUP = 4;
    static final int LIVE_ROOM_INFO = 6;
    static final int TOTAL_LIKE = 7;

    private static final ImServer INSTANCE = new ImServer();

    private static class Group {
        final long createTime = System.currentTimeMillis();
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> visitors = new HashSet<>();
        final List<ImMessage> messages = new ArrayList<>();
        final ArrayList<String> muteBy = new ArrayList<>();
        int pv;
        int likeCount;
        boolean muteAll;
    }

    private final Map<String, ImClient> sessions = new HashMap<>();
    private final Map<String, String> userInfos = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private int messageCount;

    public static ImServer getInstance() {
        return INSTANCE;
    }

    void login(ImClient client, String userId, String userInfo, String token, ImClient.Callback callback) {
        // Any non-empty token signs the user in here, and the deviceId given to ImClient.login
        // never reaches this method; the real IM service checks the token it issued.
        if (token == null || token.isEmpty()) {
            callback.onFailure("invalid token");
            return;
        }
        client.userId = userId;
        sessions.put(userId, client);
        userInfos.put(userId, userInfo);
        callback.onSuccess(null);
    }

    void logout(ImClient client, ImClient.Callback callback) {
        if (sessions.get(client.userId) != client) {
            callback.onFailure("not signed in");
            return;
        }
        sessions.remove(client.userId);
        callback.onSuccess(null);
    }

    /** Ends the session of a signed-in user and tells its client that the token expired. */
    public void expireToken(String userId) {
        ImClient client = sessions.remove(userId);
        if (client != null) {
            client.listener.onTokenExpired();
        }
    }

    void invoke(ImClient client, String method, String requestJson, ImClient.Callback callback) {
        String userId = client.userId;
        if (sessions.get(userId) != client) {
            callback.onFailure("not signed in");
            return;
        }
        JSONObject request = JSON.parseObject(requestJson);
        String groupId = request.getString("groupId");
        if (method.equals("joinGroup") && groupId != null) {
            groups.computeIfAbsent(groupId, id -> new Group()).members.add(userId);
        }
        Group group = groups.get(groupId);
        if (group == null || !group.members.contains(userId)) {
            callback.onFailure("not in group " + groupId);
            return;
        }
        JSONObject reply = new JSONObject();
        switch (method) {
            case "joinGroup":
                group.pv++;
                group.visitors.add(userId);
                push(groupId, group, JOIN_GROUP, userId, "{}");
                pushRoomInfo(groupId, group);
                break;
            case "leaveGroup":
                group.members.remove(userId);
                push(groupId, group, LEAVE_GROUP, userId, "{}");
                pushRoomInfo(groupId, group);
                break;
            case "getGroupInfo":
                reply.put("groupId", groupId);
                reply.put("createTime", group.createTime);
                reply.put("likeCount", group.likeCount);
                reply.put("pv", group.pv);
                reply.put("uv", group.visitors.size());
                reply.put("onlineCount", group.members.size());
                reply.put("isMuteAll", group.muteAll);
                break;
            case "listGroupUser": {
                List<String> ids = new ArrayList<>(group.members);
                List<JSONObject> page = new ArrayList<>();
                for (String id : page(ids, request)) {
                    JSONObject user = new JSONObject();
                    user.put("userId", id);
                    page.add(user);
                }
                reply.put("userList", page);
                reply.put("total", ids.size());
                reply.put("hasMore", hasMore(ids, request));
                break;
            }
            case "getGroupUserByIdList": {
                List<ImGroupUserDetail> users = new ArrayList<>();
                for (String id : request.getJSONArray("userIdList").toJavaList(String.class)) {
                    if (group.members.contains(id)) {
                        users.add(detail(group, id));
                    }
                }
                reply.put("userList", users);
                break;
            }
            case "listMessage":
                reply.put("messageList", page(group.messages, request));
                reply.put("hasMore", hasMore(group.messages, request));
                break;
            case "muteAll":
            case "cancelMuteAll":
                group.muteAll = method.equals("muteAll");
                group.muteBy.clear();
                if (group.muteAll) {
                    group.muteBy.add(userId);
                }
                push(groupId, group, group.muteAll ? MUTE_GROUP : UN_MUTE_GROUP, userId, "{}");
                reply.put("mute", group.muteAll);
                break;
            case "sendLike":
                group.likeCount += request.getIntValue("likeCount");
                reply.put("likeCount", group.likeCount);
                push(groupId, group, TOTAL_LIKE, userId, reply.toJSONString());
                break;
            case "sendMessage": {
                String receiverId = request.getString("receiverId");
                if (receiverId != null && !group.members.contains(receiverId)) {
                    callback.onFailure("no such user " + receiverId);
                    return;
                }
                ImMessage message = message(groupId, request.getIntValue("type"), userId, request.getString("data"));
                if (receiverId == null) {
                    group.messages.add(message);
                }
                deliver(group, message, receiverId);
                callback.onSuccess(JSON.toJSONString(message.messageId));
                return;
            }
        }
        callback.onSuccess(reply.toJSONString());
    }

    private static <T> List<T> page(List<T> list, JSONObject request) {
        int from = Math.min((request.getIntValue("pageNum") - 1) * request.getIntValue("pageSize"), list.size());
        return new ArrayList<>(list.subList(Math.max(from, 0), Math.min(from + request.getIntValue("pageSize"), list.size())));
    }

    private static boolean hasMore(List<?> list, JSONObject request) {
        return request.getIntValue("pageNum") * request.getIntValue("pageSize") < list.size();
    }

    private ImGroupUserDetail detail(Group group, String userId) {
        ImGroupUserDetail detail = JSON.parseObject(userInfos.get(userId), ImGroupUserDetail.class);
        detail.userId = userId;
        detail.isMute = group.muteAll;
        detail.muteBy.addAll(group.muteBy);
        return detail;
    }

    private ImMessage message(String groupId, int type, String senderId, String data) {
        ImMessage message = new ImMessage();
        message.groupId = groupId;
        message.messageId = "msg" + ++messageCount;
        message.senderId = senderId;
        message.senderInfo = senderId == null ? null : userInfos.get(senderId);
        message.type = type;
        message.data = data;
        return message;
    }

    private void push(String groupId, Group group, int type, String senderId, String data) {
        deliver(group, message(groupId, type, senderId, data), null);
    }

    private void pushRoomInfo(String groupId, Group group) {
        JSONObject info = new JSONObject();
        info.put("pv", group.pv);
        info.put("uv", group.visitors.size());
        info.put("onlineCount", group.members.size());
        List<ImGroupUserDetail> users = new ArrayList<>();
        for (String id : group.members) {
            users.add(detail(group, id));
        }
        info.put("userList", users);
        push(groupId, group, LIVE_ROOM_INFO, null, info.toJSONString());
    }

    /** Hands the message to the signed-in members it is addressed to, all but its sender. */
    private void deliver(Group group, ImMessage message, String receiverId) {
        for (String memberId : new ArrayList<>(group.members)) {
            ImClient client = sessions.get(memberId);
            if (client != null && !memberId.equals(message.senderId) && (receiverId == null || receiverId.equals(memberId))) {
                client.listener.onMessage(message);
            }
        }
    }
}
