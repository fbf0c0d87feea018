/*
 * Holds one summary row per teaching item, with a person total and a period total. Both totals are
 * stored as strings, so callers must parse them before summing or comparing.
 */
package com.model;

import java.io.Serializable;

public class Statistics implements Serializable {

	private static final long serialVersionUID = 1622382978780756679L;

	private String teachingitem;

	private String totalPerson;

	private String totalPeriod;

	public String getTeachingitem() {
		return teachingitem;
	}

	public void setTeachingitem(String teachingitem) {
		this.teachingitem = teachingitem;
	}

	public String getTotalPerson() {
		return totalPerson;
	}

	public void setTotalPerson(String totalPerson) {
		this.totalPerson = totalPerson;
	}

	public String getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(String totalPeriod) {
		this.totalPeriod = totalPeriod;
	}

}
