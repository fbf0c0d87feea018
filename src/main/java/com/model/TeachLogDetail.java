/*
 * Carries the details of one teaching log entry: student name, teaching item, mobile, application
 * and appointment times, period, status, a log text and a head image address. Its nine string
 * fields mirror AppointDetail, except that log_desc takes the place of reason_desc, and nothing is
 * validated.
 */
package com.model;

import java.io.Serializable;

public class TeachLogDetail implements Serializable {
	private static final long serialVersionUID = -5674165623888450543L;

	private String studentname;
	private String teachingitem;
	private String mobile;
	private String applytime;
	private String status;
	/**
	 * Exposed as getLog_desc and setLog_desc, so the underscore is part of the bean property name.
	 */
	private String log_desc;
	/**
	 * Only the address text is stored; no image is loaded or checked here.
	 */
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

	public String getLog_desc() {
		return log_desc;
	}

	public void setLog_desc(String log_desc) {
		this.log_desc = log_desc;
	}

}
