/*
 * Extends BaseResponse with one package-private game_currency string that only code in this
 * package can read.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class ShareApiBean extends BaseResponse {

	
	String game_currency;

}
