/*
 * Carries one parsed server reply: the status code string, the message and four untyped payload
 * slots. Callers cast each slot to what their parser put in it; e.g. FragmentAppointOne casts data
 * to ArrayList<AppointUn>.
 */
package com.model;

import java.io.Serializable;

/**
 * One server reply: statusCode and msg, with data..data3 holding what the matching JsonGetData parser fills.
 */
public class ResultInfo implements Serializable {

	private static final long serialVersionUID = 1180646987738534418L;

	/**
	 * Compared as text; FragmentAppointOne treats "1000" as success.
	 */
	private String status;

	private String msg;

	private Object data;

	private Object data1;

	private Object data2;

	private Object data3;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData1() {
		return data1;
	}

	public void setData1(Object data1) {
		this.data1 = data1;
	}

	public Object getData2() {
		return data2;
	}

	public void setData2(Object data2) {
		this.data2 = data2;
	}

	public Object getData3() {
		return data3;
	}

	public void setData3(Object data3) {
		this.data3 = data3;
	}
}
