package com.sydavex.kmbfeze;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.sydavex.kmbfeze";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 1000007;
  public static final String VERSION_NAME = "3.0.7";
}
