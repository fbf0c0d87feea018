/*
 * Stand-in for the Qiniu upload SDK's UploadManager (com.qiniu.android.storage), written from its
 * callers. The served SDK uploads to Qiniu's cloud; this one sends the whole file with its key
 * and token to the upload endpoint of the server stand-in (Zone.zone0) on a background thread and
 * calls complete(key, info, response) on the main thread with the outcome and the JSON reply.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UploadManager {
	private final Configuration config;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public UploadManager(Configuration config) {
		this.config = config;
	}

	/**
	 * options is not used by the stand-in.
	 */
	public void put(final String filePath, final String key, final String token,
			final UpCompletionHandler handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = -1;
				String error = null;
				JSONObject response = null;
				try {
					String url = config.zone.upHost + "?key=" + URLEncoder.encode(key, "UTF-8")
							+ "&token=" + URLEncoder.encode(token, "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(config.connectTimeout * 1000);
					conn.setReadTimeout(config.responseTimeout * 1000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					OutputStream out = conn.getOutputStream();
					out.write(readAll(new FileInputStream(new File(filePath))));
					out.close();
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					response = new JSONObject(new String(readAll(in), "UTF-8"));
					if (status != 200) {
						error = response.optString("error");
					}
					conn.disconnect();
				} catch (Exception e) {
					error = e.toString();
				}
				final ResponseInfo info = new ResponseInfo(status, error);
				final JSONObject reply = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.complete(key, info, reply);
					}
				});
			}
		}).start();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1;) {
			buf.write(chunk, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}
}
