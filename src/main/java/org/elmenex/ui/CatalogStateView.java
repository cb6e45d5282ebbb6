/*
 * Small status marker for one course catalog row that shows a status image or a check box.
 * initView inflates the layout into this view once per construction. setStateImg maps a state code
 * to a drawable, while setImageResource and setCatalogChecked each show one of the two children
 * and hide the other.
 */
package org.elmenex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.elmenex.main.R;

/**
 * 课程目录的状态显示view
 */
public class CatalogStateView extends RelativeLayout {
	/**
	 * Every constructor builds the child views; the setters below depend on them.
	 */
	private Context mContext;
	public static int STATE_UNKNOW = -1;// 未知状态
	public static int STATE_UNELECTIVE = 0;// 不可选修
	public static int STATE_ELECTIVE = 1;// 可选修,未下载
	public static int STATE_DOWNLOADING = 2;// 下载中
	public static int STATE_DOWNLOADED = 3;// 下载完成

	public static int STATE_CHECKED = 4;
	public static int STATE_UNCHECKED = 5;

	private ImageView catalogStateImg;
	private CheckBox catalogStateCb;

	public CatalogStateView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public CatalogStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CatalogStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this RelativeLayout,
	 * which is why findViewById on this view finds them on the next lines.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.ui_catalog_state_view,
				this, true);
		catalogStateImg = (ImageView) findViewById(R.id.catalog_state_img);
		catalogStateCb=(CheckBox)findViewById(R.id.catalog_check_box);
	}

	/**
	 * Unknown, checked, unchecked and any other code change nothing. The elective code hides the
	 * image instead of setting a drawable, and the other codes only swap the drawable, leaving
	 * visibility as it was.
	 */
	public void setStateImg(int state) {
		if (state == STATE_UNELECTIVE) {
			catalogStateImg.setImageResource(R.drawable.catalog_lock);
		} else if (state == STATE_ELECTIVE) {
			catalogStateImg.setVisibility(View.GONE);
		} else if (state == STATE_DOWNLOADING) {
			catalogStateImg.setImageResource(R.drawable.catalog_downloading);
		} else if (STATE_DOWNLOADED == state) {
			catalogStateImg.setImageResource(R.drawable.catalog_downloaded);
		}
	}

	public void setStateImgEabled(boolean b){
		if(b)
			catalogStateImg.setVisibility(View.VISIBLE);
		else
			catalogStateImg.setVisibility(View.GONE);
	}
	
	public void setStateCbEabled(boolean b){
		if(b)
			catalogStateCb.setVisibility(View.VISIBLE);
		else
			catalogStateCb.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the image and hides the check box before setting the drawable, so the row ends in
	 * image mode whatever it showed before.
	 */
	public void setImageResource(int resId) {
		setStateCbEabled(false);
		setStateImgEabled(true);
		catalogStateImg.setImageResource(resId);
	}
	
	/**
	 * Mirrors setImageResource: it hides the image, shows the check box, then sets the checked
	 * state; no callback runs, because only a click listener is attached to the box.
	 */
	public void setCatalogChecked(boolean b) {
		setStateImgEabled(false);
		setStateCbEabled(true);
		catalogStateCb.setChecked(b);		
	}
	
	public void setStateCbClickListener(OnClickListener l) {		
		catalogStateCb.setOnClickListener(l);
	}
}
