package com.melmevio.ddzwawa;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melmevio.ddzwawa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.4.2";
  public static final boolean SHOW_DEBUG_TOOLS = false;
}
