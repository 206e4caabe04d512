package com.rallevel.wuknowledge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rallevel.wuknowledge";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SA_Product";
  public static final int VERSION_CODE = 75;
  public static final String VERSION_NAME = "2.0.5";
  // Fields from product flavor: SA_Product
  public static final String BASE_URL = "https://trade-dev.example/apigw-dev/";
  public static final boolean LOG_DEBUG = false;
  public static final String SA_SERVER_URL = "http://analytics.example:8106/sa?project=production";
  public static final boolean SA_ENABLED = false;
}
