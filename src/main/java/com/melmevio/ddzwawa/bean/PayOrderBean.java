/*
 * Declares nothing of its own, so it carries only what BaseResponse declares.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class PayOrderBean extends BaseResponse {
}
