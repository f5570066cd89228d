package com.renrinix.freeflight;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrinix.freeflight4mini";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ffmini";
  public static final int VERSION_CODE = 5059000;
  public static final String VERSION_NAME = "5.5.9";
  public static final String SYNC_ACCOUNT_TYPE = "com.renrinix.freeflight4mini.release";
}
