/*
 * Bottom action bar for a course page with two rows that take turns: the first offers download,
 * share and comment, and the second offers confirm and cancel for a download. Tapping download
 * calls the listener and then switches to the second row; confirm or cancel call the listener and
 * switch back. Share and comment only call the listener. The listener is optional, and each call
 * is skipped while it is null.
 */
package org.elmenex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.elmenex.main.R;

public class CourseMenuView extends RelativeLayout {
	private ImageView _download, _share, _comment;
	private Button _confirmBtn, _cancelBtn;
	private View ly1, ly2;
	private Context mContext;
	private XCMListener xcmListener;

	public CourseMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This is the constructor LayoutInflater calls for XML, and it is the one that inflates the
	 * bar and wires its clicks.
	 */
	public CourseMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CourseMenuView(Context context) {
		super(context);
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.ui_course_bottom, this, true);
		ly1 = findViewById(R.id.ui_bottom_ly1);
		ly2 = findViewById(R.id.ui_bottom_ly2);
		_download = (ImageView) findViewById(R.id.ui_download_image);
		_share = (ImageView) findViewById(R.id.ui_share_image);
		_comment = (ImageView) findViewById(R.id.ui_comment_image);
		_confirmBtn = (Button) findViewById(R.id.ui_download_confirm_btn);
		_cancelBtn = (Button) findViewById(R.id.ui_download_cancel_btn);

		_download.setOnClickListener(clickListener);
		_share.setOnClickListener(clickListener);
		_comment.setOnClickListener(clickListener);
		_confirmBtn.setOnClickListener(clickListener);
		_cancelBtn.setOnClickListener(clickListener);
	}

	/**
	 * Writes the count into the confirm label, so a count of 3 gives 确认下载(3); zero and negative
	 * counts are shown as given.
	 */
	public void setDownloadSize(int count) {
		_confirmBtn.setText("确认下载(" + count + ")");
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// One shared listener dispatches on the view id. The listener is called before the
			// rows switch, so a callback that reads the bar still sees the old row.
			switch (v.getId()) {
			case R.id.ui_download_image:
				if (xcmListener != null)
					xcmListener.download();
				ly1.setVisibility(View.GONE);
				ly2.setVisibility(View.VISIBLE);
				break;
			case R.id.ui_share_image:
				if (xcmListener != null)
					xcmListener.share();
				break;
			case R.id.ui_comment_image:
				if (xcmListener != null)
					xcmListener.comment();
				break;
			case R.id.ui_download_confirm_btn:
				if (xcmListener != null)
					xcmListener.confirmDownload();
				ly1.setVisibility(View.VISIBLE);
				ly2.setVisibility(View.GONE);
				break;
			case R.id.ui_download_cancel_btn:
				if (xcmListener != null)
					xcmListener.cancelDownload();
				ly1.setVisibility(View.VISIBLE);
				ly2.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public void setOnXCMListener(XCMListener l) {
		xcmListener = l;
	}

	public interface XCMListener {
		void download();

		void share();

		void comment();

		void confirmDownload();

		void cancelDownload();
	}
}
