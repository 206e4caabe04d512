/*
 * Plain holder of four public String fields: userId, userNick, userAvatar and userExtension.
 */
package com.rallevel.alivcpusher.interaction.module.base;

public class MessageUserInfo {
    public String userId;
    public String userNick;
    public String userAvatar;
    public String userExtension;
}
