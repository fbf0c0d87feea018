/*
 * Stand-in for the Qiniu upload SDK's Configuration (com.qiniu.android.storage), written from its
 * callers. The stand-in sends each file whole, so chunkSize, putThreshhold and recorder are
 * accepted and not used; the timeouts (seconds) and the zone are used.
 */
package com.qiniu.android.storage;

public final class Configuration {
	final int connectTimeout;
	final int responseTimeout;
	final Zone zone;

	private Configuration(Builder b) {
		connectTimeout = b.connectTimeout;
		responseTimeout = b.responseTimeout;
		zone = b.zone;
	}

	public static class Builder {
		private int connectTimeout = 10;
		private int responseTimeout = 60;
		private Zone zone = Zone.zone0;

		public Builder chunkSize(int size) {
			return this;
		}

		public Builder putThreshhold(int size) {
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
