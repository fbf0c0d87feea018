package com.model;

import java.io.Serializable;

/**
 * One unhandled-count hint: the menu code and its count.
 */
public class Menu implements Serializable {

	private static final long serialVersionUID = 5220019451612021477L;

	private String code;

	private int count;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
