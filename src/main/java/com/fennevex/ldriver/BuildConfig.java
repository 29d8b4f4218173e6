package com.fennevex.ldriver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fennevex.ldriver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lDriver";
  public static final int VERSION_CODE = 36757;
  public static final String VERSION_NAME = "LDRIVER_V1.0.16.36757";
}
