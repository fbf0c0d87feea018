/*
 * Holds one carousel entry as three plain strings: the image address, the address to open on tap,
 * and a caption. Setters store values unchecked, and getters return null until set.
 */
package com.model;

import java.io.Serializable;

public class Advertis implements Serializable {
	private static final long serialVersionUID = -7083292968420628373L;

	private String imgurl;           // 轮播图片地址
	private String imgSkipUrl;       // 跳转的网址
	private String title;            // 图片说明标题

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgSkipUrl() {
		return imgSkipUrl;
	}

	public void setImgSkipUrl(String imgSkipUrl) {
		this.imgSkipUrl = imgSkipUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
