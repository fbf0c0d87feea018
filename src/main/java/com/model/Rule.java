/*
 * One activity as the server lists it: its display name, its code and the URL of the page that
 * holds its rules, all plain strings.
 */
package com.model;

import java.io.Serializable;

/**
 * One activity with the page that holds its rules.
 */
public class Rule implements Serializable {

	private static final long serialVersionUID = 7555646458917652397L;

	private String name;

	private String code;

	private String activity_ruleurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getActivity_ruleurl() {
		return activity_ruleurl;
	}

	public void setActivity_ruleurl(String activity_ruleurl) {
		this.activity_ruleurl = activity_ruleurl;
	}
}
