/*
 * Adds no fields or methods, so it carries only what BaseResponse declares.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class EmptyBaseEntity extends BaseResponse {
	
}
