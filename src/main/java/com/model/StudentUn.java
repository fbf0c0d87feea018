/*
 * Holds one student entry with name, mobile number, application time and teaching item, plus the
 * binding id each entry carries. All are strings, set without checks.
 */
package com.model;

import java.io.Serializable;

public class StudentUn implements Serializable {

	private static final long serialVersionUID = -7979216962153062218L;

	private String studentname;

	private String mobile;

	private String applytime;

	private String teachingitem;

	// 每条学生信息对应的绑定Id
	private String bindid;

	/**
	 * Returns null until setBindid is called; no other field is derived from or checked against
	 * it.
	 */
	public String getBindid() {
		return bindid;
	}

	public void setBindid(String bindid) {
		this.bindid = bindid;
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

}
