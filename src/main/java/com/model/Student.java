/*
 * Carries one student entry with name, teaching item, application time, status and the binding id,
 * all as strings with unchecked setters.
 */
package com.model;

import java.io.Serializable;

public class Student implements Serializable {

	private static final long serialVersionUID = 768713267456487703L;

	private String studentname;

	private String teachingitem;

	private String applytime;

	/**
	 * Status is free text; this class defines no allowed values.
	 */
	private String status;

	// 数据绑定的Id
	private String bindid;

	/**
	 * Returns null until setBindid is called; nothing here ties the id to the other fields.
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

}
