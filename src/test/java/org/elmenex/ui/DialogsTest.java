/*
 * Checks two custom dialogs on a bare activity. DialogVertical is built with one, two and three
 * item titles. Each time it must show its title and rows, show the third row and its divider only
 * with three items, and close on a click of its last row after posting a message to the given
 * main-looper handler. LoadingDialog must show its message and run a RotateAnimation on its icon.
 */
package org.elmenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elmenex.AppTestBase;
import org.elmenex.main.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends AppTestBase {

	@Test
	public void verticalDialogReportsPickedItemAndLoadingDialogTurns() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> picked = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				picked.add(msg.what);
			}
		};
		String[] items = { "拍照", "相册", "取消" };
		int[] rows = { R.id.dialog_ver_tv1, R.id.dialog_ver_tv2, R.id.dialog_ver_tv3 };
		// Clicking row n-1 for n = 1, 2, 3 must deliver what values 0, 1, 2, so each message's
		// what is the index of the clicked row.
		for (int n = 1; n <= 3; n++) {
			DialogVertical dialog = new DialogVertical(act, handler);
			dialog.setTitle("选择头像");
			dialog.setItemTitles(Arrays.copyOf(items, n));
			dialog.show();
			assertEquals("选择头像", text(dialog, R.id.dialog_ver_title));
			for (int i = 0; i < n; i++) {
				assertEquals(items[i], text(dialog, rows[i]));
			}
			int third = n == 3 ? View.VISIBLE : View.GONE;
			assertEquals(third, dialog.findViewById(R.id.dialog_ver_tv3).getVisibility());
			assertEquals(third, dialog.findViewById(R.id.dialog_ver_line3).getVisibility());

			dialog.findViewById(rows[n - 1]).performClick();
			// Idling delivers the posted message to the handler before the picked list is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
		assertEquals(Arrays.asList(0, 1, 2), picked);

		LoadingDialog loading = new LoadingDialog(act, "正在登录...");
		loading.show();
		assertSame(loading, ShadowDialog.getLatestDialog());
		assertTrue(loading.isShowing());
		assertEquals("正在登录...", text(loading, R.id.dialog_msg_tv));
		assertTrue(loading.findViewById(R.id.dialog_icon_iv).getAnimation() instanceof RotateAnimation);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
