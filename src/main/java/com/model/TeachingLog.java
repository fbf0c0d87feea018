/*
 * Represents one teaching log row keyed by an appointment id, with the student's name, appointment
 * time, period, status, application time, mobile and teaching item. All eight fields are strings
 * with direct getters and setters, so a row can exist with any mix of null fields.
 */
package com.model;

import java.io.Serializable;

public class TeachingLog implements Serializable {

	private static final long serialVersionUID = -2624967871569684357L;

	/**
	 * Not checked for presence or uniqueness here; two rows can share an id, and the setter
	 * accepts null.
	 */
	private String appointid;

	private String studentname;

	private String appointtime;

	private String periodtime;

	/**
	 * Kept exactly as given; no status values are defined in this class.
	 */
	private String status;

	private String applytime;

	private String mobile;

	private String teachingitem;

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

	public String getAppointtime() {
		return appointtime;
	}

	public void setAppointtime(String appointtime) {
		this.appointtime = appointtime;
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

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTeachingitem() {
		return teachingitem;
	}

	public void setTeachingitem(String teachingitem) {
		this.teachingitem = teachingitem;
	}

}
