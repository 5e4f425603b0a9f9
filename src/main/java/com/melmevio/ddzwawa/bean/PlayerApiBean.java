/*
 * Extends BaseResponse with two package-private strings, fetch_id and room_r_id, each exposed
 * through a getter and setter pair.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class PlayerApiBean extends BaseResponse {

	String fetch_id;

	public String getFetch_id() {
		return fetch_id;
	}

	public void setFetch_id(String fetch_id) {
		this.fetch_id = fetch_id;
	}

	String room_r_id;

	public String getRoom_r_id() {
		return room_r_id;
	}

	public void setRoom_r_id(String room_r_id) {
		this.room_r_id = room_r_id;
	}

}
