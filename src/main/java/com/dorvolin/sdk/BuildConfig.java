package com.dorvolin.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvolin.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ft";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "v2.0.49";
}
