/*
 * Extends BaseResponse with a picture URL and two int values, hash1 and hash2.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class GetPictureCodeBean extends BaseResponse {

	public String url;
	public int hash1;
	public int hash2;

}
