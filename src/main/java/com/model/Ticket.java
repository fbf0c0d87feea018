/*
 * One raffle ticket: its code, its status, the date it was used and the start and end of its valid
 * period. All of these are kept as the server's strings, and no date or status is parsed here.
 */
package com.model;

import java.io.Serializable;

/**
 * One raffle ticket.
 */
public class Ticket implements Serializable {

	private static final long serialVersionUID = 742150091673497082L;

	private String code;

	private String status;

	private String useDate;

	private String validStartDate;

	private String validEndDate;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getValidStartDate() {
		return validStartDate;
	}

	public void setValidStartDate(String validStartDate) {
		this.validStartDate = validStartDate;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}
}
