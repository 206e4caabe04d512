package com.rallevel.wuknowledge.net.mutual;

/**
 * 其他格式的接口返回
 */
public class DataBean extends HttpResponse {
}
