/*
 * Pairs a sender's MessageUserInfo with a payload field data of any type T.
 */
package com.rallevel.alivcpusher.interaction.module.base;

public class MessageModel<T> {
    public MessageUserInfo senderInfo;
    public T data;
}
