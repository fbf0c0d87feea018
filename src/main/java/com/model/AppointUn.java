/*
 * Holds one appointment entry as seven string fields: an identifier, student contact details,
 * appointment and application times, the teaching item and a type value. Nothing is validated or
 * converted, and the type is kept as opaque text whose meanings are set by whoever fills it.
 */
package com.model;

import java.io.Serializable;

public class AppointUn implements Serializable {

	private static final long serialVersionUID = -6658963551237270822L;

	private String appointid;

	private String studentname;

	private String mobile;

	private String appointtime;

	private String teachingitem;

	private String applytime;

	/**
	 * Free-form string with no enforced set of allowed values, so it may be null or empty.
	 */
	private String type;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAppointtime() {
		return appointtime;
	}

	public void setAppointtime(String appointtime) {
		this.appointtime = appointtime;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
