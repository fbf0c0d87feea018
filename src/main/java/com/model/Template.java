/*
 * One ready-made text with its id and a checked flag kept on the item itself, so a list can
 * rebuild its ticks from the data.
 */
package com.model;

import java.io.Serializable;

/**
 * One ready-made text the coach can tick.
 */
public class Template implements Serializable {

	private static final long serialVersionUID = -8645729591982987643L;

	private String id;

	private String content;

	/**
	 * Starts as false until set.
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
