package com.rallevel.wuknowledge.event;

/**
 * 关闭所有页面
 */
public class ExitEvent {
}
