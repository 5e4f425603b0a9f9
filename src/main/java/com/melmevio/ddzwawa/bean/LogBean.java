/*
 * Log entry whose fields start at -1 and the text "null" rather than Java null.
 */
package com.melmevio.ddzwawa.bean;

public class LogBean {

    public int type = -1;
    public String params = "null";
    public String message = "null";

}
