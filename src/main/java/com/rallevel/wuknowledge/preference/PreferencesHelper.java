/*
 * One shared instance that reads the stored user as a JSON string through SPStaticUtils and parses
 * it with CommUtil's Gson.
 */
package com.rallevel.wuknowledge.preference;

import com.blankj.utilcode.util.SPStaticUtils;
import com.rallevel.wuknowledge.bean.UserBean;
import com.rallevel.wuknowledge.utils.CommUtil;

/**
 * 本地保存的数据
 */
public class PreferencesHelper {
    private static final String USER_BEAN = "user_bean";
    private static final PreferencesHelper INSTANCE = new PreferencesHelper();

    public static PreferencesHelper getInstance() {
        return INSTANCE;
    }

    public UserBean getUserBean() {
        // Parses on every call, so each call returns a new UserBean; malformed stored JSON makes
        // Gson throw JsonSyntaxException.
        return CommUtil.getGson().fromJson(SPStaticUtils.getString(USER_BEAN), UserBean.class);
    }
}
