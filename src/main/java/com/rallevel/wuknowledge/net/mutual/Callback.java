/*
 * Two outcomes: onResponse with the result, or onErrorResponse with the throwable and a message.
 */
package com.rallevel.wuknowledge.net.mutual;

/**
 * 请求回调
 */
public interface Callback<V> {
    void onResponse(V response);

    void onErrorResponse(Throwable throwable, String message);
}
