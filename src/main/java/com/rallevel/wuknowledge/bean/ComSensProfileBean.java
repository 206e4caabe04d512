/*
 * Holds fixed platform and app display names as field defaults in a serializable object with no
 * accessors.
 */
package com.rallevel.wuknowledge.bean;

import java.io.Serializable;

public class ComSensProfileBean implements Serializable {
    private static final long serialVersionUID = 4287670913345723751L;
    //平台名称
    private String platform_name = "示例学堂";
    //app名称
    private String app_name = "示例学堂APP";
}
