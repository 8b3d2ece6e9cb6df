package com.ms.cps.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ms.cps.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.5";
  public static final String BASE_URL = "https://api.adsdk.example/prod/";
  public static final String STATISTIC_URL = "http://stats.adsdk.example/cps-log/v1/statistics?";
}
