/*
 * Describes what to share: a fetch id, an int share type, the share URL, preview image URL, title
 * and description, plus an int activity type, each behind a getter and setter. It does not extend
 * BaseResponse, unlike most beans in this package.
 */
package com.melmevio.ddzwawa.bean;

public class SharewebBean {

	String fetch_id;
	public String getFetch_id() {
		return fetch_id;
	}

	public void setFetch_id(String fetch_id) {
		this.fetch_id = fetch_id;
	}

	/**
	 * share_type and activity_type are plain ints, so when never set they read as 0.
	 */
	int share_type;
	String shareUrl;
	String previewImgURL;
	String title;
	String shareDesc;
	
	
	int activity_type;

	public int getShare_type() {
		return share_type;
	}

	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getPreviewImgURL() {
		return previewImgURL;
	}

	public void setPreviewImgURL(String previewImgURL) {
		this.previewImgURL = previewImgURL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public int getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(int activity_type) {
		this.activity_type = activity_type;
	}
}
