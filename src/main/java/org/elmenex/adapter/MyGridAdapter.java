/*
 * Feeds a grid of five fixed entries, each an icon paired with a text label, inflating one item
 * layout per cell. Recycled cells carry a Holder in their tag, so the two child views are looked
 * up only once per inflated view.
 */
package org.elmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.elmenex.main.R;

public class MyGridAdapter extends BaseAdapter {
	/**
	 * The two arrays run in parallel: index i of list_imgs pairs with index i of list_names. They
	 * must keep the same length, because getCount reads only this one.
	 */
	private int[] list_imgs = new int[] { R.drawable.icon_course, R.drawable.icon_download, R.drawable.icon_chat,
			R.drawable.icon_remind, R.drawable.icon_classmate };
	private String[] list_names = new String[] { "我的课程", "下载缓存", "我的讨论", "我的提醒", "我的同学" };
	
	private Context mContext;
	public MyGridAdapter(Context context){
		mContext = context;
	}
	@Override
	public int getCount() {
		return list_imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return list_imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled cell is available. The new view gets a Holder in
		// its tag, which the else branch reads back on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_grid, null);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.my_grid_img);
			holder.tv = (TextView) convertView.findViewById(R.id.my_grid_text);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (holder != null) {
			holder.img.setImageResource(list_imgs[position]);
			holder.tv.setText(list_names[position]);
		}
		return convertView;
	}

	final class Holder {
		ImageView img;
		TextView tv;
	}
}
