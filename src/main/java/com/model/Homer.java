package com.model;

import java.io.Serializable;

/**
 * One home grid entry: name, icon url, target url and the unhandled count shown as a badge.
 */
public class Homer implements Serializable {

	private static final long serialVersionUID = -2276881540989120128L;

	private String name;

	private String img;

	private String url;

	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
