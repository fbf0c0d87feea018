/*
 * Holds the signed-in coach's phone and password as plain strings; this class neither hashes nor
 * encrypts them.
 */
package com.model;

import java.io.Serializable;

/**
 * The signed-in coach: phone and password as typed.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 7806171390803537929L;

	private String phone;

	private String password;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
