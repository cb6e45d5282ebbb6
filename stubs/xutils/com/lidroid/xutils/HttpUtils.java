// Stand-in for the xUtils library (no registry serves it), written from this app's calls.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	// One shared pool per size, so downloads beyond the size wait in the queue (state WAITING).
	private static final Map<Integer, ExecutorService> pools = new HashMap<Integer, ExecutorService>();

	private int threadPoolSize = 3;

	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
		return this;
	}

	/**
	 * Fetches url into target on a pool thread. With autoResume an existing file is continued
	 * through a Range request. autoRename is ignored: the file is always saved at target.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, callback);
		pool(threadPoolSize).execute(handler);
		return handler;
	}

	private static synchronized ExecutorService pool(int size) {
		ExecutorService pool = pools.get(size);
		if (pool == null) {
			pool = Executors.newFixedThreadPool(size, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "xUtils download");
					thread.setDaemon(true);
					return thread;
				}
			});
			pools.put(size, pool);
		}
		return pool;
	}
}
