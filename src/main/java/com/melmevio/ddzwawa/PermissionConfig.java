package com.melmevio.ddzwawa;

/**
 * Holds permission names; the JPush one starts with the application id.
 */
public final class PermissionConfig {

  /** Permission name for JPush messages. */
  public static final class JPushPermission {
    public static final String JPUSH_MESSAGE_PERMISSION = "com.melmevio.ddzwawa.permission.JPUSH_MESSAGE";

  }

}
