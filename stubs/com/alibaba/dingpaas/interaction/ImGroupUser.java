// Small working replacement for the live-room IM SDK: one member in a page of a group's members.
package com.alibaba.dingpaas.interaction;

public class ImGroupUser {
    public String userId;
}
