package com.rallevel.wuknowledge.base;

/**
 * description: 基础 View
 */
public interface BaseView {
    /**
     * 显示正常布局
     */
    void showContentLayout();

    /**
     * 显示加载中布局
     */
    void showLoadingLayout();

    /**
     * 显示空数据布局
     */
    void showEmptyLayout();

    /**
     * 显示网络错误布局
     */
    void showErrorLayout();

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 显示消失
     */
    void dismissLoading();
}
