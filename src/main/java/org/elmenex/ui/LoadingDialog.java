/*
 * Loading dialog with a message and an icon that spins while it is shown. The animation is loaded
 * once in initView and restarted on every show, and the message can be set at construction or
 * later through setMsg.
 */
package org.elmenex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import org.elmenex.main.R;

/**
 * 加载loading对话框
 */
public class LoadingDialog extends Dialog {
	private Context mContext;
	private ImageView dialog_icon;
	private TextView dialog_msg;
	private Animation animation;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.ui_dialog_loading);
		this.mContext = context;
		initView();
	}

	public LoadingDialog(Context context, String msg) {
		this(context);
		setMsg(msg);
	}

	private void initView() {
		dialog_icon = (ImageView) findViewById(R.id.dialog_icon_iv);
		dialog_msg = (TextView) findViewById(R.id.dialog_msg_tv);
		animation = AnimationUtils.loadAnimation(mContext,
				R.anim.loading_animation);
	}

	public void setMsg(String msg) {
		dialog_msg.setText(msg);
	}

	/**
	 * Starting the animation before super.show means the icon is already spinning when the window
	 * first appears.
	 */
	@Override
	public void show() {
		dialog_icon.startAnimation(animation);
		super.show();
	}

}
