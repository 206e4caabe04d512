/*
 * Wraps one error message string in a serializable object whose toString renders it as
 * RequestErrorBean{info='...'}.
 */
package com.rallevel.wuknowledge.bean;

import java.io.Serializable;

public class RequestErrorBean implements Serializable {
    private static final long serialVersionUID = -703789424316302856L;

    /**
     * Set only by the constructor and never changed afterwards, because the class has no setter.
     */
    private String info;

    public RequestErrorBean(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "RequestErrorBean{" +
                "info='" + info + '\'' +
                '}';
    }
}
