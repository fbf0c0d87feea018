/*
 * Stand-in for the Qiniu upload SDK's ResponseInfo (com.qiniu.android.http): the outcome of one
 * upload, the HTTP status (-1 when no reply came) and the error text; isOK when it was stored.
 */
package com.qiniu.android.http;

public final class ResponseInfo {
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}

	@Override
	public String toString() {
		return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
	}
}
