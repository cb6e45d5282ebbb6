/*
 * Static helpers that show toasts, start activities, and turn second counts, byte counts and time
 * ranges into display text or states.
 */
package org.elmenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {

	private static final long WEEK_SECONDS = 7 * 24 * 3600;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void jump(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Starting from a non-activity context needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 秒数转为 mm:ss，满一小时为 h:mm:ss
	 */
	public static String secondsToTime(long seconds) {
		// 3725 gives 1:02:05, and 59 gives 00:59.
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		if (h > 0) {
			return String.format("%d:%02d:%02d", h, m, s);
		}
		return String.format("%02d:%02d", m, s);
	}

	/**
	 * 字节数转为 MB，保留两位小数，如 1.50MB
	 */
	public static String byteToMB(long bytes) {
		// 1572864 bytes give 1.50MB.
		return String.format("%.2fMB", bytes / 1024f / 1024f);
	}

	/**
	 * 两个时间（秒）之间的周数，不足一周按一周算
	 */
	public static int getWeekCount(long sSec, long eSec) {
		long diff = eSec - sSec;
		if (diff <= 0) {
			return 0;
		}
		// Rounds up. A difference of 8 days, 691200 s, gives (691200 + 604799) / 604800 = 2.
		return (int) ((diff + WEEK_SECONDS - 1) / WEEK_SECONDS);
	}

	/**
	 * 课程时间状态：0 未开始，1 进行中，2 已结束（时间为秒）
	 */
	public static int getTimeState(long sSec, long eSec) {
		long now = System.currentTimeMillis() / 1000;
		// A moment equal to either bound counts as in progress (1).
		if (now < sSec) {
			return 0;
		} else if (now > eSec) {
			return 2;
		}
		return 1;
	}

	/**
	 * 秒数转为 yyyy-MM-dd
	 */
	public static String converToDate(long sec) {
		// Formats in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000));
	}
}
