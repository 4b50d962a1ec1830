package com.calnebex.mi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calnebex.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GameRelease";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "189.1.9.3018";
}
