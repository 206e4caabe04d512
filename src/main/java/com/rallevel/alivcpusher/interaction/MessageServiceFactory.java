/*
 * Hands out one MessageServiceImpl, built eagerly when this class loads.
 */
package com.rallevel.alivcpusher.interaction;

public class MessageServiceFactory {

    // 整个应用共用一个消息服务
    private static final MessageService messageService = new MessageServiceImpl();

    public static MessageService getMessageService() {
        return messageService;
    }
}
