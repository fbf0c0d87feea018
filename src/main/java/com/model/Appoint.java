/*
 * Carries one appointment as five independent string properties with no validation or conversion.
 * The date, period and status stay in whatever text form the caller supplies, and unset fields
 * read back as null.
 */
package com.model;

import java.io.Serializable;

public class Appoint implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible field changes; changing it
	 * breaks deserialization of data written earlier.
	 */
	private static final long serialVersionUID = 7718611004787232436L;

	private String appointid;

	private String studentname;

	private String appointdate;

	private String periodtime;

	private String status;

	public String getAppointid() {
		return appointid;
	}

	public void setAppointid(String appointid) {
		this.appointid = appointid;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getAppointdate() {
		return appointdate;
	}

	public void setAppointdate(String appointdate) {
		this.appointdate = appointdate;
	}

	public String getPeriodtime() {
		return periodtime;
	}

	public void setPeriodtime(String periodtime) {
		this.periodtime = periodtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
