/*
 * Extends BaseResponse with one boolean result flag for a mobile code request.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class GetMobileCodeBean extends BaseResponse {

	public boolean result;

}
