/*
 * Null-or-empty check plus a helper that takes everything from the last dot onward.
 */
package com.rallevel.wuknowledge.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 文件后缀，如 "/a/b.jpg" 得到 ".jpg"
     */
    public static String getPicType(String path) {
        // The dot is kept and only the last one counts, so "x.tar.gz" gives ".gz".
        return path.substring(path.lastIndexOf('.'));
    }
}
