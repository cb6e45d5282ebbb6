/*
 * Builds the local file path for a downloaded video, creating the download folder on external
 * storage first.
 */
package org.elmenex.download;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadHelper {

	/**
	 * 视频的本地保存路径：外部存储/Elmenex/Download/ 下，以 url 的最后一段（不含参数）为文件名
	 */
	public static String getTargetUrl(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Elmenex/Download");
		dir.mkdirs();
		// getLastPathSegment drops any query, so urls that differ only in their parameters map to
		// the same file.
		return new File(dir, Uri.parse(url).getLastPathSegment()).getAbsolutePath();
	}
}
