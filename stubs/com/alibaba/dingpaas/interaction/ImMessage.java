// Small working replacement for the live-room IM SDK: a message of a kind (type) with its data, as the server keeps and delivers it.
package com.alibaba.dingpaas.interaction;

public class ImMessage {
    public String groupId;
    public String messageId;
    public String senderId;
    public String data;
    public String senderInfo;
    public int type;
}
