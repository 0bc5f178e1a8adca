package com.youku.phone.player.meizu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.youku.phone.player.meizu";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 294;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final boolean isChinaUnicom = false;
  public static final boolean isInternational = false;
  public static final boolean isChinaTelecom = false;
  public static final boolean isChinaMobile = false;
  public static final String CARRIER = null;
}
