/*
 * Stand-in for the app's outside HTTP helper (com.simple.easy.http), written from its callers.
 * post sends the DataSet's parameters as a form-encoded UTF-8 POST to its URL (get sends a GET)
 * on a background thread; on the main thread the reply body goes to parsedBean and its result to
 * onSuccess. A network error, a reply other than 200 or a parse exception goes to fail with the
 * HTTP status (or -1). Requests of a cancelled tag call nothing back.
 */
package com.simple.easy.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultNetworkClient {
	private static DefaultNetworkClient instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<ControlRequest> requests = new ArrayList<ControlRequest>();

	public static synchronized DefaultNetworkClient getInstance() {
		if (instance == null) {
			instance = new DefaultNetworkClient();
		}
		return instance;
	}

	public <T> ControlRequest get(Object tag, String url, IResult<T> iResult) {
		return send(tag, url, null, iResult);
	}

	public <T> ControlRequest post(Object tag, DataSet ds, IResult<T> iResult) {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : ds.getParams().entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return send(tag, ds.getUrl(), form.toString(), iResult);
	}

	/**
	 * Cancels every request made under this tag that has not called back yet.
	 */
	public void cancelRequests(Object tag, boolean mayInterruptIfRunning) {
		synchronized (requests) {
			for (Iterator<ControlRequest> it = requests.iterator(); it.hasNext();) {
				ControlRequest request = it.next();
				if (request.tag == tag || (tag != null && tag.equals(request.tag))) {
					request.cancel(mayInterruptIfRunning);
					it.remove();
				}
			}
		}
	}

	private <T> ControlRequest send(Object tag, final String url, final String form, final IResult<T> iResult) {
		final ControlRequest request = new ControlRequest(tag);
		synchronized (requests) {
			requests.add(request);
			request.future = executor.submit(new Runnable() {
				@Override
				public void run() {
					int status = -1;
					String body = null;
					Exception error = null;
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(30000);
						if (form != null) {
							conn.setRequestMethod("POST");
							conn.setDoOutput(true);
							conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
							OutputStream out = conn.getOutputStream();
							out.write(form.getBytes("UTF-8"));
							out.close();
						}
						status = conn.getResponseCode();
						if (status == HttpURLConnection.HTTP_OK) {
							body = read(conn.getInputStream());
						} else {
							error = new IOException("HTTP " + status + " from " + url);
						}
						conn.disconnect();
					} catch (Exception e) {
						error = e;
					}
					deliver(request, iResult, status, body, error);
				}
			});
		}
		return request;
	}

	private <T> void deliver(final ControlRequest request, final IResult<T> iResult, final int status,
			final String body, final Exception error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (requests) {
					if (request.isCancelled()) {
						return;
					}
					requests.remove(request);
				}
				if (error != null) {
					iResult.fail(status, error);
					return;
				}
				T result;
				try {
					result = iResult.parsedBean(body);
				} catch (Exception e) {
					iResult.fail(status, e);
					return;
				}
				iResult.onSuccess(result);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1;) {
			buf.write(chunk, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
