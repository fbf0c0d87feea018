/*
 * Stand-in for the Qiniu upload SDK's Configuration (com.qiniu.android.storage), written from its
 * callers. The stand-in sends each file whole, so chunkSize, putThreshhold and recorder are kept
 * only as given; the timeouts (seconds) and the zone are used.
 */
package com.qiniu.android.storage;

public final class Configuration {
	final int chunkSize;
	final int putThreshhold;
	final int connectTimeout;
	final int responseTimeout;
	final Object recorder;
	final Zone zone;

	private Configuration(Builder b) {
		chunkSize = b.chunkSize;
		putThreshhold = b.putThreshhold;
		connectTimeout = b.connectTimeout;
		responseTimeout = b.responseTimeout;
		recorder = b.recorder;
		zone = b.zone;
	}

	public static class Builder {
		private int chunkSize = 256 * 1024;
		private int putThreshhold = 512 * 1024;
		private int connectTimeout = 10;
		private int responseTimeout = 60;
		private Object recorder;
		private Zone zone = Zone.zone0;

		public Builder chunkSize(int size) {
			chunkSize = size;
			return this;
		}

		public Builder putThreshhold(int size) {
			putThreshhold = size;
			return this;
		}

		public Builder connectTimeout(int seconds) {
			connectTimeout = seconds;
			return this;
		}

		public Builder responseTimeout(int seconds) {
			responseTimeout = seconds;
			return this;
		}

		public Builder recorder(Object recorder) {
			this.recorder = recorder;
			return this;
		}

		public Builder zone(Zone zone) {
			this.zone = zone;
			return this;
		}

		public Configuration build() {
			return new Configuration(this);
		}
	}
}
