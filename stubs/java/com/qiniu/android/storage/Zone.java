/*
 * Stand-in for the Qiniu upload SDK's Zone (com.qiniu.android.storage), written from its callers:
 * the upload host. zone0 points at the upload endpoint of the server stand-in (stubs/server),
 * whose host name stubs/hosts maps to this machine.
 */
package com.qiniu.android.storage;

public final class Zone {
	public static final Zone zone0 = new Zone("http://upload.example:8787/upload");

	final String upHost;

	private Zone(String upHost) {
		this.upHost = upHost;
	}
}
