package com.rallevel.wuknowledge.event;

/**
 * 重新处理待处理的通知和scheme
 */
public class NotificationEvent {
}
