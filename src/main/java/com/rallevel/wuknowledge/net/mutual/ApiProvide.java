package com.rallevel.wuknowledge.net.mutual;

/**
 * 接口定义，由 RetrofitUtils 创建
 */
public interface ApiProvide {
}
