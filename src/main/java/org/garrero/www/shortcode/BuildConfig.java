package org.garrero.www.shortcode;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.garrero.www.shortcode.mtn_ug";
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: mtn_ug
  public static final String FLAVOR = "mtn_ug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
