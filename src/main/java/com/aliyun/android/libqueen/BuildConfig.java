package com.aliyun.android.libqueen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.android.libqueen";
  public static final String BUILD_TYPE = "release";
  public static final String QUEEN_LIBRARY_NAME = "all_in_one";
  public static final String VERSION_NAME = "6.2.1-aio-pro";
  public static final String BUILD_ID = "32811821";
  public static final boolean QUEEN_REMOTE_MODEL_FILES = true;
}
