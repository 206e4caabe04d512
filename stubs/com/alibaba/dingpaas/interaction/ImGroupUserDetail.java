// Small working replacement for the live-room IM SDK: a group member with the user info it signed in with and its mute state.
package com.alibaba.dingpaas.interaction;

import java.util.ArrayList;

public class ImGroupUserDetail {
    public String userId;
    public String userNick;
    public String userAvatar;
    public String userExtension;
    public boolean isMute;
    public ArrayList<String> muteBy = new ArrayList<>();
}
