/*
 * Bundles the details of one appointment: who booked it, the teaching item, contact number,
 * application and appointment times, period, status, a reason text and a head image address. All
 * nine fields are strings with plain getters and setters, so callers do any parsing of times or
 * status codes.
 */
package com.model;

import java.io.Serializable;

public class AppointDetail implements Serializable {
	/**
	 * Explicit so that adding or removing a field does not by itself make earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 3705169656981586135L;
	private String studentname;
	private String teachingitem;
	private String mobile;
	private String applytime;
	private String status;
	/**
	 * The accessors getReason_desc and setReason_desc follow this underscored spelling, so
	 * renaming them changes the bean property name.
	 */
	private String reason_desc;
	private String headimgurl;
	private String appointtime;
	private String periodtime;

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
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

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason_desc() {
		return reason_desc;
	}

	public void setReason_desc(String reason_desc) {
		this.reason_desc = reason_desc;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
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

}
