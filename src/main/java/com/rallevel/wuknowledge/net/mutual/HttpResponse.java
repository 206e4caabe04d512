/*
 * Serializable base carrying the code and message strings common to responses.
 */
package com.rallevel.wuknowledge.net.mutual;

import java.io.Serializable;

/**
 * 接口返回的公共部分
 */
public class HttpResponse implements Serializable {
    public String code;
    public String message;

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints as DataBean{code='0', message='ok'}.
        return getClass().getSimpleName() + "{code='" + code + "', message='" + message + "'}";
    }
}
