/*
 * Records one booked slot for a student: the appointment id, name, appointment time, period,
 * teaching item and a period count. Every field, the count included, is a string, so totals over
 * these records need the count parsed first.
 */
package com.model;

import java.io.Serializable;

public class StudentPeriod implements Serializable {

	private static final long serialVersionUID = 5661493453924501064L;
	private String appointid;
	private String studentname;
	private String appointtime;
	private String periodtime;
	private String teachingitem;
	/**
	 * Stored as text like the rest, so a caller that parses it as a number must handle null, empty
	 * or non-digit values.
	 */
	private String periodnum;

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

	public String getTeachingitem() {
		return teachingitem;
	}

	public void setTeachingitem(String teachingitem) {
		this.teachingitem = teachingitem;
	}

	public String getPeriodnum() {
		return periodnum;
	}

	public void setPeriodnum(String periodnum) {
		this.periodnum = periodnum;
	}

}
