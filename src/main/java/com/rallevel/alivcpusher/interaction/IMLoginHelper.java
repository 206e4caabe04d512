package com.rallevel.alivcpusher.interaction;

import com.rallevel.alivcpusher.interaction.listener.InteractionCallback;
import com.rallevel.alivcpusher.interaction.module.base.MessageUserInfo;

public class IMLoginHelper {

    /** Signs in to the IM as this user, with the token and device id of the service's config. */
    public static void login(MessageUserInfo userInfo, InteractionCallback<Void> callback) {
        MessageServiceFactory.getMessageService().login(userInfo, callback);
    }
}
