/*
 * Carries seven string fields for one student record: name, teaching item, mobile number,
 * application time, status, a reason text and a head image address. It shares these names with
 * AppointDetail but has no appointment time or period, and no field is checked or converted.
 */
package com.model;

import java.io.Serializable;

public class BangDetail implements Serializable {

	private static final long serialVersionUID = -7852494092722607989L;

	private String studentname;
	private String teachingitem;
	private String mobile;
	private String applytime;
	private String status;
	/**
	 * Exposed through getReason_desc and setReason_desc, so the underscore is part of the property
	 * name.
	 */
	private String reason_desc;
	private String headimgurl;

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

}
