/*
 * Shared page header holding a title, a back button, a right text button and a search button. Back
 * finishes the hosting Activity, and right and search taps both go to the listener's onRight.
 * After the first layout pass, the title's right margin is sized from the right button's measured
 * width, so long titles stop before the button.
 */
package org.elmenex.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.elmenex.main.R;
import org.elmenex.util.Logger;

/**
 * 统一页面头部
 */
public class TitleView extends RelativeLayout {
	private Context mContext;
	private TextView _title;
	private Button _rightBtn;
	private ImageButton _backBtn, _searchBtn;

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public TitleView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.ui_titleview, this, true);
		_title = (TextView) findViewById(R.id.title);
		_backBtn = (ImageButton) findViewById(R.id.back_btn);
		_rightBtn = (Button) findViewById(R.id.right_btn);
		_searchBtn = (ImageButton) findViewById(R.id.search_btn);

		_backBtn.setOnClickListener(clickListener);
		_rightBtn.setOnClickListener(clickListener);
		_searchBtn.setOnClickListener(clickListener);

		// 右侧按钮宽度要在布局完成后才能取到
		ViewTreeObserver vto = _rightBtn.getViewTreeObserver();
		// Removing the listener on its first call means the margin is set once, from the width
		// after the first layout; later changes to the right text do not resize it.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				_rightBtn.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				setTitleMargin(_rightBtn.getWidth());
			}
		});
	}

	/**
	 * Margins are raw pixels: 45 on the left and the button width plus 10 on the right, so a 120
	 * pixel button gives a right margin of 130.
	 */
	private void setTitleMargin(int r_w) {
		LayoutParams lp = (LayoutParams) _title.getLayoutParams();
		Logger.i("r_w", r_w + "");
		lp.setMargins(45, 0, r_w + 10, 0);
		_title.setLayoutParams(lp);
	}

	public void setTitle(String title) {
		_title.setText(title);
	}

	/**
	 * Setting text also makes the right button visible, so callers need no separate
	 * setRightEnabled(true).
	 */
	public void setRightText(String text) {
		_rightBtn.setText(text);
		setRightEnabled(true);
	}

	public void setBackEnabled(boolean b) {
		if (b)
			_backBtn.setVisibility(View.VISIBLE);
		else
			_backBtn.setVisibility(View.GONE);
	}

	public void setRightEnabled(boolean b) {
		if (b)
			_rightBtn.setVisibility(View.VISIBLE);
		else
			_rightBtn.setVisibility(View.GONE);
	}

	public void setSearchEnabled(boolean b) {
		if (b)
			_searchBtn.setVisibility(View.VISIBLE);
		else
			_searchBtn.setVisibility(View.GONE);
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The cast requires the view to sit in an Activity context; any other Context throws
			// ClassCastException on a back tap.
			case R.id.back_btn:
				((Activity) mContext).finish();
				break;
			case R.id.right_btn:
				if (mTitleViewListener != null)
					mTitleViewListener.onRight();
				break;
			case R.id.search_btn:
				if (mTitleViewListener != null)
					mTitleViewListener.onRight();
				break;
			}
		}
	};

	public void setOnTitleViewListener(TitleViewListener l) {
		mTitleViewListener = l;
	}

	private TitleViewListener mTitleViewListener;

	public interface TitleViewListener {
		void onRight();
	}
}
