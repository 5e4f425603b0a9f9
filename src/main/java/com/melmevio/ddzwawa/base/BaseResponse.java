/*
 * Serializable base for response beans, carrying the server's message and code.
 */
package com.melmevio.ddzwawa.base;

import java.io.Serializable;

/**
 * @Describe: 实体基类
 */
public abstract class BaseResponse implements Serializable {
    public String message;
    public int code;
}
