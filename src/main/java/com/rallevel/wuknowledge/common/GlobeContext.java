/*
 * Holds one static FileContext rooted at the app's internal files directory and forwards directory
 * lookups by DirType to it.
 */
package com.rallevel.wuknowledge.common;

import android.content.Context;

import com.rallevel.wuknowledge.files.DirType;

/**
 * 全局的目录配置，在 Application 中初始化
 */
public class GlobeContext {
    private static FileContext fileContext;

    public static void initInstance(Context context) {
        fileContext = new FileContext(context, context.getFilesDir().getAbsolutePath());
    }

    /**
     * initInstance must run first; before that fileContext is null and this call throws
     * NullPointerException.
     */
    public static String getDirectoryPath(DirType type) {
        return fileContext.getDirectoryPath(type);
    }
}
