/*
 * Numbers each message kind; MessageServiceImpl puts the number in the request's type field when
 * sending and switches on it in dispatch.
 */
package com.rallevel.alivcpusher.interaction;

/** The kind of a message, carried as the IM message's type. */
public class MessageType {
    /**
     * Kinds 1 to 4, 6, 7 and 24 are only received: MessageServiceImpl has no method that sends
     * them.
     */
    public static final int JOIN_GROUP = 1;
    public static final int LEAVE_GROUP = 2;
    public static final int MUTE_GROUP = 3;
    public static final int UN_MUTE_GROUP = 4;
    public static final int COMMENT = 5;
    public static final int LIVE_ROOM_INFO = 6;
    public static final int TOTAL_LIKE = 7;
    public static final int USER_LIKE = 8;
    public static final int START_LIVE = 9;
    public static final int STOP_LIVE = 10;
    public static final int UPDATE_NOTICE = 11;
    public static final int APPLY_JOIN_LINK_MIC = 12;
    public static final int HANDLE_APPLY_JOIN_LINK_MIC = 13;
    public static final int JOIN_LINK_MIC = 14;
    public static final int LEAVE_LINK_MIC = 15;
    public static final int KICK_USER_FROM_LINK_MIC = 16;
    public static final int MIC_STATUS_UPDATE = 17;
    public static final int CAMERA_STATUS_UPDATE = 18;
    public static final int COMMAND_UPDATE_MIC = 19;
    public static final int COMMAND_UPDATE_CAMERA = 20;
    public static final int CANCEL_APPLY_JOIN_LINK_MIC = 21;
    public static final int SET_MAIN_SCREEN = 22;
    public static final int UPDATE_LIVE_DEVICE = 23;
    /**
     * A type outside 1 to 24 falls to dispatch's default case and reaches listeners raw; adding a
     * kind means adding a constant, a case in dispatch and a listener callback.
     */
    public static final int SCREEN_SHARE = 24;
}
