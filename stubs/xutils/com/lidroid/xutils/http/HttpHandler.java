// Stand-in for the xUtils library (no registry serves it), written from this app's calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file download. The state is set before the matching callback is sent to the main thread.
 */
public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

		private final int value;

		State(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		public static State valueOf(int value) {
			for (State state : values()) {
				if (state.value == value) {
					return state;
				}
			}
			return null;
		}
	}

	private final String url;
	private final String target;
	private final boolean autoResume;
	private final RequestCallBack<T> callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;

	public HttpHandler(String url, String target, boolean autoResume, RequestCallBack<T> callback) {
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.callback = callback;
	}

	public State getState() {
		return state;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callback;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Stops the transfer; a finished download is left alone. Called on the main thread,
	 * onCancelled runs before this returns.
	 */
	public void cancel() {
		synchronized (this) {
			if (cancelled || state == State.SUCCESS) {
				return;
			}
			cancelled = true;
			state = State.CANCELLED;
		}
		onMain(new Runnable() {
			@Override
			public void run() {
				callback.onCancelled();
			}
		});
	}

	/**
	 * This stub runs the whole transfer as a plain Runnable on an HttpUtils pool thread using
	 * HttpURLConnection, whereas the xUtils library runs each request as its own asynchronous
	 * task.
	 */
	@Override
	public void run() {
		if (!moveTo(State.STARTED)) {
			return;
		}
		onMain(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			final File file = new File(target);
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			long current = autoResume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (current > 0) {
				conn.setRequestProperty("Range", "bytes=" + current + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				current = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			long length = conn.getContentLengthLong();
			long total = length < 0 ? -1 : current + length;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, current > 0);
			try {
				byte[] buffer = new byte[8192];
				long lastNotify = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (cancelled) {
						return;
					}
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					// Progress is sent at most once every 100 ms, a fixed interval in this stub,
					// whereas the xUtils library paces it by the callback's rate, which is 1000 ms
					// unless changed.
					if (now - lastNotify >= 100) {
						lastNotify = now;
						loading(total, current);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			loading(total, current);
			if (!moveTo(State.SUCCESS)) {
				return;
			}
			onMain(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					callback.onSuccess(new ResponseInfo<T>((T) file));
				}
			});
		} catch (final Exception e) {
			if (!moveTo(State.FAILURE)) {
				return;
			}
			onMain(new Runnable() {
				@Override
				public void run() {
					callback.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e),
							e.getMessage());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void loading(final long total, final long current) {
		if (!moveTo(State.LOADING)) {
			return;
		}
		onMain(new Runnable() {
			@Override
			public void run() {
				callback.onLoading(total, current, false);
			}
		});
	}

	// No state change once cancelled, so a late transfer event cannot overwrite CANCELLED.
	private synchronized boolean moveTo(State newState) {
		if (cancelled) {
			return false;
		}
		state = newState;
		return true;
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}
