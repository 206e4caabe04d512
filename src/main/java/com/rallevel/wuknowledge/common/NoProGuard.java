package com.rallevel.wuknowledge.common;

/**
 * 不混淆
 */

public interface NoProGuard {
}
