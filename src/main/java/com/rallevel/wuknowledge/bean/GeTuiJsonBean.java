/*
 * Serializable holder exposing title, content and url through getters only; with no setters or
 * constructor arguments, the fields stay null unless something outside the class fills them.
 */
package com.rallevel.wuknowledge.bean;

import java.io.Serializable;

/**
 * 第三方推送透传的payload
 */
public class GeTuiJsonBean implements Serializable {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
