/*
 * Stand-in for the app's outside HTTP helper (com.simple.easy.http): one request on its way,
 * which DefaultNetworkClient.cancelRequests can cancel so it calls nothing back.
 */
package com.simple.easy.http;

import java.util.concurrent.Future;

public class ControlRequest {
	final Object tag;
	private volatile boolean cancelled;
	Future<?> future;

	ControlRequest(Object tag) {
		this.tag = tag;
	}

	void cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		if (future != null) {
			future.cancel(mayInterruptIfRunning);
		}
	}

	boolean isCancelled() {
		return cancelled;
	}
}
