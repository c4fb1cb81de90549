package com.Valraren.ArmoredBlitz;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.Valraren.ArmoredBlitz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay_release";
  public static final int VERSION_CODE = 493;
  public static final String VERSION_NAME = "1.4.20-googleplay_release";
}
