/*
 * Vertical choice dialog with a title and up to three items. A tap on item one, two or three sends
 * an empty message with what 0, 1 or 2 to the optional Handler, then the dialog dismisses itself.
 * Without a Handler, a tap only dismisses it.
 */
package org.elmenex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import org.elmenex.main.R;

/**
 * 竖向的dialog
 */
public class DialogVertical extends Dialog {
	private Context mContext;
	private TextView dialog_title, ver_tv1, ver_tv2, ver_tv3;
	private View line3;
	private Handler handler;

	public DialogVertical(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.ui_dialog_vertical);
		this.mContext = context;
		initView();
	}

	/**
	 * The handler is stored after this(context) has already wired the clicks; this still works
	 * because onClick reads the field at tap time.
	 */
	public DialogVertical(Context context, Handler handler) {
		this(context);
		this.handler = handler;
	}

	private void initView() {
		dialog_title = (TextView) findViewById(R.id.dialog_ver_title);
		ver_tv1 = (TextView) findViewById(R.id.dialog_ver_tv1);
		ver_tv2 = (TextView) findViewById(R.id.dialog_ver_tv2);
		ver_tv3 = (TextView) findViewById(R.id.dialog_ver_tv3);
		line3 = findViewById(R.id.dialog_ver_line3);

		ver_tv1.setOnClickListener(clickListener);
		ver_tv2.setOnClickListener(clickListener);
		ver_tv3.setOnClickListener(clickListener);
	}

	public void setTitle(String title) {
		dialog_title.setText(title);
	}

	/**
	 * Only exactly three titles reveal the third item and its divider; one or two titles fill the
	 * first items, and zero or more than three change nothing.
	 */
	public void setItemTitles(String... itemTitles) {
		if (itemTitles.length == 1) {
			ver_tv1.setText(itemTitles[0]);
		} else if (itemTitles.length == 2) {
			ver_tv1.setText(itemTitles[0]);
			ver_tv2.setText(itemTitles[1]);
		} else if (itemTitles.length == 3) {
			ver_tv1.setText(itemTitles[0]);
			ver_tv2.setText(itemTitles[1]);
			ver_tv3.setText(itemTitles[2]);
			ver_tv3.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_ver_tv1:
				if (handler != null)
					handler.sendEmptyMessage(0);
				break;
			case R.id.dialog_ver_tv2:
				if (handler != null)
					handler.sendEmptyMessage(1);
				break;
			case R.id.dialog_ver_tv3:
				if (handler != null)
					handler.sendEmptyMessage(2);
				break;
			}
			DialogVertical.this.dismiss();
		}
	};
}
