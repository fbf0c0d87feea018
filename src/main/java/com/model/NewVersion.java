/*
 * Holds an update offer as the server gives it: release notes, the download path, a force flag and
 * the version name, each kept as a string.
 */
package com.model;

import java.io.Serializable;

/**
 * The latest app version the server offers.
 */
public class NewVersion implements Serializable {

	private static final long serialVersionUID = 7203847165675809427L;

	private String content;

	private String downloadpath;

	/**
	 * The force flag stays in its raw string form, and nothing in this class interprets it.
	 */
	private String isforce;

	private String versionname;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public String getIsforce() {
		return isforce;
	}

	public void setIsforce(String isforce) {
		this.isforce = isforce;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}
}
