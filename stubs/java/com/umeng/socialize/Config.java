// Stand-in for the UMeng share SDK's Config: the debug switch.
package com.umeng.socialize;

public class Config {
    /** Whether the share SDK logs what it does; the stand-in logs in any case. */
    public static boolean DEBUG = false;
}
