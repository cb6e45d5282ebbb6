/*
 * Lazily creates a single DownloadManager for the whole app and starts this service at the same
 * moment, so the service's lifetime follows the manager's first use.
 */
package org.elmenex.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

/**
 * Holds the app's one DownloadManager. The service runs so that its onDestroy can save the
 * download state.
 */
public class DownloadService extends Service {

	private static DownloadManager DOWNLOAD_MANAGER;

	/**
	 * Synchronized so that concurrent first calls create only one manager, and the service is
	 * started only on that first creation.
	 */
	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (DOWNLOAD_MANAGER == null) {
			// The application context keeps the static manager from holding on to an activity.
			DOWNLOAD_MANAGER = new DownloadManager(context.getApplicationContext());
			context.startService(new Intent(context, DownloadService.class));
		}
		return DOWNLOAD_MANAGER;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// A failed backup is logged and not thrown, so destruction still completes.
		if (DOWNLOAD_MANAGER != null) {
			try {
				DOWNLOAD_MANAGER.backupDownloadInfoList();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		super.onDestroy();
	}
}
