package com.jacob.baseframeworkapplication;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.jacob.baseframeworkapplication";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "firXiaomi";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from product flavor: fir
  public static final String FLAVOR_channel = "fir";
  // Fields from product flavor: xiaomi
  public static final String FLAVOR_money = "xiaomi";
}
